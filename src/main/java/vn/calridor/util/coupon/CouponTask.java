/*
 * Sends one card request on a background thread and reports the outcome. startCoupon shows a modal
 * progress dialog, stores the code and product id, and starts a thread that runs run. run sends
 * the request, parses the XML reply, then posts message 0 or 1 to CouponTaskHandler, which
 * dismisses the dialog and calls the callback. The result and exception fields are the state
 * shared between the worker thread and the handler.
 */
package vn.calridor.util.coupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

public class CouponTask implements Runnable {
	CouponCallback callback;
	Exception exception;
	CouponResult result;
	private ProgressDialog progressDialog;
	private Context context;
	private Handler handler;
	private String productId;
	private String productIdValue;
	private String code;
	private String message;

	/**
	 * The handler is created here and takes this thread's looper, so the task must be built on a
	 * thread that has one, normally the UI thread, for callbacks to run there.
	 */
	public CouponTask(Context context, CouponCallback callback, String message) {
		this.context = context;
		this.callback = callback;
		this.message = message;
		createProgressDialog();
		setupHandler();
	}

	/**
	 * Returns true only when the reply had no error element; IO and SAX failures propagate to
	 * requestCoupon, which stores them.
	 */
	private boolean parseResponse(HttpResponse response) throws IOException,
			SAXException {
		CouponXmlHandler parser = new CouponXmlHandler();
		if (result != null)
			result = new CouponResult();
		parser.setResult(result);
		Xml.parse(response.getEntity().getContent(), Xml.Encoding.UTF_8,
				parser);
		Log.d("lib", "response: " + result.description);
		Log.d("lib", "value: " + result.value);
		Log.d("lib", "error: " + result.error);
		return result.error == null;
	}

	/**
	 * Result and exception are reset on every call, so the handler sees only this attempt. Any
	 * exception is stored and false is returned, and the client is shut down on every path.
	 */
	private boolean requestCoupon(String pid, String code) {
		result = new CouponResult();
		productId = null;
		exception = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			String url = "http://xml.service.example/coupon/index/pid/<product_id>/code/<code>/chid/<channel_id>"
					.replace("<product_id>", pid);
			url = url.replace("<code>", code.toUpperCase());
			// The channel id is always "1".
			url = url.replace("<channel_id>", "1");
			Log.d("lib", "product id: " + pid);
			HttpPost httpPost = new HttpPost(url);
			HttpResponse response = httpClient.execute(httpPost);
			return parseResponse(response);
		} catch (Exception e) {
			exception = e;
		} finally {
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}
		return false;
	}

	public void setupHandler() {
		handler = new CouponTaskHandler(this);
	}

	public void startCoupon(String pid, String code) {
		// The dialog's showing state doubles as a busy flag, so a second submit during a request
		// is ignored and requests never overlap.
		if (this.progressDialog != null && !this.progressDialog.isShowing()) {
			this.progressDialog.show();
			this.code = code;
			this.productIdValue = pid;

			new Thread(this).start();
		}
	}

	protected void dismissProgressDialog() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	protected void createProgressDialog() {
		dismissProgressDialog();
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setTitle(null);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setMessage(this.message);
		this.progressDialog.setOnKeyListener(new CouponKeyListener(this));
	}

	@Override
	public void run() {
		Looper.prepare();
		if (requestCoupon(productIdValue, this.code)) {
			// What values 0 (success) and 1 (failure) are the two cases CouponTaskHandler switches
			// on.
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

}
