/*
 * Key filter for the payment progress box: it consumes the first, non-repeated press of the search
 * key and lets every other key and every repeat pass on.
 */
package vn.calridor.util.billing;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

	final PaymentDialog owner;

	DialogKeyListener(PaymentDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH
				&& event.getRepeatCount() == 0;
	}

}
