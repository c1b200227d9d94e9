/*
 * Positive-button handler for the payment confirm. It closes the confirm when dismissOnClick is
 * set, then, once per submission, shows the progress box and sends a charge for the stored amount
 * on the current operator.
 */
package vn.calridor.util.billing;

import android.view.View;

import vn.calridor.util.network.NetworkUtils;

class SubmitClickListener implements View.OnClickListener {

	final PaymentDialog owner;

	SubmitClickListener(PaymentDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.dismissOnClick) {
			owner.dialog.dismiss();
		}
		// The submitted flag stops repeated taps from sending more than one charge until a reply
		// clears it.
		if (!owner.submitted) {
			owner.submitted = true;
			owner.showProgress();
			owner.progressDialog.show();
			ChargeRequest chargeRequest = new ChargeRequest(owner);
			chargeRequest.charge("ANDROID", owner.prize, owner.description,
					NetworkUtils.getOperator(owner.context), owner.msisdn);
		}
	}
}
