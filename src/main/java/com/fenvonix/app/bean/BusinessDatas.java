/*
 * Bean for one banner: the image to show, how its target is to be read, and the target itself.
 */
package com.fenvonix.app.bean;

/**
 * One large banner (ad position 500001) of the add-product header. TargetType "1" opens a promotion page
 * whose PageId is Target; any other type opens Target as a web address.
 */
public class BusinessDatas extends BaseBean {
	private String imgUrl;
	/**
	 * Held as text, so the check for "1" is a string comparison, and every value other than "1"
	 * counts as a web address.
	 */
	private String targetType;
	private String target;
	private String sortOrder;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
}
