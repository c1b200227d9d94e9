/*
 * Dismisses the PaymentRequest's progress dialog and turns the worker's message into a callback.
 * Message 0 goes to onSuccess and message 1 goes to onError with a failure code.
 */
package vn.calridor.util.payment;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.UnknownHostException;

class PaymentHandler extends Handler {
	final PaymentRequest request;
	
	PaymentHandler(PaymentRequest paymentRequest) {
		request = paymentRequest;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			request.dismissDialog();
			
			if(request.callback != null) {
				// transactionId must be a decimal integer or parseInt throws here. The message
				// argument carries resultCode, such as 01.
				request.callback.onSuccess(request, Integer.parseInt(request.transactionId), 1, request.resultCode);
			}
			
			break;

		case 1:
			request.dismissDialog();
			int code = 0;
			
			if(request.error != null) {
				if (!(request.error instanceof UnknownHostException)
						&& !(request.error instanceof IOException)) {
					request.resultMessage = request.error.toString();
				} else if (request.error instanceof UnknownHostException) {
					code = 2;
				} else {
					code = 3;
				}
			} else {
				// With no exception the server did answer: 010 gives 6, 00 gives 5, and any other
				// non-01 code stays 0.
				if("010".equals(request.resultCode)) {
					code = 6;
				} else if("00".equals(request.resultCode)) {
					code = 5;
				}
			}

			if(request.callback != null) {
				request.callback.onError(request, 0, code, request.resultMessage);
			}
			break;
		}
	}
}
