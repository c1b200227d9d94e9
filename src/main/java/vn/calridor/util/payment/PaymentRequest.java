/*
 * Submits a top-up to the payment gateway on a background thread and reports the parsed reply
 * through PaymentHandler. startTopUp shows the dialog, stores the inputs, clears earlier results
 * and starts a thread. run calls sendRequest, which rebuilds params and sends them through send
 * and execute, then splits the pipe-delimited body into resultCode, resultMessage and
 * transactionId. Those fields, plus error and callback, are package-visible so the handler can
 * read them.
 */
package vn.calridor.util.payment;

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
import java.util.Iterator;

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

public class PaymentRequest implements Runnable {
	private Context context;
	
	/**
	 * Leading field of the reply, for example 01 on success; PaymentHandler maps it to a code.
	 */
	String resultCode;
	
	private int channelIndex;
	
	private String issuer;
	private String description;
	private String code;
	private String serial;
	
	private int httpStatus;
	private String responseBody;
	private String rawResponse;
	
	private ArrayList params;
	private ArrayList headers;
	
	private static final String providerNames[] = {"VINA", "MOBI", "VT"};
	
	private ProgressDialog progressDialog;
	
	private String message;
	
	String resultMessage;
	Exception error;
	
	private Handler handler;
	
	String transactionId;
	
	PaymentCallback callback;
	
	/**
	 * Must run on a Looper thread, normally the UI thread, because createHandler binds the handler
	 * to the current thread, where the callbacks will run.
	 */
	public PaymentRequest(Context context, PaymentCallback callback, String loadingMessage) {
		this.context = context;
		this.callback = callback;
		
		message = loadingMessage;
		
		params = new ArrayList();
		headers = new ArrayList();
		createDialog();
		createHandler();
	}
	
	/**
	 * Change raw data to string 
	 * @param stream
	 * @return stream data as string.
	 */
	private static String readStream(InputStream stream) {
		// Decodes with the platform default charset and adds a newline after each line, so the
		// text ends in a newline that sendRequest trims off. A read error is printed and the text
		// read so far is returned.
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(stream));
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Execute internet request
	 * @param uriRequest
	 * @param uri
	 */
	private void execute(final HttpUriRequest uriRequest, final String uri) throws IOException {
		// A new client is used per call and shut down in finally whether the request succeeds or
		// throws; failures propagate up to run.
		HttpClient httpclient = new DefaultHttpClient();
		InputStream stream = null;
		try {
			HttpResponse response = httpclient.execute(uriRequest);
			httpStatus = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// Without an entity, responseBody keeps whatever value it held before.
			if (entity != null) {
				stream = entity.getContent();
				responseBody = readStream(stream);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
			if (stream != null) 
				stream.close();
		}
	}
	
	/**
	 * Get response body of query
	 * @return response body
	 */
	public String getResponseBody() {
		return responseBody;
	}
	
	/**
	 * Send data with HTTPGet
	 * @param issuer: issuer
	 * @param code: code
	 * @param serial: serial
	 * @param description: description
	 */
	public String sendRequest(String issuer, String code, String serial, String description) throws IOException {
		// Params are rebuilt from scratch so nothing from an earlier call is sent again.
		clearParams();
		
		//Set user access
		addParam("iss", issuer);
		addParam("code", code);
		addParam("des", description);
		addParam("user", "android");
		addParam("pass", "YOUR_PAYGATE_PASSWORD");
		addParam("serial", serial);
		
		// Always GET, so the params end up in the query string.
		send(HttpMethod.GET);
		return getResponseBody().trim();
	}

	/**
	 * Add name/value request parameter
	 * @param name: parameter name
	 * @param value: parameter value
	 */
	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}
	
	/**
	 * Execute request 
	 * @param issuer: issuer
	 * @param description: description
	 * @param code: code
	 * @param serial: serial
	 */
	public void startTopUp(String issuer, String description, String code, String serial, int channel) {
		// Acts as a busy guard: while the dialog is showing a request is in flight, and this call
		// returns without doing anything.
		if(progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		} else {
			return;
		}
		
		// The parameter order here is issuer, description, code, serial; run passes them on in
		// sendRequest's order of issuer, code, serial, description.
		this.issuer = issuer;
		this.code = code;
		this.serial = serial;
	
		resultCode = null;
		this.description = description;
		channelIndex = channel;
	
		// Results are cleared before the thread starts, so a failed run never reports values from
		// an earlier top-up.
		error = null;
		resultCode = null;
		rawResponse = null;
		resultMessage = null;
	
		transactionId = null;
	
		new Thread(this).start();
	}
	
