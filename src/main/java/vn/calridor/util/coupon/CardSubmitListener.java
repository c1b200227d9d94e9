/*
 * Handles the positive button: if validateInput passes, it creates the shared CouponTask once,
 * with the dialog as its callback, and starts a request with the trimmed code and the product id.
 */
package vn.calridor.util.coupon;

import android.view.View;

class CardSubmitListener implements View.OnClickListener {
	final CardInputDialog dialog;

	CardSubmitListener(CardInputDialog layoutdialog) {
		dialog = layoutdialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.validateInput()) {
			if (dialog.couponTask == null)
				dialog.couponTask = new CouponTask(dialog.context, dialog,
						dialog.waitMessage);
			String code = dialog.inputField.getText().toString().trim();
			dialog.couponTask.startCoupon(dialog.productId, code);
		}
	}
}
