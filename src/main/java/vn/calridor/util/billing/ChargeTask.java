/*
 * Sends the owner's prepared request in the background and, back on the main thread, sorts the
 * pipe-separated reply by its first field. A leading 0 posts success, a 201 on the first try
 * reruns the same sender once, and anything else posts failure. A null reply posts -1, and any
 * exception thrown while sending also ends as a null reply.
 */
package vn.calridor.util.billing;

import android.os.AsyncTask;
import android.os.Message;

import vn.calridor.util.http.HttpMethod;

class ChargeTask extends AsyncTask<String, Void, String> {

	final ChargeRequest owner;

	ChargeTask(ChargeRequest owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(String... params) {
		return doRequest(params);
	}

	protected String doRequest(String... params) {
		String result = null;
		try {
			result = owner.sender.send(HttpMethod.GET);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {
		if (result == null) {
			owner.handler.sendEmptyMessage(-1);
		} else {
			// For example, the reply "0|abc" gives fields[0] "0", while an empty reply gives one
			// empty field and so counts as a failure.
			String[] fields = result.split("\\|");
			if ("0".equals(fields[0])) {
				Message msg = owner.handler.obtainMessage(1, result);
				owner.handler.sendMessage(msg);
			} else if ("201".equals(fields[0]) && owner.retryCount == 1) {
				// Raising the count to 2 before rerunning makes a second 201 fall through to
				// failure.
				owner.retryCount++;
				ChargeTask task = new ChargeTask(owner);
				task.execute();
			} else {
				Message msg = owner.handler.obtainMessage(0, result);
				owner.handler.sendMessage(msg);
			}
		}
	}
}
