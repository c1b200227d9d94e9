/*
 * Logs in against the fixed checkdb endpoint on a worker thread and reports the outcome to a
 * ResultListener on the thread that constructed this object. startLogin shows a progress dialog,
 * resets the result fields and starts run. run calls login, which calls send and then execute,
 * then parses the pipe-separated reply and, on success, re-signs any stored high score entry. run
 * then posts message 0 or 1 to LoginRequestHandler, which reads error, resultCode, message,
 * username and password straight from this object, so those fields are shared between the two
 * threads.
 */
package vn.calridor.util.qplaylogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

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

import vn.calridor.util.crypto.AppSettings;
import vn.calridor.util.crypto.RequestSigner;
import vn.calridor.util.qplayhighscore.HighScoreApi;

public class LoginRequest implements Runnable {
	private Context context;
    private Handler handler;
    /**
     * Exception from the last attempt. Null with message 1 means the server answered with a result
     * code other than "1".
     */
    Exception error;
    
    private String loadingMessage;
    private ProgressDialog progressDialog;
    /**
     * Read by LoginRequestHandler, which skips the callback when this is null.
     */
    ResultListener listener;
    
    private String responseBody;
    /**
     * Raw lists of BasicNameValuePair. params becomes the GET query or the POST form body, and
     * headers are copied onto every request.
     */
    private ArrayList params;
    private ArrayList headers;
    private int statusCode;

    String username;
    String password;
    private String rawResponse;
    private String extra;
    
    AppSettings prefs;
    
    String message;

    /**
     * First field of the reply. "1" leads to success, and "0" is reported as status 0.
     */
    String resultCode;
    String userId;
    /**
     * Field at index 6 of a successful reply. It is used to sign the high score request.
     */
    String sessionKey;
    
	/**
	 * Must run on a thread with a Looper, normally the UI thread, because createHandler binds
	 * LoginRequestHandler to the current thread and the ProgressDialog needs a window context.
	 */
	public LoginRequest(Context context, ResultListener listener, String loadingMessage) {
		this.context = context;
		this.listener = listener;
		this.loadingMessage = loadingMessage;
		
		prefs = AppSettings.getInstance(this.context);
        
        params = new ArrayList();
        headers = new ArrayList();
        
        createProgressDialog();
        createHandler();
	}

	/**
	 * Reads the whole stream as text in the platform default charset and appends "\n" after every
	 * line, so a non-empty result ends in a newline that login later trims. The stream is closed
	 * in every case.
	 */
	private static String readStream(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown after logging so that execute, and through it run, records the failure in
			// error.
			throw e;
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
	 * Uses a new client for each call and stores the status and body in fields. The connection
	 * manager is shut down in finally, so connections are never reused between requests.
	 */
	private void execute(HttpUriRequest request, String headerPath) throws Exception {
		HttpClient client = new DefaultHttpClient();
		InputStream in = null;
		try {
			HttpResponse response = client.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				in = entity.getContent();
				responseBody = readStream(in);
			}

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
			if (in != null) {
				in.close();
			}
		}
	}

	public String getResponseBody() {
		return responseBody;
	}

