/*
 * Consumes the first search-key press on the config progress dialog by returning true. Repeated
 * presses and all other keys fall through to normal dialog handling.
 */
package vn.calridor.util.config;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConfigKeyListener implements DialogInterface.OnKeyListener {
	final ConfigLoader loader;
	
	ConfigKeyListener(ConfigLoader configLoader) {
		loader = configLoader;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
			return true;
		}
		
		return false;
	}
}
