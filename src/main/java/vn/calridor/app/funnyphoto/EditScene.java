/*
 * Sets up and drives an editing panel of three areas on top of StampPanel: filterBar, frameBar and
 * a third panel, frame2, appended to tabPanels. onTouch sends each touch to the activity or to one
 * of the rows by its height. Anything above filterBar goes to activity.handleSceneTouch. Otherwise
 * the touch is hit-tested against the item row in tabPanels.get(0), frameBar or filterBar, and a
 * hit calls setPenColor, setPenType or setPenSize on the activity. Drags scroll the
 * tabPanels.get(0) row, with lastX kept between events. setTabSelected switches both bars and
 * their items together.
 */
package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.a.e;
import org.anddev.andengine.d.a.h;
import org.anddev.andengine.d.a.i;
import org.anddev.andengine.d.a.k;
import org.anddev.andengine.d.b.c;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.e.a;
import org.anddev.andengine.d.e.d;

/**
 * Editing panel with a filter bar, a frame bar and an extra tab panel. The items of
 * tabPanels.get(0) pick pen colors, frame buttons pick pen types and filter buttons pick pen
 * size.
 */
public class EditScene extends StampPanel{
	private c frameBar;
	private c filterBar;
	final e shakeModifier = new e(null, -1, null, new k(
			new h(new i(0.25f, -10f, 10f)),
			new h(new i(0.25f, 10f, -10f))));
	/**
	 * Indexed by the position of the tapped item in tabPanels.get(0), so item i picks colors[i];
	 * the table holds ten entries.
	 */
	public static int[] colors = new int[]{
			-11250433,
			-221,
			-24042,
			-12739060,
			-8005889,
			-29518,
			-53457,
			-2928173,
			-1,
			-14342875,
	};
	/**Scene editor*/
	public EditScene(NewBitmapLoaded activity, org.anddev.andengine.d.c.b scene, float panelHeight, float toolbox_draw_h)
	{
		super(activity,scene, panelHeight, toolbox_draw_h);
		
		filterBar = new c(0, panelHeight-130, FunnyphotoActivity.screenWidth, 60);
		filterBar.a(0.4f, 0.4f, 0.4f, 0.6f);
		this.scene.b((c_2) filterBar);
		frameBar = new c(0, panelHeight-70, FunnyphotoActivity.screenWidth, 70);
		frameBar.a(0.4f, 0.4f, 0.4f, 0.6f);
		this.scene.b((c_2) frameBar);
		c frame2 = new c(0, panelTop, FunnyphotoActivity.screenWidth, this.panelHeight);
		frame2.a(0.4f, 0.4f, 0.4f, 0.6f);
		scene.b((c_2) frame2);
		// builtinCount is read before frame2 is added, so it equals frame2's index in tabPanels.
		builtinCount = tabPanels.size();
		tabPanels.add(frame2);
		frame2.a(false);
	}
	
	/**
	 * Runs o() on every item of tabPanels.get(0); onTouch calls it just before the tapped item is
	 * given its new tmp.
	 */
	private void resetBottomItems(){
		for(int i=0; i<tabPanels.get(0).j(); i++){
			((d)tabPanels.get(0).a(i)).o();
		}
	}
	private void resetFilterItems(){
		for(int i=0; i<filterBar.j(); i++){
			((d)filterBar.a(i)).o();
		}
	}
	
	/**
	 * Each new item is chained after the one from m(), at lastItem.e()+lastItem.F() with no gap,
	 * while the first starts at (10, 10); items are 80 by 47.
	 */
	public void addBottomButton(org.anddev.andengine.opengl.c.c.b region){
		d button;
		d lastItem = (d)tabPanels.get(0).m();
		if(lastItem != null){
			button = new d(lastItem.e()+lastItem.F(), lastItem.f(), 80, 47, region);
		}else {
			button = new d(10, 10, 80, 47, region);
		}
		tabPanels.get(0).b(button);
	}
	/**
	 * Chains like addBottomButton but with a 20-unit gap and 97 by 64 buttons; onTouch passes a
	 * hit button's index to setPenType, so insertion order decides the pen type.
	 */
	public void addFrameButton(org.anddev.andengine.opengl.c.c.d region){
		a button;
		a lastItem = (a)frameBar.m();
		if(lastItem != null){
			button = new a(lastItem.e()+lastItem.F()+20, lastItem.f(), 97, 64, region);
		}else {
			button = new a(10, 10, 97, 64, region);
		}
		frameBar.b(button);
	}
	
