/*
 * Swallows the first search-key press on a dialog by returning true. Repeated search presses and
 * all other keys are left for the dialog to handle.
 */
package vn.calridor.util.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogSearchKeyListener implements DialogInterface.OnKeyListener {
	final ProgressPaymentManager dialogManager;
	
	DialogSearchKeyListener(ProgressPaymentManager manager) {
		dialogManager = manager;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
			return true;
		}
		
		return false;
	}
}
