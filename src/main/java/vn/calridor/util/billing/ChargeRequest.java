/*
 * Builds one HTTP GET against the billing service and runs it off the main thread through
 * ChargeTask, whose result comes back through ChargeHandler to the listener. Each public call
 * replaces the sender and sets action, which tells the listener which request answered (1 for the
 * number lookup, 2 for a charge). It then starts the task, so one request object carries one call
 * at a time.
 */
package vn.calridor.util.billing;

import android.os.Handler;

import vn.calridor.util.http.HttpListener;
import vn.calridor.util.http.HttpSender;

public class ChargeRequest {
	HttpSender sender;
	int action;
	int retryCount;
	HttpListener listener;
	
	/**
	 * Created during construction, so replies are delivered on the thread that built this request.
	 */
	Handler handler = new ChargeHandler(this);

	public ChargeRequest(HttpListener listener) {
		super();
		this.listener = listener;
	}

	public void runTask() {
		new ChargeTask(this).execute();
	}

	public void fetchMsisdn(String nw) {
		this.sender = new HttpSender("http://api.service.example:8080/api/get-msisdn");
		sender.clearParams();
		if (nw != null) {
			sender.addParam("nw", nw);
		}
		this.action = 1;
		this.runTask();
	}
	
	/**
	 * Gui yeu cau thanh toan API
	 * @param appKey Ma app
	 * @param prize Gia
	 * @param description Chu thich
	 * @param nw Nha cung cap
	 * @param msisdn So dien thoai
	 */
	public void charge(String appKey, int prize, String description,
			String nw, String msisdn) {
		sender = new HttpSender("http://api.service.example:8080/api/charging");
		sender.clearParams();
		// The amount is sent as decimal text, so 15000 becomes "15000". A null description is sent
		// as an empty value, while a null network or number is left out.
		sender.addParam("prize", prize + "");
		sender.addParam("name", appKey);
		sender.addParam("description",
				description == null ? "" : description);
		sender.addParam("user_name_api", "YOUR_API_USER_NAME");
		sender.addParam("password_api", "YOUR_API_PASSWORD");
		if (nw != null) {
			sender.addParam("nw", nw);
		}
		if (msisdn != null) {
			sender.addParam("msisdn", msisdn);
		}
		this.action = 2;
		// Arms ChargeTask's single retry on a 201 reply. fetchMsisdn does not set this count, so
		// on a fresh request it stays 0 and no retry happens.
		this.retryCount = 1;
		this.runTask();
	}
}
