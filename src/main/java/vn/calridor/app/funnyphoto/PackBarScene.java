/*
 * Drives the brush tools: a grey bar of size items along the bottom and the first tab panel's
 * brush items above it. Touches above the bar go to the activity's scene handling; a press on an
 * upper item calls activity.loadBrush with its index and marks it, a press on a bar item sets the
 * brush size, and horizontal drags scroll the upper row. setTabSelected shows or hides the bar and
 * calls scene.a or scene.b with each bar item.
 */
package vn.calridor.app.funnyphoto;

import android.view.MotionEvent;

import org.anddev.andengine.d.b.c;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.e.d;

public class PackBarScene extends StampPanel {
	private c bottomBar;
	public PackBarScene(NewBitmapLoaded activity,org.anddev.andengine.d.c.b scene,float width,float height){
		super(activity,scene,width,height);
		// The bar's y is the width argument minus 60 and its height is 60, so its lower edge falls
		// at that value, e.g. 800 gives y 740.
		bottomBar=new c(0, width-60, FunnyphotoActivity.screenWidth, 60);
		bottomBar.a(0.4f, 0.4f, 0.4f, 0.6f);
		this.scene.b((c_2) bottomBar);
	}
	/**
	 * One instance, a sequence of two 0.25 steps from -10 to 10 and back, is given to each tapped
	 * upper item.
	 */
	final org.anddev.andengine.d.a.e shakeModifier =new org.anddev.andengine.d.a.e(null, -1, null ,
			new org.anddev.andengine.d.a.k(
				new org.anddev.andengine.d.a.h(new org.anddev.andengine.d.a.i(0.25f, -10, 10)),
				new org.anddev.andengine.d.a.h(new org.anddev.andengine.d.a.i(0.25f, 10, -10))));
	/**
	 * Calls q() and b(0) on every item of the first tab panel.
	 */
	private void resetFrameItems(){
		for(int i=0;i<tabPanels.get(0).j();i++){
			tabPanels.get(0).a(i).q();
			tabPanels.get(0).a(i).b(0);
		}
	}
	private void unselectBottomItems(){
		for(int i=0;i<bottomBar.j();i++){
			((d) bottomBar.a(i)).o();
		}
	}
	/**
	 * The first bar item goes at (10,10); later ones go at the m() item's x plus F() plus 20 with
	 * its y, each 100x47.
	 */
	public void addBottomItem(org.anddev.andengine.opengl.c.c.b texture) {
		d lastItem=(d) bottomBar.m();
		d stamp1=null;
		if(lastItem!=null){
			stamp1 = new d(lastItem.e()+lastItem.F()+20,lastItem.f(), 100, 47, texture);
		}
		else stamp1 = new d(10, 10, 100, 47, texture);
		bottomBar.b(stamp1);
	}
	@Override
	public void setTabSelected(boolean isSelected){
		super.setTabSelected(isSelected);
		if(isSelected){
			bottomBar.a(true);
			for(int i=0;i<bottomBar.j();i++){
				d spr=(d) bottomBar.a(i);
				scene.a((org.anddev.andengine.d.c.e) spr);
			}
		}
		else {
			bottomBar.a(false);
			for(int i=0;i<bottomBar.j();i++){
				d spr=(d) bottomBar.a(i);
				scene.b((org.anddev.andengine.d.c.e) spr);
			}
		}
	}
	
	@Override
	public boolean onTouch(org.anddev.andengine.e.a.a_2 pTouchEvent) {
		boolean need_process=true;
		// pX and pY are relative to the first tab panel, so pY>0 below means the press is under
		// that panel's top.
		float pX=pTouchEvent.b()-tabPanels.get(0).e();
		float pY=pTouchEvent.c()-tabPanels.get(0).f();
		// Touches above the bottom bar's top go to activity.handleSceneTouch and return false.
		if(pTouchEvent.c()-bottomBar.f()<0){
			activity.handleSceneTouch(pTouchEvent);
			need_process=false;
		}
		else {
			if(pTouchEvent.e() == MotionEvent.ACTION_DOWN){
				lastX=pTouchEvent.b();
				if(pY>0)
				{
					for(int i=0;i<tabPanels.get(0).j();i++){
						draggedStamp=(d) tabPanels.get(0).a(i);
						
						if(pX>draggedStamp.e() && pX<draggedStamp.e()+draggedStamp.F()
								&& pY>draggedStamp.f() && pY<draggedStamp.f()+draggedStamp.E()){
							{
								if(draggedStamp.j()>0){
									return need_process;
								}
								// resetFrameItems runs after loadBrush and before the tapped item
								// gets the modifier and panel, so the reset never undoes the new
								// marking.
								activity.loadBrush(i);
								resetFrameItems();
								draggedStamp.a(shakeModifier);
								c panel=new c(0, 0,draggedStamp.F(),draggedStamp.E());
								panel.a(0, 0.5f, 0.5f, 0.5f);
								draggedStamp.b(panel);
							}
						}
						else{
							draggedStamp.o();
						}
					}
					
				}
				else{
					// Bar hit tests use coordinates relative to the bar's own position.
					pX=pTouchEvent.b()-bottomBar.e();
					pY=pTouchEvent.c()-bottomBar.f();
					for(int i=0;i<bottomBar.j();i++){
						draggedStamp=(d) bottomBar.a(i);
						if(pX>draggedStamp.e() && pX<draggedStamp.e()+draggedStamp.F()
								&& pY>draggedStamp.f() && pY<draggedStamp.f()+draggedStamp.E()){
							// All bar items get o() before the hit one gets a new panel tinted
							// (0,0,1,0.4); break stops at the first hit.
							unselectBottomItems();
							c panel=new c(0, 0,draggedStamp.F(),draggedStamp.E());
							panel.a(0, 0, 1, 0.4f);
							draggedStamp.b(panel);
							// the bottom items map to brush sizes 2.5, 1.5, 0.5, ...
							activity.setBrushSize(2.5f-i);
							break;
						}
					}
				}
			} else
			if(pTouchEvent.e() == MotionEvent.ACTION_MOVE)
			{
				// Moves under 15 units return before lastX is updated.
				float dx=pTouchEvent.b()-lastX;
				if(Math.abs(dx)<15){
					return need_process;
				}
				// The clamp to 10 runs first and the lower bound last, so with few items the lower
				// bound wins, e.g. width 480 and 3 items give 180.
				d lastStamp=(d) tabPanels.get(0).k();
				lastStamp.a(lastStamp.e() + dx, lastStamp.f());
				if(lastStamp.e()>10){
					lastStamp.a(10, lastStamp.f());
				}
				if(lastStamp.e()<FunnyphotoActivity.screenWidth-tabPanels.get(0).j()*100){
					lastStamp.a(FunnyphotoActivity.screenWidth-tabPanels.get(0).j()*100, lastStamp.f());
				}
				for(int i=1;i<tabPanels.get(0).j();i++){
					d stamp = (d)tabPanels.get(0).a(i - 1);
					d stamp1 = (d)tabPanels.get(0).a(i);
					stamp1.a(stamp.e() + stamp.F() + 20F, stamp1.f());
				}
			}
			lastX=pTouchEvent.b();
		}
		return need_process;
	}
	
}
