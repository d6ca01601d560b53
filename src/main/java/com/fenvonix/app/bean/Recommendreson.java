/*
 * Value object for one recommendation entry that implements Parcelable, so it can be passed
 * between Android components. It holds five strings (shop id, shop name, head image URL, reason
 * and date) and a RecommendVideo_Product reference. writeToParcel and CREATOR move the strings
 * through a Parcel.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Recommendreson extends BaseBean implements Parcelable{

	private String shopid;
	private String shopname;
	private String shopheadurl;
	private String recommendreson;
	private String recommenddate;
	/**
	 * Read and written only through getRecommendVideo_Product and setRecommendVideo_Product.
	 */
	private RecommendVideo_Product recommendvideo;
	
	public RecommendVideo_Product getRecommendVideo_Product() {
		return recommendvideo;
	}
	public void setRecommendVideo_Product(RecommendVideo_Product recommendvideo) {
		this.recommendvideo = recommendvideo;
	}	
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getShopheadurl() {
		return shopheadurl;
	}
	public void setShopheadurl(String shopheadurl) {
		this.shopheadurl = shopheadurl;
	}
	public String getRecommendreson() {
		return recommendreson;
	}
	public void setRecommendreson(String recommendreson) {
		this.recommendreson = recommendreson;
	}
	public String getRecommenddate() {
		return recommenddate;
	}
	public void setRecommenddate(String recommenddate) {
		this.recommenddate = recommenddate;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shopid);
		dest.writeString(shopname);
		dest.writeString(shopheadurl);
		dest.writeString(recommendreson);
		dest.writeString(recommenddate);
	}
	
	public static final Parcelable.Creator<Recommendreson> CREATOR = new Creator<Recommendreson>() {

		@Override
		public Recommendreson createFromParcel(Parcel source) {
			Recommendreson info = new Recommendreson();
			info.setShopid(source.readString());
			info.setShopname(source.readString());
			info.setShopheadurl(source.readString());
			info.setRecommendreson(source.readString());
			info.setRecommenddate(source.readString());
			return info;
		}

		@Override
		public Recommendreson[] newArray(int size) {
			return new Recommendreson[size];
		}
	};
}
