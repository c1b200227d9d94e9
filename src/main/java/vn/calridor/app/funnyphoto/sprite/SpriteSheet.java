/*
 * Loads a sprite atlas from the app's assets: a text descriptor listing named rectangles, and the
 * image they are cut from. load parses the descriptor into Region objects, decodes the image into
 * a Bitmap, and creates a texture and a whole-image region from it. getRegion, getTiledRegion and
 * cropBitmap then return pieces by region index. Every getter needs load to have run first,
 * because regions, bitmap and wholeRegion are set only there.
 */
package vn.calridor.app.funnyphoto.sprite;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.anddev.andengine.opengl.c.a.a.a_2;
import org.anddev.andengine.opengl.c.c.d;
import org.anddev.andengine.opengl.c.f;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class SpriteSheet {
	private String basePath = "";
	private String fileName = "";
	private String imageFileName = "";
	String name = "";
	/**
	 * Null until load runs; load replaces it with a fresh list, so calling load again drops the
	 * earlier regions.
	 */
	ArrayList regions;
	    private Bitmap bitmap;
	private BaseGameActivity activity;
	
	 public SpriteSheet(BaseGameActivity activity, String _basePath, String _filename)
	  {
	    this.basePath = _basePath;
	    this.fileName = _filename;
	    this.activity = activity;
	  }
	 
	 public a_2 texture;
	  org.anddev.andengine.opengl.c.a_2 backBuffer;
	  private org.anddev.andengine.opengl.c.c.b wholeRegion;
	  
	  
	 
	 public org.anddev.andengine.opengl.c.c.b getRegion(int index)
	  {
		 org.anddev.andengine.opengl.c.c.b region;
	    // An out-of-range index falls back to the whole image: with 3 regions, indexes 3 and -1
	    // both return wholeRegion. Each valid call creates a new region object.
	    if ((index > this.regions.size() - 1) || (index < 0)) {
	      return this.wholeRegion;
	    }
	    Region data = (Region)this.regions.get(index);
	    region = new org.anddev.andengine.opengl.c.c.b(this.wholeRegion.f(), data.left, data.top, data.width, data.height);

	    return region;
	  }
	 
	  public d getTiledRegion(int index, int rows, int columns)
	  {
		  d region;
	    if ((index > this.regions.size() - 1) || (index < 0)) {
	      // The fallback covers the full bitmap as a single 1 by 1 tile.
	      return new d(this.texture, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), 1, 1);
	    }
	    Region data = (Region)this.regions.get(index);
	    region = new d(this.texture, data.left, data.top, data.width, data.height, columns, rows);

	    return region;
	  }
	  public synchronized void load() throws IOException
	  {
	    this.regions = new ArrayList();
	     
	    AssetManager am = this.activity.getAssets();
	    InputStream is = am.open(this.basePath + this.fileName);
	    
	    InputStreamReader igs = new InputStreamReader(is);
	    BufferedReader bri = new BufferedReader(igs);
	    
	    // Descriptor header: the first line is skipped, the second names the image file, and the
	    // next three are skipped.
	    bri.readLine();
	    this.imageFileName = bri.readLine();
	    bri.readLine();
	    bri.readLine();
	    bri.readLine();
	    boolean hasMoreRegions = true;
	    // Reading stops at the first entry that cannot be parsed (e.g. end of file).
	    while (hasMoreRegions) {
	      try
	      {
	        Region r = new Region(this);
	        // Each entry is seven lines, read in this fixed order: name, one skipped line, xy,
	        // size, then three skipped lines.
	        r.name = bri.readLine();
	        bri.readLine();
	        
	        String xyString = bri.readLine();
	        // For example, "xy: 12, 40" becomes " 12, 40", then splits on the comma and is trimmed
	        // to left 12 and top 40.
	        xyString = xyString.replace("xy:", "");
	        String[] xyPair = xyString.split(",");
	        r.left = Integer.parseInt(xyPair[0].trim());
	        r.top = Integer.parseInt(xyPair[1].trim());
	        
	        String sizeString = bri.readLine();
	        sizeString = sizeString.replace("size:", "");
	        String[] sizePair = sizeString.split(",");
	        r.width = Integer.parseInt(sizePair[0].trim());
	        r.height = Integer.parseInt(sizePair[1].trim());

	        bri.readLine();
	        bri.readLine();
	        bri.readLine();
	        

	        this.regions.add(r);
	      }
	      catch (Exception e)
	      {
	        // At end of file readLine returns null and the replace call throws, which ends the
	        // loop; a malformed entry ends it the same way, and later entries are not read.
	        hasMoreRegions = false;
	      }
	    }
	    bri.close();
	 
	    is = am.open(this.basePath + this.imageFileName);
	 
	  
	    // On a repeat load the previous bitmap is recycled before the new one replaces it.
	    if (this.bitmap != null) {
	    	this.bitmap.recycle();
	      System.gc();
	    }
	 
	    this.bitmap = BitmapFactory.decodeStream(is);
	    is.close();

	    Log.e("wi="+this.bitmap.getWidth(),"he="+this.bitmap.getHeight());
	    // The texture is given the decoded image's pixel width and height.
	    this.texture = new a_2(this.bitmap.getWidth(), this.bitmap.getHeight(), f.f);
	    org.anddev.andengine.opengl.c.a.a.b.a(this.basePath);

	 
	    this.wholeRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.texture, this.activity, this.imageFileName, 0, 0);
	    this.activity.f().h().a(this.texture);
	  }
	  
	 public int getRegionCount()
	  {
	    return this.regions.size();
	  }
	 
	  public Bitmap cropBitmap(int index)
	  {
	    if ((index > this.regions.size() - 1) || (index < 0)) {
	      return this.bitmap;
	    }
	    Region region = (Region)this.regions.get(index);
	    
	    Bitmap b = Bitmap.createBitmap(this.bitmap, region.left, region.top, region.width, region.height);
	    
	    return b;
	  }
	 public void release()
	  {
	    try
	    {
	      this.texture = null;
	   
	      this.wholeRegion = null;

	      this.backBuffer = null;
	     
	 
	      // If load never ran, bitmap is null and the exception is caught, so release stops here.
	      this.bitmap.recycle();
	      System.gc();
	      
	      Runtime.getRuntime().gc();
	    }
	    catch (Exception localException)
	    {
	    }
	  }
}
