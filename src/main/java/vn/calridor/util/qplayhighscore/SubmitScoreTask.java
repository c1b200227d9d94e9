/*
 * Uploads the score on a background thread and handles the outcome on the main thread. A non-null
 * error code from the manager becomes an Exception that is returned as the task result. Whether or
 * not there is an error, progress is hidden. On error, a dialog shows the message and any listener
 * gets onFailure with code 2. On success, any open dialog and the high score view are closed, and
 * any listener gets onSuccess with code 2.
 */
package vn.calridor.util.qplayhighscore;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;

import vn.calridor.util.network.NetworkUtils;

class SubmitScoreTask extends AsyncTask {

	final HighScoreManager manager;
	
	SubmitScoreTask(HighScoreManager manager) {
		this.manager = manager;
	}

	protected Exception submitScore(String... params) {
		Exception err = null;
		try {
			// Looper.prepare throws if the thread already has a looper, so that exception is
			// ignored.
			Looper.prepare();
		} catch (Exception e) {
		}
		try {
			String errorCode = manager.uploadAsVirtualUser();
			if (errorCode != null) {
				throw new Exception(errorCode);
			}
		} catch (Exception e) {
			err = e;
		}
		return err;
	}

	protected void onSubmitResult(Exception error) {
		if (error != null) {
			manager.hideProgress();
			AlertDialog.Builder builder = new AlertDialog.Builder(manager.activity);
			builder.setMessage("Có lỗi: " + NetworkUtils.getErrorMessage(error));
			builder.setNegativeButton("OK", null);
			builder.show();
			if (manager.listener != null) {
				manager.listener.onFailure(manager, 2);
			}
		} else {
			manager.hideProgress();
			if (manager.dialog != null && manager.dialog.isShowing()) {
				manager.dialog.dismiss();
			}
			manager.dismissHighScoreView();
			if (manager.listener != null) {
				manager.listener.onSuccess(manager, 2);
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return submitScore();
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onSubmitResult((Exception)result);
	}
	
}
