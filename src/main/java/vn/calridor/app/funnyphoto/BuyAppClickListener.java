/*
 * Handles a dialog button that buys the app with the stored coin balance. With at least 20000 in
 * "money" it deducts that amount, stores 3 under "pay" and shows a toast. With less, it hands off
 * to the payment helper to buy coins.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;
import android.widget.Toast;

import vn.calridor.util.crypto.CipherDataException;

class BuyAppClickListener implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	BuyAppClickListener(FunnyphotoActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int where) {
		// Starting at 0 means a CipherDataException while reading the balance sends the click down
		// the buy-coins path instead of deducting anything.
		int money = 0;
		try {
			money = activity.prefs.getInt("money", 0);
		} catch (CipherDataException e1) {
			e1.printStackTrace();
		}
		// Example: a balance of 25000 is saved back as 5000, and exactly 20000 leaves 0. A balance
		// of 19999 goes to payment.
		if (money >= 20000) {
			activity.prefs.putInt("pay", 3);
			money = money - 20000;
			activity.prefs.putInt("money", money);
			Toast.makeText(activity.getBaseContext(),
					"Chu\u0301c m\u01b0\u0300ng. B\u1ea1n v\u01b0\u0300a mua \u01b0\u0301ng du\u0323ng tha\u0300nh c\u00f4ng",
					Toast.LENGTH_SHORT).show();
		} else {
			// The payment title is set first, then the description is appended, and only then is
			// the payment retried.
			activity.paymentHelper.refreshTitle(activity.adrKey,
					"buy_coins");
			activity.paymentHelper.appendDescription("funnyphoto buyapp");
			activity.paymentHelper.retryPayment();
		}
	}
}
