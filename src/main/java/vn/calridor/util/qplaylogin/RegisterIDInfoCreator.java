/*
 * Parcelable creator for RegisterIDInfo: createFromParcel builds one through its Parcel
 * constructor, and newArray returns an empty typed array of the requested size.
 */
package vn.calridor.util.qplaylogin;

import android.os.Parcel;
import android.os.Parcelable;

class RegisterIDInfoCreator implements Parcelable.Creator {
  public RegisterIDInfo createInfo(Parcel source) {
    return new RegisterIDInfo(source);
  }

  public RegisterIDInfo[] createInfoArray(int size) {
    return new RegisterIDInfo[size];
  }

  @Override
  public Object createFromParcel(Parcel source) {
    return createInfo(source);
  }

  @Override
  public Object[] newArray(int size) {
    return createInfoArray(size);
  }
}
