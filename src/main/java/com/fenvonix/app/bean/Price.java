/*
 * Parcelable wrapper around one price string. CREATOR rebuilds it through the no-arg constructor
 * and sets the field directly.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product's price as the shop lists read it (JSON key currentprice), kept as sent.
 */
public class Price extends BaseBean implements Parcelable {

	/**
	 * Kept as the sent string, so AddProductAdapter can put a currency sign in front without
	 * number formatting altering it.
	 */
	private String currentprice; // 当前价格

	public String getCurrentprice() {
		return currentprice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(currentprice);
	}

	public static final Creator<Price> CREATOR = new Creator<Price>() {

		@Override
		public Price createFromParcel(Parcel in) {
			Price info = new Price();
			info.currentprice = in.readString();
			return info;
		}

		@Override
		public Price[] newArray(int size) {
			return new Price[size];
		}
	};
}
