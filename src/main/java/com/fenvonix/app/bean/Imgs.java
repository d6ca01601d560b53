/*
 * Carries one view-image string and makes it Parcelable, so it can travel inside Item. Writing and
 * reading each handle exactly that one string, so both must change together.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Imgs extends BaseBean implements Parcelable {
	
	private String viewimage;

	
	public String getViewimage() {
		return viewimage;
	}

	public void setViewimage(String viewimage) {
		this.viewimage = viewimage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(viewimage);
	}
	
	 /**
	  * Returns the same CREATOR object that Parcel looks up when it rebuilds an Imgs.
	  */
	 public static Creator<Imgs> getCreator() {
			return CREATOR;
		}

		public static final Creator<Imgs> CREATOR = new Creator<Imgs>() {

		@Override
		public Imgs createFromParcel(Parcel in) {
			Imgs info = new Imgs();
			info.viewimage = in.readString();
			return info;
		}

		@Override
		public Imgs[] newArray(int size) {
			return new Imgs[size];
		}
	};
}