	/**
	 * Send data to server with HTTPPost or HTTPGet method
	 * @param method: HTTP method (HTTPPost or HTTPGet)
	 */
	public void send(HttpMethod method) throws IOException {
			switch (method) {
			case POST: {
				HttpPost httpPost = new HttpPost("http://paygate.example:8080/PayGateURL/");
				Iterator iterator = headers.iterator();
				NameValuePair header;
	
				while (iterator.hasNext()) {
					header = (NameValuePair) iterator.next();
					httpPost.addHeader(header.getName(), header.getValue());
				}
	
				// The UTF-8 form body is attached only when there are params.
				if (!params.isEmpty()) {
					httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				}
	
				execute(httpPost, "http://paygate.example:8080/PayGateURL/");
				
				break;
			}
	
			case GET: {
				String queryString = "";
				if (!params.isEmpty()) {
					// Builds a query of the form ?name=value&name=value, URL-encoding only the
					// values and leaving the names as they are. For example, (a, x y) and (b, 1)
					// give ?a=x+y&b=1.
					queryString += "?";
					Iterator iterator = params.iterator();
					
					String encoded;
					NameValuePair nvp;
					while (iterator.hasNext()) {
						nvp = (NameValuePair) iterator.next();
						encoded = nvp.getName() + "="
								+ URLEncoder.encode(nvp.getValue(), HTTP.UTF_8);
	
						// A length of 1 means only the ? is present, so the first pair gets no
						// leading &.
						if (queryString.length() > 1) {
							queryString += '&' + encoded;
						} else {
							queryString += encoded;
						}
					}
				}
	
				HttpGet httpGet = new HttpGet("http://paygate.example:8080/PayGateURL/" + queryString);
				Iterator iterator = headers.iterator();
				NameValuePair header;
	
				while (iterator.hasNext()) {
					header = (NameValuePair) iterator.next();
					httpGet.addHeader(header.getName(), header.getValue());
				}
	
				execute(httpGet, "http://paygate.example:8080/PayGateURL/");
				break;
			}
			}
	}

	/**
	 * Create handler 
	 */
	public void createHandler() {
		handler = new PaymentHandler(this);
	}
	
	/**
	 * Clear all parameters 
	 */
	public void clearParams() {
		params.clear();
	}
	
	/**
	 * Dismiss progress dialog 
	 */
	protected void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Create progress dialog
	 */
	protected void createDialog() {
		dismissDialog();
		progressDialog = new ProgressDialog(context);
		
		progressDialog.setCancelable(false);
		progressDialog.setTitle(null);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(message);

		progressDialog.setOnKeyListener(new PaymentKeyListener(this));
	}
	
	/**
	 * Run request in background 
	 */
	@Override
	public void run() {
		Looper.prepare();
		try {
			rawResponse = sendRequest(issuer, code, serial, description);
									
			// The reply is split on |. For example, 01|OK|12345 gives code 01, message OK and id
			// 12345. A body with no | makes indexOf return -1 and substring throw, which the catch
			// reports as a failure.
			int firstIndex = rawResponse.indexOf("|", 0);
			
			resultCode = rawResponse.substring(0, firstIndex);
			
			// 0: success, 1: failure
			if(!"01".equals(resultCode)) {
				// For any code but 01, everything after the first | is the message; for example,
				// 00|Card used gives message Card used.
				resultMessage = rawResponse.substring(1 + firstIndex).trim();				
				
				handler.sendEmptyMessage(1);
			} else {
				// Success needs a second |; without it substring throws and the catch reports a
				// failure instead.
				int secondIndex = rawResponse.indexOf("|", 1 + firstIndex);
				resultMessage = rawResponse.substring(1 + firstIndex, secondIndex).trim();				
				transactionId = rawResponse.substring(1 + secondIndex).trim();
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			// Any exception, including one from a malformed reply, is stored so PaymentHandler can
			// map it to an error code.
			error = e;
			handler.sendEmptyMessage(1);
		}
	}
}
