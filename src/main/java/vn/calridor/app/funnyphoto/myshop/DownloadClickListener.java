/*
 * Sends a download request for the pack shown in a ListDemoShop when its download button is
 * clicked. On each click a new background thread form-posts pid and type, read from the activity's
 * packId and shopType, together with download set to true, to ListItemShop.demoUrl, then reads the
 * whole response into a string and logs it. ListDemoShop fills those two fields in onCreate before
 * it attaches this listener, so the posted values are always the ones from the launching intent.
 */
package vn.calridor.app.funnyphoto.myshop;

import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class DownloadClickListener  implements View.OnClickListener{
	
	final ListDemoShop shop;
	
	DownloadClickListener(ListDemoShop activity) {
		super();
		
		this.shop = activity;
	}
	@Override
	public void onClick(View view) {
		// A new thread per click keeps the blocking post off the UI thread, so repeated clicks
		// start requests that run side by side.
		new Thread(new Runnable() {
			public void run() {
				HttpClient httpclient = new DefaultHttpClient();
		        HttpPost httppost = new HttpPost(ListItemShop.demoUrl);
		        List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		        nameValuePairs.add(new BasicNameValuePair("pid", ""+shop.packId));
		        nameValuePairs.add(new BasicNameValuePair("type", ""+shop.shopType));
		        nameValuePairs.add(new BasicNameValuePair("download", "true"));
        
		        String body="";
		        try{
		        	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		            HttpResponse response = httpclient.execute(httppost);
		            HttpEntity entity = response.getEntity();

		              InputStream is = entity.getContent();
		            BufferedInputStream bis = new BufferedInputStream(is);
		            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		            int current = 0;
            
		            // Copies the body one byte at a time until read returns -1 at end of stream;
		            // the buffered wrapper keeps each single-byte read from going to the network
		            // stream.
		            while((current = bis.read()) != -1){
		               bytes.write(current);
		            }            

		            /* Convert the Bytes read to a String. */
		             body = bytes.toString();
            
		             Log.e("","respone"+body);
		        }
		        	catch(Exception ex)
		        	{
        		
		        	}
		        	finally
		        	{
		        		// Runs after success and after a caught exception alike, so each click's
		        		// client is shut down.
		        		httpclient.getConnectionManager().shutdown();
		        	}
			}
		}).start();
        
		
	}

}
