/*
 * Full-screen activity that shows the demo layout for one pack and asks the shop server about it.
 * onCreate reads pid and type from the launching intent into packId and shopType. It then starts a
 * background thread that form-posts them with download set to false to ListItemShop.demoUrl and
 * logs the response. Last, it wires the download button to a DownloadClickListener, which posts
 * the same two fields with download set to true.
 */
package vn.calridor.app.funnyphoto.myshop;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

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

import vn.calridor.app.funnyphoto.R;

public class ListDemoShop extends Activity {

	/**
	 * Both stay 0 until onCreate copies them from the intent; the background thread here and
	 * DownloadClickListener read them.
	 */
	int packId=0;
	int shopType=0;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 // Window features must be requested before setContentView, so this and the fullscreen
    	 // flags come first.
    	 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
       this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
       WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demoshop);
        
        Bundle extras = this.getIntent().getExtras();
		packId = extras.getInt("pid");
		shopType = extras.getInt("type");
		
        
		// Started only after packId and shopType are set, so the request carries the intent's
		// values; it runs off the UI thread because the post blocks until the server answers.
		new Thread(new Runnable() {
			public void run() {
				 HttpClient httpclient = new DefaultHttpClient();
			        HttpPost httppost = new HttpPost(ListItemShop.demoUrl);
			        List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
			        nameValuePairs.add(new BasicNameValuePair("pid", ""+packId));
			        nameValuePairs.add(new BasicNameValuePair("type", ""+shopType));
			        nameValuePairs.add(new BasicNameValuePair("download", "false"));
			        Log.e("","pid="+packId+"/type="+shopType);
			        String body = "";
			        try{
			        	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			            HttpResponse response = httpclient.execute(httppost);
			            HttpEntity entity = response.getEntity();

	          
			             InputStream is = entity.getContent();
			            BufferedInputStream bis = new BufferedInputStream(is);
			            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			            int current = 0;
	            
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
			        		// Runs after success or a caught exception alike, shutting down this
			        		// request's client.
			        		httpclient.getConnectionManager().shutdown();
			        	}
			}
		}).start();
        
	
        
        Button btnDownload = findViewById(R.id.buttondownload);
        btnDownload.setOnClickListener(new DownloadClickListener(this));
        
        
    
    }
    

}
