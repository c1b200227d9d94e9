/*
 * Consumes the first search-key press on the payment progress dialog by returning true. Repeated
 * presses and all other keys fall through to normal handling.
 */
package vn.calridor.util.payment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PaymentKeyListener implements DialogInterface.OnKeyListener {
	final PaymentRequest request;
	
	PaymentKeyListener(PaymentRequest paymentRequest) {
		request = paymentRequest;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
			return true;
		}
		
		return false;
	}
}
