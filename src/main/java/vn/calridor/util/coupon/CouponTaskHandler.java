/*
 * Turns the worker thread's message into callback calls on the handler's looper thread. What 0
 * reports success with the parsed value. What 1 picks an error code from the stored exception or
 * from the server's error text.
 */
package vn.calridor.util.coupon;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.UnknownHostException;

class CouponTaskHandler extends Handler {
	final CouponTask couponTask;

	CouponTaskHandler(CouponTask task) {
		couponTask = task;
	}

	@Override
	public void handleMessage(Message message) {
		int err_code = 0;
		switch (message.what) {
		case 0:
			couponTask.dismissProgressDialog();
			if (couponTask.callback != null)
				couponTask.callback
						.onCouponSuccess(
								couponTask,
								Integer.parseInt(couponTask.result.value),
								1, couponTask.result.description);
			break;
		case 1:
			couponTask.dismissProgressDialog();
			// UnknownHostException gives 2 and is tested first because it is a subclass of
			// IOException. Other IO failures give 3. Any other exception gives 0 and uses its text
			// as the description. No exception means the server sent an error element, which gives
			// 5.
			err_code = 0;
			if (couponTask.exception != null) {
				if (couponTask.exception instanceof UnknownHostException) {
					err_code = 2;
				} else if (couponTask.exception instanceof IOException) {
					err_code = 3;
				} else {
					couponTask.result.description = couponTask.exception
							.toString();
				}
			} else {
				err_code = 5;
				if ((couponTask.result.error != null)) {
					couponTask.result.description = couponTask.result.error;
				}
			}
			if (couponTask.callback != null)
				couponTask.callback
						.onCouponError(couponTask, 0, err_code,
								couponTask.result.description);
			break;
		}
	}

}
