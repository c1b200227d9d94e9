/*
 * Callback for a credentials form being submitted or closed.
 */
package vn.calridor.util.qplaylogin;

public interface SubmitListener {
	void onSubmit(String userName, String password);
	void onClose();
}
