/*
 * Full-screen activity listing the shop packs of one category. onCreate takes the category from
 * the intent's "type" extra. A background thread then calls fetchItems, which form-posts that type
 * to displayUrl and hands the XML response to ShopXmlHandler through parseItems. On the UI thread
 * the resulting ShopItem list becomes inflated item views, each loading its banner from
 * bannerBaseUrl and opening ListDemoShop through an ItemClickListener.
 */
package vn.calridor.app.funnyphoto.myshop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

import vn.calridor.app.funnyphoto.R;

public class ListItemShop extends Activity {

    /**
     * ListDemoShop and DownloadClickListener also read demoUrl from here, so changing it redirects
     * their requests too.
     */
    public static String displayUrl = "http://shop.example/index/display/";
    public static String demoUrl = "http://shop.example/index/demo";
    public static String bannerBaseUrl="http://shop.example/uploads/banners/";
	private int categoryType=0;
	  /**
	   * parseItems runs inside the try, so the response body is fully read before the finally
	   * shuts the client's connection manager down.
	   */
	  public ArrayList fetchItems() throws IOException, SAXException {
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost(displayUrl);
		 
		    List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		    nameValuePairs.add(new BasicNameValuePair("type", ""+categoryType));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    
		    try {
		    	return parseItems(httpclient.execute(httppost));
		    } finally {
		    	httpclient.getConnectionManager().shutdown();
		    }
		  }

		  public ArrayList parseItems(HttpResponse response) throws IOException, SAXException {

		      ShopXmlHandler xmlHandler = new ShopXmlHandler();
		      // Parses the body as UTF-8; IOException and SAXException from reading or parsing
		      // pass straight to the caller.
		      Xml.parse(response.getEntity().getContent(), Xml.Encoding.UTF_8, xmlHandler);
		 
		      // This is null if the response had no items element, because the handler creates its
		      // list only when it sees one.
		      return xmlHandler.getItems();
		  }
    
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.listitemshop);
        
		Bundle extras = this.getIntent().getExtras();
		categoryType = extras.getInt("type");
		  
		// FrameCategoryButton sends type 1, so only the frame category swaps in the frame title
		// image; other values keep the layout's default.
		if(categoryType==1)
		{
			ImageView title = this.findViewById(R.id.imageViewTitle);
			title.setImageResource(R.drawable.frame);
		}
		
        final LinearLayout itemList = findViewById(R.id.scrollbarlistitem);
        
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        new Thread(new Runnable() {
        	public void run() {
        		// If fetchItems throws, fetched stays this empty list, so after the toast the UI
        		// loop adds nothing.
        		ArrayList fetched = new ArrayList();
        		try
        		{
        			fetched = fetchItems();
        		}
        		catch(Exception ex)
        		{
        			// Toasts are shown from the UI thread, hence runOnUiThread from this worker.
        			runOnUiThread(new Runnable() {
        				public void run() {
        					Toast.makeText(ListItemShop.this, "Co\u0301 l\u00f4\u0303i xa\u0309y ra", Toast.LENGTH_LONG).show();
        				}
        			});
        		}
        		final ArrayList items = fetched;
        		// Views are only touched on the UI thread, so the rows are built there once the
        		// fetch has finished.
        		runOnUiThread(new Runnable() {
        			public void run() {
        				for(int i=0;i<items.size();i++)
        				{
        					ShopItem item =(ShopItem)items.get(i);
        	
        	
        					FrameLayout itemView = (FrameLayout) layoutInflater.inflate(R.layout.item, null,false);
        					ImageView banner = itemView.findViewById(R.id.imageViewTitle);
        	
        					// Both image views get the same URL: bannerUrl "a.png" loads
        					// bannerBaseUrl + "a.png", and R.drawable.loading is shown until it
        					// arrives.
        					UrlImageViewHelper.setUrlDrawable(banner, bannerBaseUrl+item.bannerUrl,R.drawable.loading);
        	
        					banner = itemView.findViewById(R.id.imageViewDemo);   
        	
        					UrlImageViewHelper.setUrlDrawable(banner, bannerBaseUrl+item.bannerUrl,R.drawable.loading);
        	
        					Log.e("banner_url","banner_url"+item.bannerUrl);
        	
        
        	
        					Button btnDetail = itemView.findViewById(R.id.button1);
        					btnDetail.setOnClickListener(new ItemClickListener(ListItemShop.this, item));
        					itemList.addView(itemView);
        				}
        			}
        		});
        	}
        }).start();
        
    }
    
    @Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		
		super.onDestroy();
	}

}
