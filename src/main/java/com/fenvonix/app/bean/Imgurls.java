/*
 * Carries one grid-image string as a Parcelable bean, built either empty or with the string
 * already set.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Imgurls extends BaseBean implements Parcelable {
	
	private String gridimage;


	public String getGridimage() {
		return gridimage;
	}

	public void setGridimage(String gridimage) {
		this.gridimage = gridimage;
	}

	public Imgurls(String gridimage) {
		super();
		this.gridimage = gridimage;
	}

	/**
	 * CREATOR relies on this no-argument constructor and fills the field from the parcel
	 * afterwards.
	 */
	public Imgurls() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the single field, and createFromParcel must read it back from the same position.
		dest.writeString(gridimage);
	}
	
	 public static final Creator<Imgurls> CREATOR = new Creator<Imgurls>() {

			@Override
			public Imgurls createFromParcel(Parcel in) {
				Imgurls info = new Imgurls();
				info.gridimage = in.readString();
				return info;
			}

			@Override
			public Imgurls[] newArray(int size) {
				return new Imgurls[size];
			}
		};

	
	
}
