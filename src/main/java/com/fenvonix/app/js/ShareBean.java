/*
 * Serializable holder for one share: link, description, shop name, shop head image, product image
 * URLs, a product count, and a flag for sharing a red-packet link. The getters and setters do no
 * checking, so nothing here keeps prodlength in step with productimages.
 */
package com.fenvonix.app.js;

import java.io.Serializable;
import java.util.Arrays;

public class ShareBean implements Serializable {

	private boolean isredbagl;// 是否分享红包链接
	private String shareUrl; // 分享地址
	private String desc;
	private String shopName;
	private String shopHeadImage;
	private String[] productimages;
	private int prodlength;

	public boolean isIsredbagl() {
		return isredbagl;
	}

	public void setIsredbagl(boolean isredbagl) {
		this.isredbagl = isredbagl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopHeadImage() {
		return shopHeadImage;
	}

	public void setShopHeadImage(String shopHeadImage) {
		this.shopHeadImage = shopHeadImage;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this bean
	 * too.
	 */
	public String[] getProductimages() {
		return productimages;
	}

	public void setProductimages(String[] productimages) {
		this.productimages = productimages;
	}

	public int getProdlength() {
		return prodlength;
	}

	public void setProdlength(int prodlength) {
		this.prodlength = prodlength;
	}

	/**
	 * Arrays.toString prints the image URLs themselves rather than the array's identity, and
	 * prints "null" when the array is null.
	 */
	@Override
	public String toString() {
		return "ShareBean [isredbagl=" + isredbagl + ", shareUrl=" + shareUrl
				+ ", desc=" + desc + ", shopName=" + shopName
				+ ", shopHeadImage=" + shopHeadImage + ", productimages="
				+ Arrays.toString(productimages) + ", prodlength=" + prodlength
				+ "]";
	}

}
