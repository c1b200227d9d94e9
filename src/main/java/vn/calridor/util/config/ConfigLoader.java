/*
 * Fetches remote config for a product and channel on a background thread and reports it back
 * through a ConfigHandler. load stores the ids and starts a thread whose run calls fetchConfig.
 * fetchConfig posts to the server, parses the XML body into config with ConfigXmlParser, and
 * records any exception in error. run then sends message 0 or 1 to the handler, which dismisses
 * the dialog and calls the callback. config, error and callback are package fields so the handler
 * can read them.
 */
package vn.calridor.util.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

public class ConfigLoader implements Runnable {
	private ProgressDialog progressDialog;
	
	private Context context;
	private String productId;
	private String channelId;
	private String statusText;
	
	private String message;
	
	ConfigData config;
	Exception error;
	
	private Handler handler;
	
	ConfigCallback callback;
	
	/**
	 * Must run on a thread with a Looper, normally the UI thread, because createHandler builds a
	 * Handler bound to the current thread; results are delivered there.
	 */
	public ConfigLoader(Context ctxt, ConfigCallback callback, String loadingMessage) {
		context = ctxt;
		this.callback = callback;
		this.message = loadingMessage;
		createDialog();
		createHandler();
	}
	
	/**
	 * Parse XML response
	 * @param response
	 * @return status: true - success, false - otherwise.
	 */
	private boolean parseResponse(HttpResponse response) throws IOException, SAXException {
		ConfigXmlParser parser = new ConfigXmlParser();
		
		if(config != null) {
			config = new ConfigData();
		}
		parser.setConfig(config);
		
		InputStream stream = response.getEntity().getContent();
		Xml.parse(stream, Xml.Encoding.UTF_8, parser);
		
		// Success means the body had no ERROR element with text. An ERROR sets errorMessage and
		// makes this return false.
		return config.errorMessage != null?false:true;
	}
	
	/**
	 * Fetch config from server
	 * @param productId
	 * @param channelId
	 * @return status: true - success, false - otherwise.
	 */
	private boolean fetchConfig(String productId, String channelId) {
		// A fresh ConfigData on every call means the handler never sees values left over from an
		// earlier load.
		config = new ConfigData();
		statusText = null;
		
		HttpClient client = new DefaultHttpClient();

		try
		{
			String requestUrl = "http://xml.config-host.example/product/list-config/product_id/<product_id>/chid/<channel_id>";
			
			// String.replace swaps the placeholders literally, so the ids go into the path without
			// URL encoding.
			requestUrl = requestUrl.replace("<product_id>", productId);
			requestUrl = requestUrl.replace("<channel_id>", channelId);
			HttpPost request = new HttpPost(requestUrl);
			
			HttpResponse response = client.execute(request);
			return parseResponse(response);
		}
		catch(Exception t)
		{
			error = t;
		}
		finally
		{
			// This runs even after the return inside try, so every call shuts down its own client.
			client.getConnectionManager().closeExpiredConnections();
			client.getConnectionManager().shutdown();
		}
		
		return false;
	}

	/**
	 * Create handler 
	 */
	public void createHandler() {
		handler = new ConfigHandler(this);
	}
	
	/**
	 * Execute request 
	 * @param productId
	 * @param channelId
	 */
	public void load(final String productId, final String channelId) {
		this.productId = productId;
		this.channelId = channelId;
		new Thread(this).start();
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

		progressDialog.setOnKeyListener(new ConfigKeyListener(this));
	}
	
	/**
	 * Run request in background 
	 */
	@Override
	public void run() {
		Looper.prepare();
		
		// 0: success, 1: failure
		if(fetchConfig(productId, channelId)) {
			// config and error are set before the message is sent, so the handler reads finished
			// values.
			handler.sendEmptyMessage(0);	
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
