/*
 * Overlay with a translucent black backdrop (alpha 0x99, about 60%) whose container wraps its
 * content, centered, with a 10-pixel margin on each side.
 */
package vn.calridor.util.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;

public class DimmedOverlayView extends OverlayView {

	public DimmedOverlayView(Activity activity) {
		super(activity);
		setBackgroundColor(Color.parseColor("#99000000"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(10, 10, 10, 10);
		container.setLayoutParams(params);
	}

}
