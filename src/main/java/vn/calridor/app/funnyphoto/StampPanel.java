/*
 * Builds a strip of pack tabs above a stamp area with one stamp row per pack, and routes touches
 * to pick a pack, scroll the strip or a row, or hand a chosen stamp to the activity for dragging.
 * addPack creates a tab and its row together, so tab index i and tabPanels index i refer to the
 * same pack. onTouch keeps selectedIndex, lastX and draggedStamp between events: a press on a
 * stamp in a row records draggedStamp, and a later press in the zone above the panel passes it to
 * beginDragItem. Tabs past builtinCount fill their rows lazily from a folder's listitem.xml
 * through selectPack, using packNames. Lock flags are read from the preference keys
 * pack_stamp_<index>.
 */
package vn.calridor.app.funnyphoto;

import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.e.a;
import org.xmlpull.v1.XmlPullParser;

import vn.calridor.app.funnyphoto.sprite.SpriteSheet;
import vn.calridor.util.crypto.CipherDataException;
import vn.calridor.util.crypto.PurchaseStore;

public class StampPanel {
	protected NewBitmapLoaded activity; 
	protected org.anddev.andengine.d.c.b scene;
	protected org.anddev.andengine.d.b.c tabBar;
	/**
	 * Set in addPack to the tabPanels size before the add, so after n calls it is n-1; onTouch
	 * treats tab indices above it as folder packs.
	 */
	protected int builtinCount ;
	/**
	 * Shared index into both the tab bar children and tabPanels.
	 */
	protected int selectedIndex = 0;
	protected ArrayList<org.anddev.andengine.d.b.c> tabPanels;
	protected boolean packSelected;
	protected float downX;
	protected String[] packNames;
	float panelTop;
	float panelHeight;
	/**
	 * Stamp picked by the last press inside a row; it stays set until a press lands above the
	 * panel, and it is cleared there only when a locked pack refuses it.
	 */
	org.anddev.andengine.d.e.d draggedStamp = null;
	ArrayList stampList = new ArrayList();
	/**
	 * X of the previous handled event; move events measure their drag distance from it.
	 */
	protected float lastX;
	
	public StampPanel(NewBitmapLoaded a, org.anddev.andengine.d.c.b s, float top, float height)
	{
		activity = a;
		scene = s;
		panelTop = top;
		panelHeight = height;
		packSelected = false;
		tabPanels = new ArrayList();
		// The 68-high bar sits directly above panelTop and spans the screen width.
		tabBar  = new org.anddev.andengine.d.b.c(0, panelTop - 68, FunnyphotoActivity.screenWidth, 68);
		tabBar.a(0.4f,0.4f,0.4f, 0.6f);
		scene.b((c_2) tabBar);
		tabBar.a(false);
	}

	/**
	 * Lines are joined with no separator, so "a\nb" comes back as "ab".
	 */
	public String readText(InputStreamReader reader) throws IOException
	{
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuilder stringBuilder = new StringBuilder();

		String line;
		while ((line = bufferedReader.readLine()) != null) {
			stringBuilder.append(line);
		}

		return stringBuilder.toString();
	}
	
	/**
	 * The loop bound is inclusive of builtinCount, and null children are skipped; tab 0 always
	 * gets b(0), and any other tab gets b(1) unless its pack_stamp_i flag is set.
	 */
	public void refreshLocks()
	{
		PurchaseStore prefs = FunnyphotoActivity.getPrefs(activity);
		for (int i = 0; i <= builtinCount; ++i )
		{
			a ti = (a) tabBar.a( i);
			if(ti == null) continue;
			if(i == 0 ) 
				ti.b(0);
			else if(!FunnyphotoActivity.getBoolean(prefs,"pack_stamp_" + i)) 
				ti.b(1);
			else 
				ti.b(0);
		}
	}
	
