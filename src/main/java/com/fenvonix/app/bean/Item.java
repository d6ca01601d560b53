/*
 * Describes a product with its brand, category, URL, ids, names, stock and added flags, and its
 * nested image and price beans, and flattens all of it into a Parcel. writeToParcel and
 * createFromParcel form a pair that handles the same eleven values in the same order. A field
 * added to one must be added at the same position in the other, or every later value is misread.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Item extends BaseBean implements Parcelable {

	private Imgs imgs;
	// ---------
	private String brandname;// 品牌
	private int itemcategoryid;
	private String itemurl;
	private String productid;
	// ---------
	private String brandenglishname;
	private String name;// 商品名
	private int brandid;// 品牌id
	private Price prices;// 商品价格
	private boolean isstock;
	private boolean isadded;




	public boolean isIsadded() {
		return isadded;
	}

	public void setIsadded(boolean isadded) {
		this.isadded = isadded;
	}

	public Imgs getImgs() {
		return imgs;
	}

	public void setImgs(Imgs imgs) {
		this.imgs = imgs;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public int getItemcategoryid() {
		return itemcategoryid;
	}

	public void setItemcategoryid(int itemcategoryid) {
		this.itemcategoryid = itemcategoryid;
	}

	public String getItemurl() {
		return itemurl;
	}

	public void setItemurl(String itemurl) {
		this.itemurl = itemurl;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getBrandenglishname() {
		return brandenglishname;
	}

	public void setBrandenglishname(String brandenglishname) {
		this.brandenglishname = brandenglishname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBrandid() {
		return brandid;
	}

	public void setBrandid(int brandid) {
		this.brandid = brandid;
	}

	public Price getPrices() {
		return prices;
	}

	public void setPrices(Price prices) {
		this.prices = prices;
	}

	public boolean isIsstock() {
		return isstock;
	}

	public void setIsstock(boolean isstock) {
		this.isstock = isstock;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Nested beans go through writeParcelable, which also records a null, so a missing imgs or
		// prices reads back as null.
		dest.writeParcelable(imgs, flags);
		dest.writeString(brandname);
		dest.writeInt(itemcategoryid);
		dest.writeString(itemurl);
		dest.writeString(productid);
		dest.writeString(brandenglishname);
		dest.writeString(name);
		dest.writeInt(brandid);
		dest.writeParcelable(prices, flags);
		// Booleans are stored as one byte each: 1 for true and 0 for false.
		dest.writeByte((byte) (isstock ? 1 : 0));
		dest.writeByte((byte) (isIsadded() ? 1 : 0));
	}

	/**
	 * Returns CREATOR, the factory that Parcel uses to rebuild an Item.
	 */
	public static Creator<Item> getCreator() {
		return CREATOR;
	}

	public static final Creator<Item> CREATOR = new Creator<Item>() {

		@Override
		public Item createFromParcel(Parcel in) {
			Item info = new Item();

			// Reads must follow the write order exactly, and each nested type's class loader lets
			// readParcelable resolve that type.
			info.imgs = in.readParcelable(Imgs.class.getClassLoader());
			info.brandname = in.readString();
			info.itemcategoryid = in.readInt();
			info.itemurl = in.readString();
			info.productid = in.readString();
			info.brandenglishname = in.readString();
			info.name = in.readString();
			info.brandid = in.readInt();
			info.prices = in.readParcelable(Price.class.getClassLoader());
			// Any byte other than 1 reads as false, which matches the 1 and 0 written above.
			info.isstock = in.readByte() == 1;
			info.setIsadded(in.readByte() == 1);
			return info;
		}

		@Override
		public Item[] newArray(int size) {
			return new Item[size];
		}
	};
}
