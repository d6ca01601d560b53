package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One SKU attribute of an item (ProductGroupItem.skuproperty), e.g. 颜色 / 尺码.
 */
public class Skuproperty extends BaseBean implements Parcelable {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
	}

	public static final Creator<Skuproperty> CREATOR = new Creator<Skuproperty>() {
		@Override
		public Skuproperty createFromParcel(Parcel in) {
			Skuproperty info = new Skuproperty();
			info.name = in.readString();
			info.value = in.readString();
			return info;
		}

		@Override
		public Skuproperty[] newArray(int size) {
			return new Skuproperty[size];
		}
	};
}
