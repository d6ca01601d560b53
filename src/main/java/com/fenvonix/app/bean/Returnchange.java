package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The return and exchange note of a product detail (lines separated by &lt;br/&gt;).
 */
public class Returnchange extends BaseBean implements Parcelable {
	private String description;

	public String getDescription() {
		return description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(description);
	}

	public static final Creator<Returnchange> CREATOR = new Creator<Returnchange>() {
		@Override
		public Returnchange createFromParcel(Parcel in) {
			Returnchange info = new Returnchange();
			info.description = in.readString();
			return info;
		}

		@Override
		public Returnchange[] newArray(int size) {
			return new Returnchange[size];
		}
	};
}
