/*
 * Reuses the name and value and their parcel order from its parent. The private Parcel constructor
 * hands off to the protected one, so only the type produced by CREATOR differs.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;

/**
 * One SKU attribute of an item (ProductGroupItem.skuproperty), e.g. 颜色 / 尺码. Same shape as a
 * product attribute; its own CREATOR so an unparcelled list keeps this type.
 */
public class Skuproperty extends ProductGroupItemPropertie {
	public Skuproperty() {
	}

	private Skuproperty(Parcel in) {
		super(in);
	}

	public static final Creator<Skuproperty> CREATOR = new Creator<Skuproperty>() {
		@Override
		public Skuproperty createFromParcel(Parcel in) {
			return new Skuproperty(in);
		}

		@Override
		public Skuproperty[] newArray(int size) {
			return new Skuproperty[size];
		}
	};
}
