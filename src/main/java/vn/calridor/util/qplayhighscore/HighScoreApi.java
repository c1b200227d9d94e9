/*
 * Static calls to the high-score service, each on its own HttpClient: upload a score, create a
 * virtual user, and link a virtual user to a real account. Each one fills a URL template by
 * replacing placeholders with URL-encoded values, POSTs it with no body, parses the XML reply with
 * a matching SAX handler, and shuts the client down in finally. Parse failures are rethrown as a
 * fixed Vietnamese server-error message, while network failures and error replies pass through
 * unchanged.
 */
package vn.calridor.util.qplayhighscore;

import android.util.Xml;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HighScoreApi {
	/**
	 * Upload score len server, tra ve error_code neu co
	 */
	public static String uploadScore(String username, String userType, String score,
			String productId, String sha) throws Exception {
		HttpClient client = new DefaultHttpClient();
		String errorCode;
		try {
			String url = "http://xml.service.example/high-score-qplay/up?username=<username>&score=<score>&product_id=<product_id>&sha=<sha>&unlogin=<user_type>";
			// Every value is encoded before substitution, so a value holding & or = cannot add a
			// query parameter. A null argument makes encode throw before any request is sent.
			url = url.replace("<sha>", URLEncoder.encode(sha, "utf-8"))
					.replace("<product_id>",
							URLEncoder.encode(productId, "utf-8"))
					.replace("<score>", URLEncoder.encode(score, "utf-8"))
					.replace("<username>", URLEncoder.encode(username, "utf-8"))
					.replace("<user_type>", URLEncoder.encode(userType, "utf-8"));
			HttpPost request = new HttpPost(url);
			HttpResponse response = client.execute(request);
			ErrorHandler errorHandler = new ErrorHandler();

			Xml.parse(response.getEntity().getContent(), Xml.Encoding.UTF_8,
					errorHandler);

			// An error element takes precedence: it aborts with its text. Otherwise error_code
			// becomes the return value, and a reply with neither element returns null.
			if (errorHandler.getError() != null) {
				throw new Exception(errorHandler.getError());
			} else if (errorHandler.getErrorCode() != null) {
				errorCode = errorHandler.getErrorCode();
			} else {
				errorCode = null;
			}

		} catch (Exception e1) {
			// Only parse errors are reworded; every other exception, including the one thrown for
			// an error element, is rethrown as it is.
			if (e1 instanceof org.xml.sax.SAXException)
				throw new Exception("Lỗi server lưu trữ điểm cao!");
			throw e1;
		} finally {
			// Runs whether the call returned or threw, so each call releases the connections of
			// the client it created.
			client.getConnectionManager().closeExpiredConnections();
			client.getConnectionManager().shutdown();
		}
		return errorCode;
	}

	public static CreateUserHandler createVirtualUser() throws Exception {
		HttpClient client = new DefaultHttpClient();
		String url = "http://xml.service.example/high-score-qplay/create-virtual-user";
		CreateUserHandler createUserHandler;
		try {
			HttpPost request = new HttpPost(url);
			HttpResponse response = client.execute(request);
			createUserHandler = new CreateUserHandler();

			Xml.parse(response.getEntity().getContent(), Xml.Encoding.UTF_8,
					createUserHandler);

			// The handler is returned even when it holds no virtual user name, so callers must
			// check that name themselves.
			if (createUserHandler.getError() != null) {
				throw new Exception(createUserHandler.getError());
			}

		} catch (Exception e1) {
			if (e1 instanceof org.xml.sax.SAXException)
				throw new Exception("Lỗi server lưu trữ điểm cao!");
			throw e1;
		} finally {
			client.getConnectionManager().closeExpiredConnections();
			client.getConnectionManager().shutdown();
		}
		return createUserHandler;
	}

	public static boolean replaceUser(String virtualUserName, String userName,
			String sha) throws Exception {
		HttpClient client = new DefaultHttpClient();
		ReplaceUserHandler replaceUserHandler;

		try {
			String url = "http://xml.service.example/high-score-qplay/replace-user?virtual_user_name=<virtual_user_name>&user_name=<user_name>&sha=<sha>";

			url = url
					.replace("<sha>", URLEncoder.encode(sha, "utf-8"))
					.replace("<virtual_user_name>",
							URLEncoder.encode(virtualUserName, "utf-8"))
					.replace("<user_name>", URLEncoder.encode(userName, "utf-8"));
			HttpPost request = new HttpPost(url);
			HttpResponse response = client.execute(request);
			replaceUserHandler = new ReplaceUserHandler();

			Xml.parse(response.getEntity().getContent(), Xml.Encoding.UTF_8,
					replaceUserHandler);

			String errorMessage = replaceUserHandler.getErrorMessage();
			// Unlike the other two calls, an error reply is reported as false rather than thrown.
			// Otherwise the result is whether a success element appeared.
			if (errorMessage != null) {
				return false;
			} else {
				return replaceUserHandler.isSuccess();
			}

		} catch (Exception e1) {
			if (e1 instanceof org.xml.sax.SAXException)
				throw new Exception("Lỗi server lưu trữ điểm cao!");
			throw e1;
		} finally {
			client.getConnectionManager().closeExpiredConnections();
			client.getConnectionManager().shutdown();
		}
	}

}
