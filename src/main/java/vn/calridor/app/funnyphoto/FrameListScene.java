/*
 * Lets the user browse frame packs in a sideways tab row and pick a frame image that is drawn over
 * the whole screen. The constructor loads frm01.png into a 512x1024 atlas and puts one
 * screen-sized item built on it on the activity's frameLayer; later picks in onTouch write into
 * that same atlas. Tabs come from two places: built-in tabs added through addItem, whose titles
 * hold asset folders, and pack folders whose listitem.xml is read by loadPackItems into itemPaths.
 * onTouch splits touches by height between the scene, the tab row and the selected tab's item
 * panel, and checks purchase flags before loading a frame.
 */
package vn.calridor.app.funnyphoto;

import android.util.Log;
import android.util.Xml;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.d.b.c;
import org.anddev.andengine.d.e.a;
import org.anddev.andengine.d.e.d;
import org.xmlpull.v1.XmlPullParser;

import vn.calridor.app.funnyphoto.sprite.SpriteSheet;
import vn.calridor.util.crypto.CipherDataException;
import vn.calridor.util.crypto.PurchaseStore;

public class FrameListScene extends StampPanel {
	/**
	 * Asset names for built-in items, indexed by the tapped item's position i in onTouch; an item
	 * at position 26 or later would index past this array.
	 */
	private final String[] frameNames={
			"frm01.png",
			"frm02.png",
			"frm03.png",
			"frm04.png",
			"frm05.png",
			"frm06.png",
			"frm07.png",
			"frm08.png",
			"frm09.png",
			"frm10.png",
			"frm11.png",
			"frm12.png",
			"frm13.png",
			"frm14.png",
			"frm15.png",
			"frm16.png",
			"frm17.png",
			"frm18.png",
			"frm19.png",
			"frm20.png",
			"frm21.png",
			"frm22.png",
			"frm23.png",
			"frm24.png",
			"frm25.png",
			"frm26.png"
	};
	
