/*
 * Parcelable creator for LoginIDInfo. Android calls createFromParcel and newArray, which forward
 * to helpers that build one instance from the parcel or allocate an empty array of the given size.
 */
package vn.calridor.util.qplaylogin;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginIDInfoCreator implements
		Parcelable.Creator<LoginIDInfo> {

	public LoginIDInfo createLoginIDInfo(Parcel source) {
		return new LoginIDInfo(source);
	}

	public LoginIDInfo[] newLoginIDInfoArray(int size) {
		return new LoginIDInfo[size];
	}

	public LoginIDInfo createFromParcel(Parcel source) {
		return createLoginIDInfo(source);
	}

	public LoginIDInfo[] newArray(int size) {
		return newLoginIDInfoArray(size);
	}
}
