/*
 * Runs the owner's prepared HTTP request in the background with GET, then reports the reply to the
 * owner's listener on completion, tagged with the owner's request type.
 */
package vn.calridor.util.qplaylogin;

import android.os.AsyncTask;
import vn.calridor.util.http.HttpMethod;

class LoginTask extends AsyncTask<String,Void,String>{

	final AccountRequest owner;
	LoginTask(AccountRequest obj){
		super();
		owner = obj;
	}
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try{
			result = owner.request.send(HttpMethod.GET);
		}catch(Exception ex){
			// any failure is reported as a null result
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result means the request threw, and it is reported with status 3.
		if (result == null){
			if (owner.listener != null)
				owner.listener.onFailure(owner.requestType, 3, null);
		}else if ("1".equals(result.split("\\|")[0])){
			if (owner.listener != null)
				owner.listener.onSuccess(owner.requestType, 1, result);
		}else if (owner.listener != null){
			owner.listener.onFailure(owner.requestType, 0, result);
		}
	}

}
