/*
 * Holds a shop's head image link and name for a main page and passes them through a Parcel,
 * writing head_url then shop_name and reading them back in that order.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上主页的时候对应的店铺信息
 */
public class ShopMainPageInfo extends BaseBean implements Parcelable
{
	private String head_url;
	private String shop_name;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(head_url);
		dest.writeString(shop_name);
	}

	/**
	 * Returns the same shared CREATOR instance as the public field.
	 */
	public static Creator<ShopMainPageInfo> getCreator()
	{
		return CREATOR;
	}

	public static final Parcelable.Creator<ShopMainPageInfo> CREATOR = new Parcelable.Creator<ShopMainPageInfo>()
	{
		@Override
		public ShopMainPageInfo createFromParcel(Parcel source)
		{
			ShopMainPageInfo bean = new ShopMainPageInfo();
			// The read order must match the write order in writeToParcel, or the two strings swap.
			bean.setHead_url(source.readString());
			bean.setShop_name(source.readString());
			return bean;
		}

		@Override
		public ShopMainPageInfo[] newArray(int size)
		{
			return new ShopMainPageInfo[size];
		}
	};

	public String getHead_url()
	{
		return head_url;
	}

	public void setHead_url(String head_url)
	{
		this.head_url = head_url;
	}

	public String getShop_name()
	{
		return shop_name;
	}

	public void setShop_name(String shop_name)
	{
		this.shop_name = shop_name;
	}

}
