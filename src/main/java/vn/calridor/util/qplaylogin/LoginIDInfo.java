/*
 * Parcelable holder for a game's login layout and view ids plus its platform string. It is written
 * to and read back from a Parcel field by field, with fixed order on both sides.
 */
package vn.calridor.util.qplaylogin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The calling game's layout and view ids for the login screens (LoginScreen, LoginScreen2), and its platform.
 */
public class LoginIDInfo implements Parcelable {
	/**
	 * The platform looks up this static field by the name CREATOR when it rebuilds instances from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<LoginIDInfo> CREATOR = new LoginIDInfoCreator();

	public final int layoutId;
	public final int rememberCheckId;
	public final int usernameFieldId;
	public final int passwordFieldId;
	public final int registerButtonId;
	public final int loginButtonId;
	public final int closeButtonId;
	public final String platform;

	public LoginIDInfo(int layoutId, int rememberCheckId, int usernameFieldId, int passwordFieldId,
			int registerButtonId, int loginButtonId, int closeButtonId, String platform) {
		this.layoutId = layoutId;
		this.rememberCheckId = rememberCheckId;
		this.usernameFieldId = usernameFieldId;
		this.passwordFieldId = passwordFieldId;
		this.registerButtonId = registerButtonId;
		this.loginButtonId = loginButtonId;
		this.closeButtonId = closeButtonId;
		this.platform = platform;
	}

	LoginIDInfo(Parcel source) {
		// Java evaluates arguments left to right, so the seven readInt calls and the readString
		// run in the order writeToParcel writes them; reordering or adding a field on one side
		// only shifts every later value.
		this(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt(),
				source.readInt(), source.readInt(), source.readString());
	}

	public int describeContents() {
		// 0 because none of the fields is a file descriptor.
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(layoutId);
		dest.writeInt(rememberCheckId);
		dest.writeInt(usernameFieldId);
		dest.writeInt(passwordFieldId);
		dest.writeInt(registerButtonId);
		dest.writeInt(loginButtonId);
		dest.writeInt(closeButtonId);
		dest.writeString(platform);
	}
}
