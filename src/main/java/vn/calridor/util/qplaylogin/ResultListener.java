package vn.calridor.util.qplaylogin;

public interface ResultListener{
	void onSuccess(LoginRequest request, String md5, String phoneNumber, int init, String assistPhone, Exception ex);
	void onFailure(LoginRequest request, String md5, String phoneNumber, int init, String assistPhone, Exception ex);
}
