/*
 * Key filter for the high-score progress box: it consumes the first, non-repeated press of the
 * search key and lets every other key and every repeat pass on.
 */
package vn.calridor.util.qplayhighscore;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {

	final HighScoreManager owner;

	SearchKeyListener(HighScoreManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH
				&& event.getRepeatCount() == 0;
	}

}
