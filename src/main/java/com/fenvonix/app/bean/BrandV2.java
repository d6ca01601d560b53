/*
 * Adds an image URL and two local markers to the shared name and value shape. The markers let one
 * list mix title entries with brands and still tell them apart.
 */
package com.fenvonix.app.bean;

/**
 * A brand (or a category's title entry) in the V2 search tree: search.categorys childs,
 * search.recommendbrands brands. titleChild and flag are set locally, never by the server.
 */
public class BrandV2 extends Title {
	private String imgurl;
	/** True for the "browse all" entries that mixTitleAndBrand puts before the brands. */
	private boolean titleChild;
	/** 1 marks the second title entry. */
	private int flag;

	public String getImgurl() {
		return imgurl;
	}

	public boolean isTitleChild() {
		return titleChild;
	}

	public void setTitleChild(boolean titleChild) {
		this.titleChild = titleChild;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
