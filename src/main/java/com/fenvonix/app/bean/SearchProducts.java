/*
 * Carries one page of search results in a Parcel: paging flags, counts and the list of Item
 * entries. writeToParcel and CREATOR must handle the fields in the same order, because a Parcel is
 * read back strictly in write sequence. A new field has to go in at the same position in both.
 */
package com.fenvonix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果返回的bean
 */
public class SearchProducts  extends BaseBean implements Parcelable
{
	/**
	 * 是不是最后一页
	 */
	private boolean islastpage;
	
	/**
	 * 当前索引
	 */
	private int index;
	
	/**
	 * 品牌数量
	 */
	private int brandcount;
	
	
	/**
	 * 总数
	 */
	private int productcount;
	
	/**
	 * 是不是第一页
	 */
	private boolean isfirstpage;
	
	/**
	 * 一共多少页
	 */
	private int pagecount;
	
	/**
	 * 分类下的性质属性
	 */
	private List<Item> items;
	
	
	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents()
	{
		
		return 0;
	}	
	
	public boolean isIslastpage()
	{
		return islastpage;
	}

	public void setIslastpage(boolean islastpage)
	{
		this.islastpage = islastpage;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getBrandcount()
	{
		return brandcount;
	}

	public void setBrandcount(int brandcount)
	{
		this.brandcount = brandcount;
	}

	public int getProductcount()
	{
		return productcount;
	}

	public void setProductcount(int productcount)
	{
		this.productcount = productcount;
	}

	public boolean isIsfirstpage()
	{
		return isfirstpage;
	}

	public void setIsfirstpage(boolean isfirstpage)
	{
		this.isfirstpage = isfirstpage;
	}

	public int getPagecount()
	{
		return pagecount;
	}

	public void setPagecount(int pagecount)
	{
		this.pagecount = pagecount;
	}

	public List<Item> getItems()
	{
		return items;
	}

	public void setItems(List<Item> items)
	{
		this.items = items;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		 // Booleans go out as a byte of 1 or 0, matching the == 1 tests in createFromParcel.
		 dest.writeByte((byte)(this.islastpage?1:0));
		 dest.writeInt(this.index);
		 dest.writeInt(this.brandcount);
		 dest.writeInt(this.productcount);
		 dest.writeByte((byte)(this.isfirstpage?1:0));
		 dest.writeInt(this.pagecount);
		 dest.writeList(this.items);
	}
	
	public static final Parcelable.Creator<SearchProducts> CREATOR = new Creator<SearchProducts>() {

		@Override
		public SearchProducts createFromParcel(Parcel source)
		{
			SearchProducts retval = new SearchProducts();
			retval.islastpage = source.readByte() == 1;
			retval.index = source.readInt();
			retval.brandcount = source.readInt();
			retval.productcount = source.readInt();
			retval.isfirstpage = (source.readByte() == 1);
			retval.pagecount = source.readInt();
			
			// A fresh list is always allocated before reading, so items is never null after
			// unmarshalling, and the Item class loader is used to rebuild its elements.
			retval.items = new ArrayList<Item>();
			source.readList(retval.items, Item.class.getClassLoader());
			return retval;
		}

		@Override
		public SearchProducts[] newArray(int size)
		{
			return new SearchProducts[size];
		}
	};

}
