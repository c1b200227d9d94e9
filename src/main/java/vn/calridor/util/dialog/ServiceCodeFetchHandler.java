/*
 * Handler that, for any message, clears the owner's service code, marks its result ready and
 * starts a ChargeRequest MSISDN fetch for the current operator, which may be null.
 */
package vn.calridor.util.dialog;

import android.os.Handler;
import android.os.Message;

import vn.calridor.util.billing.ChargeRequest;
import vn.calridor.util.network.NetworkUtils;

class ServiceCodeFetchHandler extends Handler {

	final ProgressPaymentManager owner;

	ServiceCodeFetchHandler(ProgressPaymentManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.serviceCode = null;
		owner.resultReady = true;
		new ChargeRequest(owner).fetchMsisdn(NetworkUtils.getOperator(owner.context));
	}
}
