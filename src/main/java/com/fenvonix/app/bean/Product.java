/*
 * Models one product with ids, names, status, stock, description, images, price, sort order, like
 * count and a recommended video, and moves it between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel form a positional pair: every value written must be
 * read back in the same order with the matching int or String call. The recommended video is not
 * parcelled as an object; only its file and time strings are written, and the reader rebuilds a
 * RecommendVideo from them.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * ClassName: Product 
 * @Description: 产品实体
 */
public class Product extends BaseBean implements Parcelable{
	public static final String S_YUAN="\uffe5";
	/**
	 * Named values for publishstatus; neither the setter nor the parcel code checks the field
	 * against them, so any int passes through unchanged.
	 */
	public static final int PUBLISHSTATUS_UNPUBLISH = 0;
	public static final int PUBLISHSTATUS_PUBLISH = 1;
	/**产品ID
	 * 
	 */
	private int productid;
	private String distributorproductid;//分销商对此产品的编号
	private String productname;//产品名称
	private String producttype;//产品类型”华为nova办公”,
	private int publishstatus;//是否发布
	private int inventory;// 商家库存，减法，
	private String description;//产品描述
	private String groupid;
	private String imageitemcode;
	private Imgurls imgurls;
	private String itemurl;
	private Price price;
	private String recommendreason;//享受礼品说明

	private int sortnum;
	private int likecount;//点赞数量

	private RecommendVideo recommendvideo;

	public RecommendVideo getRecommendvideo() {
		return recommendvideo;
	}

	public void setRecommendvideo(RecommendVideo recommendvideo) {
		this.recommendvideo = recommendvideo;
	}

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public String getDistributorproductid() {
		return distributorproductid;
	}

	public void setDistributorproductid(String distributorproductid) {
		this.distributorproductid = distributorproductid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public int getPublishstatus() {
		return publishstatus;
	}

	public void setPublishstatus(int publishstatus) {
		this.publishstatus = publishstatus;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getImageitemcode() {
		return imageitemcode;
	}

	public void setImageitemcode(String imageitemcode) {
		this.imageitemcode = imageitemcode;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public String getItemurl() {
		return itemurl;
	}

	public void setItemurl(String itemurl) {
		this.itemurl = itemurl;
	}

	public Imgurls getImgurls() {
		return imgurls;
	}

	public void setImgurls(Imgurls imgurls) {
		this.imgurls = imgurls;
	}

	public String getRecommendreason() {
		return recommendreason;
	}

	public void setRecommendreason(String recommendreason) {
		this.recommendreason = recommendreason;
	}

	public int getSortnum() {
		return sortnum;
	}
	public void setSortnum(int sortnum) {
		this.sortnum = sortnum;
	}
	public int getLikecount() {
		return likecount;
	}
	public void setLikecount(int likecount) {
		this.likecount = likecount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes 17 values; recommendvideo goes as its file and time. Keep this order identical to
		// createFromParcel.
		dest.writeInt(productid);
		dest.writeString(distributorproductid);
		dest.writeString(productname);
		dest.writeString(producttype);
		dest.writeInt(publishstatus);
		dest.writeInt(inventory);
		dest.writeString(description);
		dest.writeString(groupid);
		dest.writeString(imageitemcode);
		// imgurls and price go through writeParcelable, so their types must implement Parcelable;
		// a null field is written as null and read back as null.
		dest.writeParcelable(imgurls, flags);
		dest.writeParcelable(price,flags);
		dest.writeString(itemurl);
		dest.writeString(recommendreason);
		dest.writeInt(sortnum);
		dest.writeInt(likecount);
		// Each video string is guarded separately, so a missing video still writes two null
		// strings and the reader always finds the same number of values.
		dest.writeString(recommendvideo == null ? null : recommendvideo.getFile());
		dest.writeString(recommendvideo == null ? null : recommendvideo.getTime());


	}

	/**
	 * createFromParcel starts from a default Product and assigns every field in the order
	 * writeToParcel wrote them.
	 */
	public static final Creator<Product> CREATOR=new Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel in) {
			Product info=new Product();
			info.productid=in.readInt();
            info.distributorproductid=in.readString();
            info.productname=in.readString();
            info.producttype=in.readString();
            info.publishstatus=in.readInt();
            info.inventory=in.readInt();
            info.description=in.readString();
            info.groupid=in.readString();
            info.imageitemcode=in.readString();
            // The Imgurls and Price class loaders let readParcelable locate those classes'
            // CREATORs when rebuilding them.
            info.imgurls=in.readParcelable(Imgurls.class.getClassLoader());
            info.price=in.readParcelable(Price.class.getClassLoader());
            info.itemurl=in.readString();
			info.recommendreason=in.readString();

			info.sortnum=in.readInt();
			info.likecount=in.readInt();
			// A RecommendVideo is always created here, even when the writing side had none; in
			// that case the result holds a non-null recommendvideo whose file and time are both
			// null.
			info.recommendvideo=new RecommendVideo();
			// File is read before time, matching the order the two strings were written.
			info.recommendvideo.setFile(in.readString());
			info.recommendvideo.setTime(in.readString());


            return info;
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};
}
