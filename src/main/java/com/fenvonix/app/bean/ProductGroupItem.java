/*
 * Describes one selectable item inside a product group: names, item code, several price and income
 * figures kept as strings, like count, three image URL lists, SKU properties, stock, publish
 * status, link, extra properties and a name, and it is passed between Android components as a
 * Parcelable. writeToParcel emits eighteen values and CREATOR.createFromParcel reads them back in
 * the same order, so adding or moving a field means changing both. String lists go through
 * writeStringList and readStringList, object lists through writeList and readList.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: ProductGroupItem 
 * @Description: 产品组元素实体
 */
public class ProductGroupItem extends BaseBean implements Parcelable{
	private String shortname; //简略名称，为空返回名称name
	private String itemcode; //系统产品编号
    /**
     * Stored as a String, so this class does no parsing or sign check; the display rule in the
     * note is not applied here.
     */
    private String preincome; //赚钱预期，＜＝0则不显示
    private String friendprice; //好友价，=商家价格﹣预期
	private String partnerprice; //赠送价格或者原价；与好友价格相同
	private String discount;//折扣值
	private String marketprice; //市场价，厂商指导价，划线价
	private String likepeople; //喜欢人数
	private List<String> largeimgurl; //大图256 256 大图像网址
    private List<String> smallimgurl; //小图像网址32 32 小图
	private List<String> bigimageurl; //中图160 160 中图像网址
	private String rmadescription; //保险产品描述；空则不显示
	private List<Skuproperty> skuproperty; //sku属性: 内存=8G4G ；空则不显示
	private String instock;//instock库存=5;空则不显示
	private String publishstatus;//是否发布
	private String url; //产品url
	private List<ProductGroupItemPropertie> properties;
	/**
	 * 使用于定制和加入购物车使用 name 产品组名字
	 */
	private String name;

	public String getShortname() {
		return shortname;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public String getItemcode() {
		return itemcode;
	}
	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}
	public String getPreincome() {
		return preincome;
	}
	public void setPreincome(String preincome) {
		this.preincome = preincome;
	}
	public String getFriendprice() {
		return friendprice;
	}
	public void setFriendprice(String friendprice) {
		this.friendprice = friendprice;
	}
	public String getPartnerprice() {
		return partnerprice;
	}
	public void setPartnerprice(String partnerprice) {
		this.partnerprice = partnerprice;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getMarketprice() {
		return marketprice;
	}
	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}
	public String getLikepeople() {
		return likepeople;
	}
	public void setLikepeople(String likepeople) {
		this.likepeople = likepeople;
	}
	public List<String> getLargeimgurl() {
		return largeimgurl;
	}
	public void setLargeimgurl(List<String> largeimgurl) {
		this.largeimgurl = largeimgurl;
	}
	public List<String> getSmallimgurl() {
		return smallimgurl;
	}

	/**
	 * Alias setter that writes the same bigimageurl field as setBigimageurl, so either name can be
	 * used.
	 */
	public void setBigimgurl(List<String> bigimageurl){setBigimageurl(bigimageurl);}

	/**
	 * Alias getter that returns the same list object as getBigimageurl().
	 */
	public List<String> getBigllimgurl() {
		return getBigimageurl();
	}

	public void setSmallimgurl(List<String> smallimgurl) {
		this.smallimgurl = smallimgurl;
	}
	public String getRmadescription() {
		return rmadescription;
	}
	public void setRmadescription(String rmadescription) {
		this.rmadescription = rmadescription;
	}
	public List<Skuproperty> getSkuproperty() {
		return skuproperty;
	}
	public void setSkuproperty(List<Skuproperty> skuproperty) {
		this.skuproperty = skuproperty;
	}
	public String getInstock() {
		return instock;
	}
	public void setInstock(String instock) {
		this.instock = instock;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public List<ProductGroupItemPropertie> getProperties() {
		return properties;
	}

	public void setProperties(List<ProductGroupItemPropertie> properties) {
		this.properties = properties;
	}

	public List<String> getBigimageurl() {
		return bigimageurl;
	}

	public void setBigimageurl(List<String> bigimageurl) {
		this.bigimageurl = bigimageurl;
	}

	public String getPublishstatus() {
		return publishstatus;
	}

	public void setPublishstatus(String publishstatus) {
		this.publishstatus = publishstatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shortname);
		dest.writeString(itemcode);
		dest.writeString(preincome);
		dest.writeString(friendprice);
		dest.writeString(partnerprice);
		dest.writeString(discount);
		dest.writeString(marketprice);
		dest.writeString(likepeople);
		// The three image lists go out in large, small, big order; writeStringList writes a null
		// list as a marker that reads back as an empty list.
		dest.writeStringList(largeimgurl);
		dest.writeStringList(smallimgurl);
		dest.writeStringList(bigimageurl);
		dest.writeString(rmadescription);
		// skuproperty and properties go through writeList, which writes each element with a type
		// tag, so their element classes must be types a Parcel can write.
		dest.writeList(skuproperty);
		dest.writeString(instock);
		dest.writeString(publishstatus);
		dest.writeString(url);
		dest.writeList(properties);
		dest.writeString(name);
	}
	public static final Creator<ProductGroupItem> CREATOR=new Creator<ProductGroupItem>() {

		@Override
		public ProductGroupItem createFromParcel(Parcel in) {
			ProductGroupItem info=new ProductGroupItem();
			info.shortname=in.readString();
			info.itemcode=in.readString();
			info.preincome=in.readString();
			info.friendprice=in.readString();
			info.partnerprice=in.readString();
			info.discount=in.readString();
			info.marketprice=in.readString();
			info.likepeople=in.readString();
			// The field is null on a new instance, so an empty list is always made before reading;
			// readStringList then fills the list it is given up to the stored count.
			if(info.largeimgurl==null){
				info.largeimgurl=new ArrayList<String>();
			}
			in.readStringList(info.largeimgurl);
			if (info.smallimgurl==null){
				info.smallimgurl=new ArrayList<String>();
			}
			in.readStringList(info.smallimgurl);
			if(info.bigimageurl==null){
				info.bigimageurl=new ArrayList<>();
			}
			in.readStringList(info.bigimageurl);
			info.rmadescription=in.readString();
			if(info.skuproperty==null){
				info.skuproperty=new ArrayList<Skuproperty>();
			}
			// The Skuproperty class loader lets readList find that class's CREATOR when rebuilding
			// each element.
			in.readList(info.skuproperty,Skuproperty.class.getClassLoader());
			info.instock=in.readString();
			info.publishstatus=in.readString();
			info.url=in.readString();
			// Same pattern as the other lists: a fresh list receives the entries, so properties is
			// non-null after unparcelling even if it was null when written.
			if(info.properties==null) info.properties=new ArrayList<>();
			in.readList(info.properties, ProductGroupItemPropertie.class.getClassLoader());
			// name is the last value both written and read; anything added to writeToParcel must
			// be read after it, in the same position.
			info.name=in.readString();
			return info;
		}

		@Override
		public ProductGroupItem[] newArray(int size) {
			// Used when a Parcel reads an array of ProductGroupItem; returns an array of the
			// requested size filled with nulls.
			return new ProductGroupItem[size];
		}
	};
}