    public String login(String username, String password, String extra) throws Exception {
		// Clearing first stops repeated calls from accumulating duplicate pairs.
		this.clearParams();
		this.addParam("type", "1"); // 1 = login
		this.addParam("username", username);
		this.addParam("password", password);

		send(HttpMethod.GET);
		String response = getResponseBody();

		// trim removes the trailing newline that readStream adds.
		return response.trim();
	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * GET example: params type=1 and username "ab c" give "?type=1&username=ab+c", since values
	 * are URL-encoded (space becomes '+') but names are not. The '&' is added only once query is
	 * longer than the bare "?".
	 */
	public void send(HttpMethod requestMethod) throws Exception {
		String query = "";
		switch (requestMethod) {
		case GET:
			if (!params.isEmpty()) {
				query += "?";
				for (NameValuePair param : (ArrayList<NameValuePair>) params) {
					String paramString = param.getName() + "="
							+ URLEncoder.encode(param.getValue(), "UTF-8");
					if (query.length() > 1) {
						query += "&" + paramString;
					} else {
						query += paramString;
					}
				}
			}
			HttpGet getRequest = new HttpGet("http://login.example/checkdb" + query);
			// handle headers
			for (NameValuePair header : (ArrayList<NameValuePair>) headers) {
				getRequest.addHeader(header.getName(), header.getValue());
			}
			execute(getRequest, "http://login.example/checkdb");
			break;
		case POST:
			HttpPost postRequest = new HttpPost("http://login.example/checkdb");
			// handle headers
			for (NameValuePair header : (ArrayList<NameValuePair>) headers) {
				postRequest.addHeader(header.getName(), header.getValue());
			}
			if (!params.isEmpty()) {
				// The POST body is form-encoded as UTF-8. With no params the POST has no body.
				postRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			execute(postRequest, "http://login.example/checkdb");
			break;
		default:
			break;
		}
	}
    
    public void createHandler() {
        // The handler binds to the Looper of the calling thread, which is where listener callbacks
        // will run.
        handler = new LoginRequestHandler(this);
    }
    
    public void startLogin(String username, String password, String extra) {
        // Does nothing while the dialog is showing, so a second tap during a login cannot start a
        // second thread.
        if (progressDialog != null && !progressDialog.isShowing()) {
        	progressDialog.show();
        	clearParams();

            this.username = username;
        	this.password = password;
        	this.extra = extra;
        	
        	// The results are reset before the thread starts, so the handler never sees values
        	// from an earlier attempt.
        	error = null;
        	resultCode = null;
        	rawResponse = null;
        	userId = null;
        	sessionKey = null;
            message = null;
            
            new Thread(this).start();
		}
	}
    
    public void clearParams() {
		params.clear();
	}
    
    protected void dismissProgress() {
        // Dismisses only when the dialog is showing, so repeated calls are harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is non-cancelable, and its key listener consumes the search key.
     */
    protected void createProgressDialog() {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(null);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(loadingMessage);
        progressDialog.setOnKeyListener(new LoginRequestKeyListener(this));
    }

	/**
	 * Runs on the worker thread started by startLogin. Every exit posts exactly one message to
	 * handler, so the dialog is always dismissed.
	 */
	public void run() {
		// Prepares a Looper for this worker thread. Looper.prepare throws if called twice on one
		// thread, which cannot happen here because each login starts a new thread.
		Looper.prepare();

		String[] split = null;
        try {
            rawResponse = login(username, password, extra);

            // Splits on '|'. For example, "1|42|a|b|c|d|KEY" gives resultCode "1", userId "42" and
            // sessionKey "KEY". Any other first field sends message 1 with error left null.
            split = rawResponse.split("\\|");
            resultCode = split[0];
            if ( !"1".equals(resultCode) ) {
                handler.sendEmptyMessage(1);
                return;
            }
        } catch (Exception e2) {
            // Network, I/O and parsing failures are kept in error, and the handler maps them to
            // statuses.
            error = e2;
            handler.sendEmptyMessage(1);
            return;
        }

        userId = split[1];
        sessionKey = split[6];

        try {
            // When a high score key is stored, the entry is re-linked to this user with a
            // signature built from username and sessionKey. A failed replace removes the stored
            // key. Any exception is swallowed so it cannot turn a successful login into a failure.
            String highscoreKey = prefs.getString(AppSettings.KEY_HIGHSCORE, "");
            if ( highscoreKey != null && !highscoreKey.trim().equals("") ) {
                RequestSigner sign = new RequestSigner();
                String sig = sign.buildSignature(username, "0", "0", sessionKey);
                boolean ok = HighScoreApi.replaceUser(highscoreKey,
                        username, sig);
                if ( !ok ) {
                    // Lỗi xảy ra, xóa dữ liệu highscore
                    prefs.remove(AppSettings.KEY_HIGHSCORE);
                }
            }
        } catch (Exception ex) {
            // ignore
        }
        
        // Reached only after a reply whose first field is "1".
        handler.sendEmptyMessage(0);
	}
}
