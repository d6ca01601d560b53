package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product attribute (ProductGroupItem.properties), shown as "name：value".
 */
public class ProductGroupItemPropertie extends BaseBean implements Parcelable {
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

	public static final Creator<ProductGroupItemPropertie> CREATOR = new Creator<ProductGroupItemPropertie>() {
		@Override
		public ProductGroupItemPropertie createFromParcel(Parcel in) {
			ProductGroupItemPropertie info = new ProductGroupItemPropertie();
			info.name = in.readString();
			info.value = in.readString();
			return info;
		}

		@Override
		public ProductGroupItemPropertie[] newArray(int size) {
			return new ProductGroupItemPropertie[size];
		}
	};
}
