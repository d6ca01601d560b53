/*
 * Parcelable so a product's brand can travel in an Intent or in saved state. writeToParcel writes
 * url and then description, and CREATOR reads them back in the same order.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The brand of a product detail: logo URL and description.
 */
public class Brandinfo extends BaseBean implements Parcelable {
	private String url;
	private String description;

	public String getUrl() {
		return url;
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
		// This order must match createFromParcel; swapping one side would mix up the two strings.
		dest.writeString(url);
		dest.writeString(description);
	}

	public static final Creator<Brandinfo> CREATOR = new Creator<Brandinfo>() {
		@Override
		public Brandinfo createFromParcel(Parcel in) {
			// Built with the no-arg constructor and filled field by field, which is why the fields
			// are not final.
			Brandinfo info = new Brandinfo();
			info.url = in.readString();
			info.description = in.readString();
			return info;
		}

		@Override
		public Brandinfo[] newArray(int size) {
			return new Brandinfo[size];
		}
	};
}
