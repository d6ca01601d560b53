/*
 * Parcelable holder of one HTML string. Its protected Parcel constructor is the only place the
 * field is read back, and subclasses such as Returnchange share it.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product description block (ProDuctDetails.productdetail): HTML shown in the introduction's web view.
 */
public class Productdetail extends BaseBean implements Parcelable {
	private String description;

	public Productdetail() {
	}

	protected Productdetail(Parcel in) {
		description = in.readString();
	}

	public String getDescription() {
		return description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes one string only. A subclass that adds fields must change this method and the
		// Parcel constructor together.
		dest.writeString(description);
	}

	public static final Creator<Productdetail> CREATOR = new Creator<Productdetail>() {
		@Override
		public Productdetail createFromParcel(Parcel in) {
			return new Productdetail(in);
		}

		@Override
		public Productdetail[] newArray(int size) {
			return new Productdetail[size];
		}
	};
}