	/**
	 * Both branches walk the same two bars in the same order, passing every item to scene.a when
	 * selected and to scene.b when not, so the branches mirror each other.
	 */
	@Override
	public void setTabSelected(boolean isSelected) {
		super.setTabSelected(isSelected);
		if(isSelected){
			filterBar.a(true);
			for(int i=0; i<filterBar.j(); i++){
				d item = (d)filterBar.a(i);
				scene.a((org.anddev.andengine.d.c.e) item);
			}
			frameBar.a(true);
			for(int i=0; i<frameBar.j(); i++){
				a item = (a)frameBar.a(i);
				scene.a((org.anddev.andengine.d.c.e) item);
			}
		}else {
			filterBar.a(false);
			for(int i=0; i<filterBar.j(); i++){
				d item = (d)filterBar.a(i);
				scene.b((org.anddev.andengine.d.c.e) item);
			}
			frameBar.a(false);
			for(int i=0; i<frameBar.j(); i++){
				a item = (a)frameBar.a(i);
				scene.b((org.anddev.andengine.d.c.e) item);
			}
		}
	}
	
	
	@Override
	public boolean onTouch(org.anddev.andengine.e.a.a_2 event) {
		c tmp;
		d last;
		d last1;
		
		float x, y;
		boolean result = true;
		// x and y are relative to the tabPanels.get(0) row; the branch below takes y > 0 for that
		// row, y > -60 for frameBar and anything lower for filterBar.
		x = event.b() - tabPanels.get(0).e();
		y = event.c() - tabPanels.get(0).f();
		if(event.c()-filterBar.f() < 0){//touch above the filter bar => pass it to the activity
			activity.handleSceneTouch(event);
			result = false;
		}else{
			// When event.e() is 0 the touch is hit-tested and picks an item; when it is 2 the row
			// is scrolled instead.
			if(event.e() == 0){
				lastX = event.b();
				if(y>0){
					// There is no break, so o() runs on every item and the loop always finishes; a
					// hit runs resetBottomItems, hands the item a new c of its F() by E() set with
					// a(0, 0, 1, 0.4), and sets the pen color from colors[i].
					for(int i=0; i<tabPanels.get(0).j(); i++){
						draggedStamp = (d)tabPanels.get(0).a(i);
						draggedStamp.o();
						if(x > draggedStamp.e() && x < draggedStamp.e()+draggedStamp.F() &&
							y > draggedStamp.f() && y < draggedStamp.f()+draggedStamp.E()){
							resetBottomItems();
							tmp = new c(0, 0, draggedStamp.F(), draggedStamp.E()); 
							tmp.a(0f, 0f, 1f, 0.4f);
							draggedStamp.b(tmp);
							activity.setPenColor(colors[i]);
						}
					}
				}else if(y>-60){
					// Coordinates are recomputed relative to frameBar; the first hit sets every
					// frame button to b(0), the hit one to b(1), and passes its index as pen type.
					x = event.b() - frameBar.e();
					y = event.c() - frameBar.f();
					for(int i=0; i<frameBar.j(); i++){
						a button = (a)frameBar.a(i);
						if(x > button.e() && x < button.e()+button.F() &&
							y > button.f() && y < button.f()+button.E()){
							clearFrameSelection();
							button.b(1);
							activity.setPenType(i);
							break;
						}
					}
				}else {
					x = event.b() - filterBar.e();
					y = event.c() - filterBar.f();
					for(int i=0; i<filterBar.j(); i++){
						draggedStamp = (d)filterBar.a(i);
						if(x > draggedStamp.e() && x < draggedStamp.e()+draggedStamp.F() &&
							y > draggedStamp.f() && y < draggedStamp.f()+draggedStamp.E()){
							resetFilterItems();
							tmp = new c(0, 0, draggedStamp.F(), draggedStamp.E()); 
							tmp.a(0f, 0f, 1f, 0.4f);
							draggedStamp.b(tmp);
							// Pen size drops by 4 per button index: index 0 gives 10.5, 1 gives
							// 6.5 and 2 gives 2.5.
							activity.setPenSize(10.5f-i*4);
							break;
						}
					}
				}
			}else if( event.e()==2){
				float xDiff = event.b() - lastX;				
				// Small moves return before lastX is updated at the end, so they add up until the
				// total reaches 15, and the row then moves by the whole amount.
				if(Math.abs(xDiff)<15){
					return result;
				}
				last1 = (d)tabPanels.get(0).k();
				last1.a(last1.e()+xDiff, last1.f());
				// The position is clamped between screenWidth minus 100 per item and 10; with
				// screenWidth 480 and 6 items that range is -120 to 10.
				if(last1.e() > 10){
					last1.a(10, last1.f());
				}
				if(last1.e() < FunnyphotoActivity.screenWidth - tabPanels.get(0).j()*100){
					last1.a(FunnyphotoActivity.screenWidth - tabPanels.get(0).j()*100, last1.f());
				}
				
				// Items from index 1 on are re-placed 20 after the previous item's e()+F(), so the
				// whole row follows item 0 and keeps its spacing.
				for(int i=1; i<tabPanels.get(0).j(); i++){
					last = (d)tabPanels.get(0).a(i-1);
					last1 = (d)tabPanels.get(0).a(i);
					last1.a(last.e()+last.F()+20, last1.f());
				}
			}
			lastX = event.b();
		}
		return result;
	}

	public void addFilterButton(org.anddev.andengine.opengl.c.c.b region){
		d button;
		d lastItem = (d)filterBar.m();
		if(lastItem != null){
			button = new d(lastItem.e()+lastItem.F()+20, lastItem.f(), 80, 47, region);
		}else {
			button = new d(12, 10, 80, 47, region);
		}
		filterBar.b(button);
	}
	/**
	 * Sets every frame button to b(0); onTouch then gives only the tapped one b(1).
	 */
	public void clearFrameSelection(){
		a button;
		for(int i=0; i<frameBar.j(); i++){
			button = (a)frameBar.a(i);
			button.b(0);
		}
	}
}
