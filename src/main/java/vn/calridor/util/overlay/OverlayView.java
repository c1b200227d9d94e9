package vn.calridor.util.overlay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class OverlayView extends RelativeLayout {
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardListener(this);
	private OnKeyListener keyListener = new BackKeyListener(this);
	public Activity activity;
	public RelativeLayout container;

	/**
	 * Creates and initializes a new overlay window.
	 */
	public OverlayView(Activity activity) {
		super(activity);
		this.activity = activity;
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		container = new RelativeLayout(this.getContext());
		// The back key listener is set on both the overlay and its container, so back dismisses
		// whichever of them holds focus.
		this.setOnKeyListener(keyListener);
		container.setOnKeyListener(keyListener);
	}

	/**
	 * Dismisses the window from being displayed.
	 */
	public void dismiss() {
		this.hide();
	}

	/**
	 * Inflates a layout and adds it, centered, to the displayed content.
	 * 
	 * @param layoutResId
	 *            The layout resource ID.
	 */
	public void addLayout(int layoutResId) {
		View view = View.inflate(activity, layoutResId, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(params);
		addContent(view);
	}

	/**
	 * Adds content to be displayed.
	 * 
	 * @param v
	 *            The view to be displayed.
	 */
	public void addContent(View v) {
		// Each added view gets the same listener, so back also dismisses while that view has
		// focus.
		v.setOnKeyListener(keyListener);
		container.addView(v);
	}

	/**
	 * Hides the window.
	 */
	public void hide() {
		// hide releases the layout listener and the container, and show needs both, so show is not
		// called again on this instance after hide.
		getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		((ViewGroup) activity.getWindow().getDecorView().getRootView())
				.removeView(this);
		removeView(container);
		layoutListener = null;
		container.removeAllViews();
		container = null;
	}

	/**
	 * Shows the window.
	 */
	public void show() {
		addView(container);
		// Makes the container focusable in touch mode so the requestFocus below can take, and key
		// events reach the back key listener.
		container.setFocusableInTouchMode(true);
		// Consumes every touch on the full-screen overlay, so views underneath never receive it.
		setOnTouchListener(new TouchBlocker(this));
		((ViewGroup) activity.getWindow().getDecorView().getRootView())
				.addView(this);
		// The listener is attached only after the overlay is in the decor view, because it reads
		// the root view's height.
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		this.bringToFront();
		container.requestFocus();
	}
}
