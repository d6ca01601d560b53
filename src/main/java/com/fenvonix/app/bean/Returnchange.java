/*
 * Reuses Productdetail's single description and its parcel layout. The private Parcel constructor
 * hands off to the protected one, so both types read the same single string.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;

/**
 * The return and exchange note of a product detail (lines separated by &lt;br/&gt;). Same shape as
 * a description block; its own CREATOR so it is unparcelled as this type.
 */
public class Returnchange extends Productdetail {
	public Returnchange() {
	}

	private Returnchange(Parcel in) {
		super(in);
	}

	public static final Creator<Returnchange> CREATOR = new Creator<Returnchange>() {
		@Override
		public Returnchange createFromParcel(Parcel in) {
			return new Returnchange(in);
		}

		@Override
		public Returnchange[] newArray(int size) {
			return new Returnchange[size];
		}
	};
}
