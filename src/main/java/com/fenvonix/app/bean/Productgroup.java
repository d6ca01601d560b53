/*
 * Represents a product group (color, group number, image code, a recommendation reason and its
 * presence flag, and its list of ProductGroupItem entries) and parcels it for passing between
 * Android components. writeToParcel and createFromParcel share a six-value order. productlist is
 * written with writeList and read into a new list using ProductGroupItem's class loader, so each
 * element is rebuilt through ProductGroupItem.CREATOR.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Productgroup extends BaseBean implements Parcelable{
	private String color;
	private String groupno;
	private String imageitemcode;
	private Recommendreson recommendreason;
	private String isexistrecommendreson;
	private List<ProductGroupItem> productlist;
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getGroupno() {
		return groupno;
	}
	public void setGroupno(String groupno) {
		this.groupno = groupno;
	}
	public String getImageitemcode() {
		return imageitemcode;
	}
	public void setImageitemcode(String imageitemcode) {
		this.imageitemcode = imageitemcode;
	}
	public Recommendreson getRecommendreason() {
		return recommendreason;
	}
	public void setRecommendreason(Recommendreson recommendreason) {
		this.recommendreason = recommendreason;
	}
	public List<ProductGroupItem> getProductlist() {
		return productlist;
	}
	public String getIsexistrecommendreson() {
		return isexistrecommendreson;
	}

	public void setIsexistrecommendreson(String isexistrecommendreson) {
		this.isexistrecommendreson = isexistrecommendreson;
	}
	public void setProductlist(List<ProductGroupItem> productlist) {
		this.productlist = productlist;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(color);
		dest.writeString(groupno);
		dest.writeString(imageitemcode);
		// recommendreason goes through writeParcelable, so Recommendreson must be Parcelable; a
		// null value is read back as null.
		dest.writeParcelable(recommendreason, flags);
		dest.writeString(isexistrecommendreson);
		dest.writeList(productlist);
	}
	public static final Creator<Productgroup> CREATOR = new Creator<Productgroup>() {
		@Override
		public Productgroup createFromParcel(Parcel in) {
			Productgroup info = new Productgroup();
			info.color = in.readString();
			info.groupno = in.readString();
			info.imageitemcode = in.readString();
			info.recommendreason = in.readParcelable(Recommendreson.class.getClassLoader());
			info.isexistrecommendreson = in.readString();
			// Always true on a new instance; readList needs an existing list, and a productlist
			// that was null on the writing side comes back as an empty list.
			if (info.productlist==null){
				info.productlist= new ArrayList<>();
			}
			in.readList(info.productlist,ProductGroupItem.class.getClassLoader());
			return info;
		}

		@Override
		public Productgroup[] newArray(int size) {
			return new Productgroup[size];
		}
	};
}
