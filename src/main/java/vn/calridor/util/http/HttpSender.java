/*
 * Sends one HTTP request with Apache HttpClient and returns the trimmed response text. Callers add
 * name/value parameters, then call send with a method. dispatch builds a POST with a UTF-8 form
 * body or a GET with an encoded query string, and execute runs it on a new client, storing the
 * status code and body in fields. Parameters stay across sends until clearParams is called.
 */
package vn.calridor.util.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpSender {
	private ArrayList formParams;
	private ArrayList headers;
	private int statusCode;
	private String responseBody;
	private String url;

	public HttpSender(String url) {
		this.url = url;
		formParams = new ArrayList();
		headers = new ArrayList();
	}

	/**
	 * Appends "\n" after every line, so line endings become "\n" and non-empty text ends with one.
	 * On a read error the partial text is returned. The stream is closed in every case.
	 */
	private static String readStream(java.io.InputStream in) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * SneakyThrows lets checked exceptions such as IOException escape without being declared. They
	 * are printed and rethrown, and the client's connection manager is shut down either way.
	 */
	@SneakyThrows
	private void execute(HttpUriRequest httpRequest) {
		org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();

		InputStream inputStream = null;
		try {
			HttpResponse response = httpClient.execute(httpRequest);
			this.statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();

			// With no entity, responseBody keeps its value from an earlier send, or null on the
			// first.
			if (entity != null) {
				inputStream = entity.getContent();

				this.responseBody = readStream(inputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	@SneakyThrows
	private void dispatch(HttpMethod method) {
		switch (method) {
		case POST: {
			HttpPost request = new HttpPost(url);
			for (NameValuePair h : (ArrayList<NameValuePair>) headers) {
				request.addHeader(h.getName(), h.getValue());
			}
			// A body is attached only when parameters exist; it is form-encoded as UTF-8.
			if (!formParams.isEmpty()) {
				request.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			}
			execute(request);
			break;
		}

		case GET: {
			// Names are used as given and values are URL-encoded. For example, a=1 and b="x y"
			// give "?a=1&b=x+y".
			String query = "";
			if (!formParams.isEmpty()) {
				query += "?";

				for (NameValuePair p : (ArrayList<NameValuePair>) formParams) {
					String param = p.getName() + "=" + URLEncoder.encode(p.getValue(), HTTP.UTF_8);

					// Right after "?" the length is 1, so the first parameter gets no "&".
					if (query.length() > 1)
						query += "&" + param;
					else
						query += param;
				}
			}
			HttpGet request = new HttpGet(url + query);
			for (NameValuePair h : (ArrayList<NameValuePair>) headers) {
				request.addHeader(h.getName(), h.getValue());
			}
			execute(request);
			break;
		}
		}
	}

	public String getResponseBody() {
		return responseBody;
	}

	/**
	 * Trims the stored body, so the request must have returned a body at some point, or this
	 * throws.
	 */
	public String send(HttpMethod method) {
		dispatch(method);
		return getResponseBody().trim();
	}

	public void addParam(String name, String value) {
		formParams.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Removes only the parameters; headers stay.
	 */
	public void clearParams() {
		formParams.clear();
	}
}
