/*
 * Callback pair reporting the outcome of a login request, with credentials, status, message and
 * error.
 */
package vn.calridor.util.qplaylogin;

public interface ResultListener{
	void onSuccess(LoginRequest request, String username, String password, int status, String message, Exception error);
	void onFailure(LoginRequest request, String username, String password, int status, String message, Exception error);
}
