/*
 * A name and value pair that parcels itself: writeToParcel writes name and then value, and the
 * Parcel constructor reads them back in that order. That constructor is protected so subclasses
 * such as Skuproperty can reuse it from their own CREATOR and unparcel as their own type.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product attribute (ProductGroupItem.properties), shown as "name：value".
 */
public class ProductGroupItemPropertie extends BaseBean implements Parcelable {
	private String name;
	private String value;

	/**
	 * Needed beside the Parcel constructor so an empty bean can be made.
	 */
	public ProductGroupItemPropertie() {
	}

	protected ProductGroupItemPropertie(Parcel in) {
		name = in.readString();
		value = in.readString();
	}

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

	public static final Creator<ProductGroupItemPropertie> CREATOR = new Creator<ProductGroupItemPropertie>() {
		@Override
		public ProductGroupItemPropertie createFromParcel(Parcel in) {
			return new ProductGroupItemPropertie(in);
		}

		@Override
		public ProductGroupItemPropertie[] newArray(int size) {
			return new ProductGroupItemPropertie[size];
		}
	};
}
