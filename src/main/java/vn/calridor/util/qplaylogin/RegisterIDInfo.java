/*
 * Parcelable holder for the seven layout and view ids of the register screens, written to a Parcel
 * and read back from one as seven ints.
 */
package vn.calridor.util.qplaylogin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The calling game's layout and view ids for the register screens (RegisterScreen, RegisterDialog).
 */
public class RegisterIDInfo implements Parcelable {
	/**
	 * The platform looks up this static field by the name CREATOR to rebuild instances.
	 */
	public static final Parcelable.Creator CREATOR = new RegisterIDInfoCreator();

	public final int layoutId;
	public final int usernameId;
	public final int passwordId;
	public final int confirmPasswordId;
	public final int submitButtonId;
	public final int closeButtonId;
	public final int genderRadioId;

	public RegisterIDInfo(int layoutId, int usernameId, int passwordId, int confirmPasswordId,
			int submitButtonId, int closeButtonId, int genderRadioId) {
		this.layoutId = layoutId;
		this.usernameId = usernameId;
		this.passwordId = passwordId;
		this.confirmPasswordId = confirmPasswordId;
		this.submitButtonId = submitButtonId;
		this.closeButtonId = closeButtonId;
		this.genderRadioId = genderRadioId;
	}

	RegisterIDInfo(Parcel source) {
		// Reads in writeToParcel's order, which Java's left-to-right argument evaluation
		// guarantees; both sides must list the same seven fields in the same sequence.
		this(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt(),
				source.readInt(), source.readInt());
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(layoutId);
		dest.writeInt(usernameId);
		dest.writeInt(passwordId);
		dest.writeInt(confirmPasswordId);
		dest.writeInt(submitButtonId);
		dest.writeInt(closeButtonId);
		dest.writeInt(genderRadioId);
	}
}
