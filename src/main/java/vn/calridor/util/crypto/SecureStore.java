/*
 * A PurchaseStore subclass that passes its constructor arguments through unchanged and supplies
 * defaultToken as its token.
 */
package vn.calridor.util.crypto;

import android.content.Context;

public class SecureStore extends PurchaseStore {
	public SecureStore(Context context, String fileName, 
			String password, int keyGroup){
		super(context,fileName,password,keyGroup);
	}

	@Override
	protected String generateToken() {
		return defaultToken();
	}
}