	/**
	 * Read by tab index in onTouch, so it relies on addItem calls matching the order of the first
	 * tabs.
	 */
	private ArrayList titles = new ArrayList();
	private org.anddev.andengine.opengl.c.a.a.a_2 atlas;
	private org.anddev.andengine.opengl.c.c.b frameRegion;
	/**
	 * Asset folder prefix; a tap on a built-in tab replaces it with that tab's title, and later
	 * item taps load framePath+frameNames[i].
	 */
	private String framePath="gfx/frame/";
	public FrameListScene(NewBitmapLoaded activity,org.anddev.andengine.d.c.b scene,float width,float height){
		super(activity,scene,width,height);
		org.anddev.andengine.opengl.c.a.a.b.a(framePath);
		// Every frame choice in onTouch loads into this atlas at (0,0) with size 480x800.
		atlas = new org.anddev.andengine.opengl.c.a.a.a_2(512,1024, org.anddev.andengine.opengl.c.f.f);
		frameRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.atlas, this.activity, "frm01.png", 0, 0);
		this.activity.f().h().a(new org.anddev.andengine.opengl.c.a_2[]{this.atlas });		
		d sprite=new d(0,0,FunnyphotoActivity.screenWidth,FunnyphotoActivity.screenHeight,frameRegion);
		this.activity.frameLayer.b(sprite);
	}
	/**
	 * Passes 0 or 1 to b() for each tab from 0 to builtinCount inclusive: tab 0 always gets 0,
	 * another tab gets 0 only when its pack_frame_<index> flag is true, and null tabs are skipped.
	 */
	@Override
	public void refreshLocks()
	{
		PurchaseStore pds = FunnyphotoActivity.getPrefs(activity);
		for (int i = 0; i <= builtinCount; i++) {
			a pack = (a)tabBar.a(i);
			if (pack != null) {
				if (i == 0) {
					pack.b(0);
				} else
				if (FunnyphotoActivity.getBoolean(pds, "pack_frame_" + i)) {
					pack.b(0);
				} else {
					pack.b(1);
				}
			}
		}
	}
	/**
	 * Maps each item made by loadPackItems to filePath/name, the full frame file that onTouch
	 * loads when a pack item is chosen.
	 */
	HashMap itemPaths=new HashMap();
	/**
	 * Reads filePath/listitem.xml into a string, then walks its XML events; each text node longer
	 * than two characters is taken as a frame name, e.g. text cat.png loads filePath/caticon.png
	 * (the part before the first dot plus icon.png) into its own 128x128 texture shown at 80x80.
	 * The first item sits at (10,10); each later one goes at the x of parentPanel.m() plus its F()
	 * plus 20, with that item's y. Any failure is logged, and items added before it stay in place.
	 */
	@Override
	protected void loadPackItems(c parentPanel,String filePath) {
		try{
			XmlPullParser parser = Xml.newPullParser();
			FileInputStream fis = new FileInputStream(filePath+"/listitem.xml");
			// Try-with-resources closes the reader once its whole text is copied, so parsing runs
			// from the in-memory string.
			try (InputStreamReader reader = new InputStreamReader(fis)) {
				parser.setInput(new StringReader(readText(reader)));
			}
			for(int step=parser.getEventType();step!=XmlPullParser.END_DOCUMENT;step=parser.next()){
				switch(step){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						break;
					case XmlPullParser.TEXT:
						String name=parser.getText();
						if(name.length()>2){
							org.anddev.andengine.opengl.c.a.a.a_2 textureRegion = new org.anddev.andengine.opengl.c.a.a.a_2(128,128,org.anddev.andengine.opengl.c.f.f);
							String[] names=name.split("\\.");
							activity.f().h().a(textureRegion);
							org.anddev.andengine.opengl.c.c.b frameRegion = TextureFactory.createFromFile(textureRegion, new File(filePath+"/"+names[0]+"icon.png"), 0, 0);
							Log.e("",filePath+"/"+names[0]+"icon.png");
							d lastItem=null;
							if(parentPanel.j()==0){
								lastItem=new d(10, 10, 80, 80, frameRegion);
							}
							else{
								lastItem=(d) parentPanel.m();
								lastItem=new d(lastItem.e()+lastItem.F()+20, lastItem.f(), 80,80, frameRegion);
							}
							parentPanel.b(lastItem); 
							itemPaths.put(lastItem, filePath+"/"+name);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
			}
		}catch (FileNotFoundException e) {
			Log.e("","ko co file");
		} catch (IOException e) {
			Log.e("","ko co file 1"+e);
		}catch (Exception e) {
			Log.e("","ko co file 2"+e);
		}
	}
	/**
	 * Adds a tab and stores name at the matching index in titles, which onTouch later copies into
	 * framePath.
	 */
	public void addItem(SpriteSheet tex, String name) {
		addPack(tex);
		titles.add(name);
	}
	/**
	 * Touches above the tab row's f() (or above panelTop when there is at most one tab) go to
	 * activity.handleSceneTouch and return false; the rest go to the tab row when below panelTop
	 * is false... rather, to the tab row when pY<panelTop and to the selected tab's item panel
	 * otherwise, each reacting to ACTION_UP taps and ACTION_MOVE scrolling.
	 */
	@Override
	public boolean onTouch(org.anddev.andengine.e.a.a_2 pTouchEvent) {
		boolean need_process=true;
		float pX=pTouchEvent.b();
		float pY=pTouchEvent.c();
		if(tabBar.j()>1){
			if(pY< tabBar.f()){
				activity.handleSceneTouch(pTouchEvent);
				return false;
			}
		}
		else{
			if(pY< panelTop){
				activity.handleSceneTouch(pTouchEvent);
				return false;
			}
		}
		if(pY<panelTop)
		{
			// Tab hit tests take y relative to the tab row's f(), while x is used as is.
			float realY=pTouchEvent.c()-tabBar.f();
			if(pTouchEvent.e() == MotionEvent.ACTION_UP){
				lastX=pX;
				for(int i=0;i<tabBar.j();i++){
					a pack=(a) tabBar.a(i);
					if(pX>pack.e() && pX<pack.e()+pack.F()
							&& realY>pack.f() && realY<pack.f()+pack.E()){
						// When pack.j() is above zero the method returns at once, so the remaining
						// tabs in this loop are not processed.
						if(pack.j()>0){
							return true;
						}
						c panel=new c(0, 0,pack.F(),pack.E());
						panel.a(0, 0.5f, 0, 0.5f);
						pack.b(panel);
						selectedIndex=i;
						// Every panel in tabPanels gets false first, so only the tapped tab's
						// panel ends up with true.
						for(int j=0;j<tabPanels.size();j++){
							tabPanels.get(j).a(false);
						}
						c parentPanel=tabPanels.get(selectedIndex);
						tabPanels.get(selectedIndex).a(true);
						// For tabs after builtinCount, bounceItems runs if the panel's j() is
						// above zero, otherwise selectPack gets packNames[i - builtinCount - 1],
						// e.g. with builtinCount 2 tab 3 maps to packNames[0].
						if(i>builtinCount){
							packSelected=true;
							parentPanel.a(true);
							if(parentPanel!=null && parentPanel.j()>0){
								bounceItems(parentPanel);
							}
							else{
								selectPack(packNames[i - builtinCount - 1]);
							}
						}
						else{
							// Built-in tabs clear packSelected and take their folder from titles,
							// so later item taps load assets instead of files.
							packSelected=false;
							framePath=(String) titles.get(i);
							bounceItems(parentPanel);
						}
					}
					else{
						pack.o();
					}
				}
			} else
			if(pTouchEvent.e() == MotionEvent.ACTION_MOVE)
			{
				// Moves under 15 units return before lastX is updated, so small moves add up until
				// they pass the threshold.
				float dx=pTouchEvent.b()-lastX;
				if(Math.abs(dx)<15){
					return true;
				}
				// The k() item is shifted by dx and clamped to screenWidth - j()*80 and then to
				// 10, e.g. width 480 and 8 tabs give [-160, 10]; the clamp to 10 runs last, so it
				// wins when few tabs push the lower bound above 10. Then each item from index 1 is
				// placed 20 after the one before it.
				a lastStamp=(a) tabBar.k();
				lastStamp.a(lastStamp.e() + dx, lastStamp.f());
				if(lastStamp.e()<FunnyphotoActivity.screenWidth-tabBar.j()*80){
					lastStamp.a(FunnyphotoActivity.screenWidth-tabBar.j()*80, lastStamp.f());
				}
				if(lastStamp.e()>10){
					lastStamp.a(10, lastStamp.f());
				}
				for(int i=1;i<tabBar.j();i++){
					a stamp = (a)tabBar.a(i - 1);
					a stamp1 = (a)tabBar.a(i);
					stamp1.a(stamp.e() + stamp.F() + 20F, stamp.f());
				}
			}
			lastX=pTouchEvent.b();
		}
		else{
			// A tap counts only if x moved at most 10 units since ACTION_DOWN; item y is taken
			// relative to the panel's f().
			c panel=tabPanels.get(selectedIndex);
			float _y=pTouchEvent.c()-panel.f();
			if(pTouchEvent.e() == MotionEvent.ACTION_DOWN){
				downX=pX;
			}
			if(pTouchEvent.e() == MotionEvent.ACTION_UP){
				if(Math.abs(pX-downX)>10){
					return true;
				}
				// pay stays 1 when reading it throws CipherDataException; only value 2 triggers
				// the block below.
				int pay=1;
				try {
					pay=activity.purchaseStore.getInt("pay", 1);
				} catch (CipherDataException e) {
					e.printStackTrace();
				}
				for(int i=0;i<panel.j();i++){
					draggedStamp=(d) panel.a(i);
					if(pX>draggedStamp.e() && pX<draggedStamp.e()+draggedStamp.F()
							&& _y>draggedStamp.f() && _y<draggedStamp.f()+draggedStamp.E()){
						PurchaseStore purchaseStore = FunnyphotoActivity.getPrefs(activity);
						boolean hasPurchased = FunnyphotoActivity.getBoolean(purchaseStore, "pack_frame_"+selectedIndex);
						// once the trial has ended (pay == 2) only the first four built-in frames stay free
						if(selectedIndex == 0&&i>=4)
						{
							if(pay==2){
								activity.showConfirm("\u0110a\u0303 h\u00ea\u0301t ha\u0323n du\u0300ng th\u01b0\u0309 r\u00f4\u0300i. Mua \u01b0\u0301ng du\u0323ng \u0111\u00ea\u0309 s\u01b0\u0309 du\u0323ng ca\u0301c frame nhe\u0301!", 0,0);
								return false;
							}
						}
							
						// Any tab other than 0 needs its pack_frame_<selectedIndex> flag; without
						// it showConfirm is called with 2 and the tab index and the tap ends.
						if((hasPurchased==false) && (selectedIndex>0)){
							activity.showConfirm("Go\u0301i frame na\u0300y ch\u01b0a m\u01a1\u0309 kho\u0301a. Ba\u0323n vui lo\u0300ng na\u0323p th\u00eam ti\u00ea\u0300n \u0111\u00ea\u0309 ki\u0301ch hoa\u0323t nhe\u0301!", 2, selectedIndex);
							return false;
						}
						if(draggedStamp.j()>0){
							return true;
						}
						// Pack items load the file stored in itemPaths, built-in items the asset
						// framePath+frameNames[i], both into the shared atlas at (0,0).
						atlas.h();
						if(packSelected==true)
						{
							frameRegion=TextureFactory.createFromTiledFile(atlas, new File((String) itemPaths.get(draggedStamp)), 0,0, 480, 800);
						}
						else TextureFactory.createFromAsset(atlas, activity, framePath+frameNames[i], 0,0, 480, 800);
						c panel1=new c(0, 0,draggedStamp.F(),draggedStamp.E());
						panel1.a(0, 0.5f, 0.5f, 0.5f);
						draggedStamp.b(panel1);
					}
					else{
						draggedStamp.o();
					}
				}
			} else
			if(pTouchEvent.e() == MotionEvent.ACTION_MOVE)
			{
				// Same scrolling as the tab row with 100 units per item, but the clamps run in the
				// other order, so the lower bound screenWidth - j()*100 wins when it is above 10;
				// each item keeps its own y.
				float dx=pX-lastX;
				if(Math.abs(dx)<15){
					return true;
				}
				d lastStamp=(d) panel.k();
				lastStamp.a(lastStamp.e() + dx, lastStamp.f());
				if(lastStamp.e()>10){
					lastStamp.a(10, lastStamp.f());
				}
				if(lastStamp.e()<FunnyphotoActivity.screenWidth-panel.j()*100){
					lastStamp.a(FunnyphotoActivity.screenWidth-panel.j()*100, lastStamp.f());
				}
				for(int i=1;i<panel.j();i++){
					d stamp = (d)panel.a(i - 1);
					d stamp1 = (d)panel.a(i);
					stamp1.a(stamp.e() + stamp.F() + 20F, stamp1.f());
				}
			}
			lastX=pX;
		}
		return need_process;
	}
}
