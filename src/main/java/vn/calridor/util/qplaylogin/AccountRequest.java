/*
 * Sends account requests over HTTP: login posts type 1 with username and password, and register
 * posts type 2 with sex, a fixed company value and an optional phone number. Each call builds a
 * new sender, records the request type and starts a LoginTask, which reads the request,
 * requestType and listener fields from this object.
 */
package vn.calridor.util.qplaylogin;

import vn.calridor.util.http.HttpListener;
import vn.calridor.util.http.HttpSender;

public class AccountRequest {
	HttpListener listener;
	HttpSender request;
	int requestType;
	public AccountRequest(HttpListener listener){
		this.listener = listener;
	}
	public void login(String userName, String pass){
		request = new HttpSender("http://connectdb.service.example/checkdb");
		request.clearParams();
		request.addParam("type", String.valueOf(1));
		request.addParam("username", userName);
		request.addParam("password", pass);
		// LoginTask passes requestType back to the listener, so a caller can tell a login reply
		// (1) from a register reply (2).
		this.requestType = 1;
		(new LoginTask(this)).execute();
	}
	public void register(String userName, String pass, String sex, String phone){
		request = new HttpSender("http://connectdb.service.example/checkdb");
		request.clearParams();
		request.addParam("type", String.valueOf(2));
		request.addParam("username", userName);
		request.addParam("password", pass);
		request.addParam("sex", sex);
		request.addParam("company", "1000");
		// A null or empty phone number leaves the phoneNumber parameter out of the request.
		if (phone!= null && !phone.equals(""))
			request.addParam("phoneNumber", phone);
		this.requestType = 2;
		(new LoginTask(this)).execute();
	}
}