	/**
	 * Relies on selectedIndex already naming the target panel; onTouch sets it before calling
	 * here.
	 */
	public void selectPack(String path)
	{
		for (int i = 0; i < tabPanels.size(); ++i)
		{
			org.anddev.andengine.d.b.c rsp = tabPanels.get(i);
			rsp.a(false);
		}
		org.anddev.andengine.d.b.c rsp = tabPanels.get(selectedIndex);
		rsp.a(true);
		loadPackItems(rsp, path);
	}
   
	/**
	 * Items whose e()+F() is below 0 or whose e() is above 480 are skipped; an item at e() = -90
	 * with F() = 80 gives -10 and gets nothing.
	 */
	protected void bounceItems(org.anddev.andengine.d.b.c rsp)
	{
		for (int i = 0; i <rsp.j(); ++i)
		{
			org.anddev.andengine.d.e.d item = (org.anddev.andengine.d.e.d) rsp.a( i);
			float x = item.e() + item.F();
			if(x < 0 || item.e() > 480) continue;
			// The 50 ms pause between items staggers the start of each item's two-step k.
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}		
			item.a(new org.anddev.andengine.d.a.k(
					new org.anddev.andengine.d.a.j(0.125f, 1f, 1.5f),
					new org.anddev.andengine.d.a.j(0.125f, 1.5f, 1f)
						));
		}
	}
	
	/**
	 * Each text node of listitem.xml names an image file inside path; items keep whatever was
	 * created before any failure, and all of them still get the delayed pass below.
	 */
	protected void loadPackItems(org.anddev.andengine.d.b.c rsp,final String path)
	{
		try {
			XmlPullParser xpp = Xml.newPullParser();
			FileInputStream fis =  new FileInputStream(path + "/listitem.xml");
			// The whole file is read into a string before parsing, and the reader is closed on
			// leaving this block.
			try (InputStreamReader fr = new InputStreamReader(fis)) {
				xpp.setInput(new StringReader(readText(fr)));
			}
			int eventType = xpp.getEventType();
	         while (eventType != XmlPullParser.END_DOCUMENT) 
	         {	
	             switch(eventType)
	             {
	                 case XmlPullParser.START_DOCUMENT:
	                 break;
	                    
	             case XmlPullParser.START_TAG:
	             break;
	                
	             case XmlPullParser.END_TAG:
	            	break;                            
	             case XmlPullParser.TEXT:
	            	 
	            	 // Text of length 2 or less is skipped, so a name like "a.png" passes while a
	            	 // run of two spaces does not.
	            	 if( xpp.getText().length() > 2)
		             {
	        			// Every image gets its own 128x128 atlas, loaded through the activity
	        			// before the region is made.
	        			org.anddev.andengine.opengl.c.a.a.a_2 btaTemp = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.f);
	        	   		activity.f().h().a(btaTemp);
	        	   		org.anddev.andengine.opengl.c.c.b trTemp = TextureFactory.createFromFile(btaTemp, new File(path + "/" + xpp.getText()), 0, 0);
	        	        org.anddev.andengine.d.e.d  pi ;
	        	        // The first item goes at (10,10); each later one starts at the previous
	        	        // item's e()+F() on the same f(), with no gap.
	        	        if (rsp.j() == 0)
	        	        	pi= new org.anddev.andengine.d.e.d  (10, 10, 80,80, trTemp);
	        	        else{
	        	        	org.anddev.andengine.d.e.d  last = (org.anddev.andengine.d.e.d) rsp.m();
	        	        	pi= new org.anddev.andengine.d.e.d (last.e() + last.F(), last.f(), 80,80, trTemp);
	        	        }
	        	   		pi.a(false);
	        	        rsp.b(pi);
	            	 }
	            	break;
	             }
	             
	             eventType = xpp.next();
	         }	
			
		} catch (FileNotFoundException e) {
			Log.e("","ko co file");
		} catch (IOException e) {			
			Log.e("","ko co file 1" + e);
		}
		catch (Exception e) {			
			Log.e("","ko co file 2" + e);
		}
		
		// After the 500 ms wait, each item gets a(true) and the same k as bounceItems, 50 ms
		// apart.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		for (int i = 0; i <rsp.j(); ++i){
			org.anddev.andengine.d.e.d li = (org.anddev.andengine.d.e.d) rsp.a( i);
			li.a(true);
			
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}		
			li.a(new org.anddev.andengine.d.a.k(
						new org.anddev.andengine.d.a.j(0.125f, 1f, 1.5f),
						new org.anddev.andengine.d.a.j(0.125f, 1.5f, 1f)
					));
		
		}
	}
	
	public void addPack(SpriteSheet ss)
	{
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/BackGround/");
    	org.anddev.andengine.opengl.c.a.a.a_2 tabAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(128,64,org.anddev.andengine.opengl.c.f.f);
   		org.anddev.andengine.opengl.c.c.d tabRegion = org.anddev.andengine.opengl.c.a.a.b.a(tabAtlas, activity, "folder.png", 0, 0,2, 1);
   		activity.f().h().a(new org.anddev.andengine.opengl.c.a_2[]{tabAtlas});
		a newTab;
		// A new tab goes 20 to the right of the last tab's e()+F(), or at (10,2) when the bar is
		// empty.
		if(tabBar.j() > 0 ){
			a last;
			last = (a) tabBar.m();
			newTab = new a(last.e() + last.F() + 20, last.f(), 64, 64, tabRegion);
		}
		else
		{
			newTab = new a(10, 2, 64, 64, tabRegion);
		}
		tabBar.b(newTab);
		org.anddev.andengine.d.b.c rsp = new org.anddev.andengine.d.b.c(0, panelTop,FunnyphotoActivity.screenWidth, panelHeight);
		rsp.a(0.4f,0.4f,0.4f, 0.6f);
		scene.b((c_2) rsp);
		// Read before the add, so it holds the index the new panel receives.
		builtinCount =tabPanels.size();
		tabPanels.add(rsp);
		rsp.a(false);
		
		// Stamps are spaced 20 apart from x = 0; with F() = 80 they land at 0, 100, 200.
		for(int i = 0; i < ss.getRegionCount(); ++i)
		{
			org.anddev.andengine.d.e.d  stamp;			
			org.anddev.andengine.d.e.d  last = (org.anddev.andengine.d.e.d) rsp.m();
			if(last != null){
				stamp = new org.anddev.andengine.d.e.d (last.e() + last.F() + 20, last.f(), 80,80, ss.getRegion(i));
			}
			else
			{
				stamp = new  org.anddev.andengine.d.e.d  (0, 10, 80,80, ss.getRegion(i));
			}
			rsp.b(stamp);
		}	
	}
	
	public void setTabSelected(boolean selected){
		org.anddev.andengine.d.b.c rsp = tabPanels.get(selectedIndex);
		// The tab bar gets a(true) only when more than one tab exists; false clears both.
		if(selected) {
			rsp.a(true);
			if(tabBar.j() > 1)
				tabBar.a(true);
		}
		else {
			rsp.a(false);
			tabBar.a(false);
		}
	}
	
	public boolean onTouch(org.anddev.andengine.e.a.a_2 te)
	{
		float x = te.b();
		float y = te.c();
		PurchaseStore prefs ;
		
		//tabbar
		if( tabBar.j() > 1)
		{
			// With several tabs, the drop zone is above the bar's f() and left of
			// photoSprite.e()+80; any touch here returns false.
			if( y < tabBar.f() && te.b() < activity.photoSprite.e() + 80)
			{
				if(te.e() == 0 && draggedStamp != null)
				{
					prefs = FunnyphotoActivity.getPrefs(activity);
					// Pack 0 never needs a flag; any other pack whose flag is unset shows the
					// confirm with arguments 1 and selectedIndex and drops the chosen stamp.
					if(!FunnyphotoActivity.getBoolean(prefs,"pack_stamp_" + selectedIndex)
							&& selectedIndex > 0)
					{
						activity.showConfirm("Go\u0301i na\u0300y ch\u01b0a m\u01a1\u0309 kho\u0301a. Ba\u0323n vui lo\u0300ng ki\u0301ch hoa\u0323t go\u0301i nhe\u0301!", 1, selectedIndex);
						draggedStamp = null;
					}
					else
					{
						// The stamp is centred on the touch: an 80x80 stamp at (300,200) starts at
						// (260,160); no drag starts when the point falls in placedStamp, measured
						// relative to photoSprite.
						if(!activity.isPointInSprite(activity.placedStamp,
								x- activity.photoSprite.e(), y- activity.photoSprite.f()))
					    activity.beginDragItem(draggedStamp, te.b() - draggedStamp.F()/2,
								 				y - draggedStamp.E()/2);
					}
				}
				return false;				
			}
		}
		else
		{
			// With one tab, the zone uses panelTop instead and skips the lock check.
			if( y < panelTop && te.b() < activity.photoSprite.e() + 80)
			{
				if(te.e() == 0 && draggedStamp != null)
				{
					activity.beginDragItem(draggedStamp, te.b() - draggedStamp.F()/2,
							 				y - draggedStamp.E()/2);
				}
				return false;				
			}
		}
		
		
		if( y < panelTop) 
		{
			// Hit tests on tabs use y relative to the bar's f().
			float realY = te.c() - tabBar.f();
			if(te.e() == 0)
			{				
				lastX = x;
				for (int i = 0; i <tabBar.j(); ++i)
				{
					a ti = (a) tabBar.a( i);
					
					
					if(x > ti.e() && x < ti.e() +ti.F() 
						&& realY > ti.f() && realY < ti.f() + ti.E() )
					{
						// A hit tab that already has a child makes the press return at once, so
						// pressing the current tab again changes nothing.
						if (ti.j() <= 0){
							org.anddev.andengine.d.b.c rsp;
							rsp = new org.anddev.andengine.d.b.c(0, 0, ti.F(), ti.E());
							rsp.a(0, 0.5f, 0, 0.5f);
							ti.b(rsp);
							selectedIndex = i;
							for (int j = 0; j < tabPanels.size(); ++j)
							{
								org.anddev.andengine.d.b.c temp = tabPanels.get(j);
								temp.a(false);
							}	
							rsp = tabPanels.get(selectedIndex);
							tabPanels.get(selectedIndex).a(true);
							// Tab indices above builtinCount map to packNames[i - builtinCount -
							// 1]; with builtinCount 2, tab 3 reads packNames[0]. An empty row is
							// loaded, a filled one only bounces.
							if(i > builtinCount)
							{
								packSelected = true;	
								rsp.a(true);
								if( rsp == null || rsp.j() <= 0) 
								{
									selectPack( packNames[i -builtinCount -1]);	
								}
								else
								{
									bounceItems(rsp);
								}
							}
							else {
								packSelected = false;
								bounceItems(rsp);
							}
								
						}
						else
						{
							return true;
						}
					}
					else
					{
						ti.o();
					}
					
				}
			}				
			else if(te.e() == 2)
			{
				float dist = te.b() - lastX;
				// Returning here skips updating lastX, so small moves add up until they pass 15
				// px.
				if( Math.abs(dist) < 15) return true; //DONT DRAG
				
				a ti = (a) tabBar.k();
				ti.a(dist + ti.e(), ti.f());
				// The strip is held between screenWidth - count*80 and 10; with screenWidth 720
				// and 10 tabs the lower bound is -80. The remaining tabs are then rebuilt 20 apart
				// from the moved one.
				if(ti.e() < FunnyphotoActivity.screenWidth - tabBar.j() * 80)
				{
					ti.a(FunnyphotoActivity.screenWidth- tabBar.j() * 80, ti.f());
				}
				if(ti.e() > 10)
				{
					ti.a(10, ti.f());
				}
				for (int i = 1; i <tabBar.j(); ++i)
				{
					a prev = (a) tabBar.a( i-1);
					ti = (a) tabBar.a( i);
					ti.a( prev.e()+ prev.F() + 20, prev.f());
				}
			}			
			lastX = te.b();
		}
		else
		{
			
			org.anddev.andengine.d.b.c rsp = tabPanels.get(selectedIndex);
			if( rsp.a())
			{
				if(te.e() == 0)
				{
					int payState;
					try {
						// A decrypt failure falls back to the same default of 1.
						payState = activity.purchaseStore.getInt("pay", 1);
					} catch (CipherDataException e) {
						payState = 1;
						e.printStackTrace();
					}
					lastX = x;				
					float realY = te.c() - rsp.f();
					for (int i = 0; i <rsp.j(); ++i)
					{
						org.anddev.andengine.d.e.d ri = (org.anddev.andengine.d.e.d) rsp.a( i);
						ri.o();
						
						
						if(x > ri.e() && x < ri.e() +ri.F() 
							&& realY > ri.f() && realY < ri.f() + ri.E() )
						{
							// In pack 0, items from index 4 on are refused with a confirm while
							// payState is 2.
							if(i >= 4 && payState == 2 && selectedIndex == 0)
							{
								activity.showConfirm("\u0110a\u0303 h\u00ea\u0301t ha\u0323n du\u0300ng th\u01b0\u0309 r\u00f4\u0300i. Mua \u01b0\u0301ng du\u0323ng \u0111\u00ea\u0309 s\u01b0\u0309 du\u0323ng ca\u0301c stamp nhe\u0301!",
										0, 0);
							}
							else
							{
								// A marker child the size of the item is added, and the item
								// becomes draggedStamp; every item got o() first.
								org.anddev.andengine.d.b.c ps = new org.anddev.andengine.d.b.c(0, 0, ri.F(), ri.E());
								ps.a(0, 0.5f, 0, 0.5f);
								ri.b(ps);		
								draggedStamp = ri;
							}
						}
					}
				}				
				else if(te.e() == 2)
				{
					float dist = te.b() - lastX;
					if( Math.abs(dist) < 15) return true; //DONT DRAG
					if(rsp.j() < 1) return true; //KO CO ITEM
					
					org.anddev.andengine.d.e.d li = (org.anddev.andengine.d.e.d) rsp.a(0);
					li = (org.anddev.andengine.d.e.d) rsp.k();
					li.a(dist + li.e(), li.f());
					// Row scrolling clamps against screenWidth - count*100 and 10, then respaces
					// items 20 apart, each keeping its own f().
					if(li.e() < FunnyphotoActivity.screenWidth - rsp.j() * 100)
					{
						li.a(FunnyphotoActivity.screenWidth- tabPanels.get(selectedIndex).j() * 100, li.f());
					}
					if(li.e() > 10)
					{
						li.a(10, li.f());
					}
					for (int i = 1; i <rsp.j(); ++i)
					{
						org.anddev.andengine.d.e.d prev = (org.anddev.andengine.d.e.d) rsp.a( i-1);
						li = (org.anddev.andengine.d.e.d) rsp.a( i);
						li.a( prev.e()+ prev.F() + 20, li.f());
					}
				}				
				lastX = te.b();
			}
			else
			{
				// lastX still follows the touch while the selected row fails the a() check.
				lastX = te.b();
			}
		}

		return true;
	}

	/**
	 * Only panel 0 is respaced, starting from its first item's current position, after the lock
	 * marks are refreshed.
	 */
	public void relayout() {
		refreshLocks();
		org.anddev.andengine.d.b.c rsp;
		rsp = tabPanels.get(0);
		org.anddev.andengine.d.e.d prev = (org.anddev.andengine.d.e.d)rsp.k();
		org.anddev.andengine.d.e.d li = (org.anddev.andengine.d.e.d)rsp.k();
		for (int i = 1; i <rsp.j(); ++i)
		{
			prev = (org.anddev.andengine.d.e.d) rsp.a( i-1);
			li = (org.anddev.andengine.d.e.d) rsp.a( i);
			li.a( prev.e()+ prev.F() + 20, li.f());
		}
	}
	
	
}
