/*
 * Holds the settings of one product search: keyword, sort order, page index and size, category and
 * brand display names, ids, and the "main" and "main temp" ids. initKeyWordEnviroment resets it
 * for a fresh keyword search. genarateN joins the category and brand ids into one string. Setting
 * a brand or category id through its setter also shifts cacheId into uploadId. The object can be
 * parcelled, cloned, and compared with or without page size.
 */
package com.fenvonix.app.bean;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvonix.app.R;

public class SearchCondition extends BaseBean implements Parcelable, Cloneable {
	public static final String TAG = "SearchCondition";
	private String uploadId="";//上传id使用
	/**
	 * Last id taken from setBraindid or setCatogryid, as decided by setCacheBrandId and
	 * setCacheCatogryId; its old value moves into uploadId when replaced.
	 */
	private String cacheId="";
    /**
     * Page size that initKeyWordEnviroment sets; a new instance starts with pagesize 0 until then.
     */
    public static final int DEFALT_PAGE_SIZE = 20;
    /**
     * 关键字
     */
    private String keyword = "";
    /**
     * 排序方法：0,按价格升序，1按价格降序 2，按近30天成交量升序 3按近30天成交量降序
     */
    private int sortorder = 0;
    /**
     * 分页信息0-第一页
     */
    private int pageindex = 0;
    /**
     * 每一页的结果数
     */
    private int pagesize = 0;
    /**
     * 分类名称
     */
    private String catogary = "";
    /**
     * 品牌名称
     */
    private String brand = "";
    /**
     * 排序名称
     */
    private String sort = "";
    /**
     * 品牌编号
     */
	private String brandid = "";
    /**
     * Neither temp id has an initializer; the constructor sets both to "" so a new instance starts
     * with every id empty.
     */
    private String mainTempBrandid;
    /**
     * 分类编号
     */
	private String catogryid = "";

    private String mainTempCatogryid;
    
    /**
     * 购物单参数
     */
    private String mainBrandid = "";
    
    private String mainCatogryid = "";


	/**
	 * Gives the two temp ids empty strings to match the other id fields' initial values.
	 */
	public SearchCondition() {
		super();
		this.setMainTempBrandid("");
		this.setMainTempCatogryid("");
	}

	/**
	 * Resets every filter for a new keyword search: first page, default page size, sort order 0,
	 * all ids cleared. The three display names are reloaded from string resources, so the activity
	 * must be able to resolve them.
	 */
	public void initKeyWordEnviroment(Activity activity, String keyword) {
        this.sortorder = 0;
        this.pageindex = 0;
        this.pagesize = DEFALT_PAGE_SIZE;
        this.catogary = activity.getString(R.string.add_product_all_class);
        this.brand = activity.getString(R.string.add_product_all_brand);
        this.sort = activity.getString(R.string.add_product_default_order);

        // Assigns the ids directly rather than through setBraindid and setCatogryid, so cacheId
        // and uploadId keep their previous values.
        this.brandid = "";
        this.catogryid = "";
        this.keyword = keyword;
        this.mainBrandid = "";
        this.mainCatogryid = "";
        this.setMainTempBrandid("");
        this.setMainTempCatogryid("");
	}
    /**
     * True only when sort order and page index are 0, all four brand and category ids are empty,
     * and the keyword has at least one character; page size and display names are not checked. For
     * example, after initKeyWordEnviroment with "tea" this returns true, and after setPageindex(1)
     * it returns false.
     */
    public boolean isPureKeyWordSearch(){
    	return sortorder==0 && pageindex == 0 && brandid.equals("") && catogryid.equals("")
    		&& mainBrandid.equals("") && mainCatogryid.equals("") && keyword.length() > 0;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes keyword, three ints and six ids in the order CREATOR reads them back. The display
     * names, cacheId and uploadId are not part of the parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(keyword);
        out.writeInt(sortorder);
        out.writeInt(pageindex);
        out.writeInt(pagesize);

        out.writeString(brandid);
        out.writeString(catogryid);
        out.writeString(mainBrandid);
        out.writeString(mainCatogryid);
        // The temp ids go through their getters here, and through their setters on the reading
        // side, at the same position in the sequence.
        out.writeString(getMainTempBrandid());
        out.writeString(getMainTempCatogryid());
        
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSortorder() {
        return sortorder;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public String getCatogary() {
        return catogary;
    }

    public void setCatogary(String catogary) {
        this.catogary = catogary;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public static Creator<SearchCondition> getCreator() {
        return CREATOR;
    }

    public String getBraindid() {
        return brandid;
    }

    /**
     * Assigns brandid before calling setCacheBrandId, because that method copies the new brandid
     * into cacheId.
     */
    public void setBraindid(String braindid) {
        this.brandid = braindid;
        setCacheBrandId();
    }

    public String getCatogryid() {
        return catogryid;
    }

    /**
     * Assigns catogryid before calling setCacheCatogryId, which copies the new value into cacheId.
     */
    public void setCatogryid(String catogryid) {
        this.catogryid = catogryid;
        setCacheCatogryId();
    }

    /**
     * Rebuilds an instance from a Parcel by reading the fields directly in writeToParcel's order,
     * which skips the setters and so leaves cacheId and uploadId at their initial empty strings.
     */
    public static final Creator<SearchCondition> CREATOR = new Creator<SearchCondition>() {

        @Override
        public SearchCondition createFromParcel(Parcel in) {

            // The constructor's empty temp ids are overwritten by the last two strings read below.
            SearchCondition item = new SearchCondition();
            item.keyword = in.readString();
            item.sortorder = in.readInt();
            item.pageindex = in.readInt();
            item.pagesize = in.readInt();

            item.brandid = in.readString();
            item.catogryid = in.readString();
            item.mainBrandid = in.readString();
            item.mainCatogryid = in.readString();
            
            item.setMainTempBrandid(in.readString());
            item.setMainTempCatogryid(in.readString());
            
            return item;
        }

        @Override
        public SearchCondition[] newArray(int size) {
            return new SearchCondition[size];
        }

    };

    /**
     * Lists keyword, paging, display names and the four ids; the temp ids, cacheId and uploadId
     * are left out.
     */
    @Override
    public String toString() {
        return "SearchCondition [keyword=" + keyword + ", sortorder="
                + sortorder + ", pageindex=" + pageindex + ", pagesize="
                + pagesize + ", catogary=" + catogary + ", brand=" + brand
                + ", sort=" + sort + ", brandid=" + brandid + ", catogryid="
                + catogryid + ", mainBrandid=" + mainBrandid
                + ", mainCatogryid=" + mainCatogryid + "]";
    }

    public String getMainBrandid() {
        return mainBrandid;
    }

    public void setMainBrandid(String mainBrandid) {
        this.mainBrandid = mainBrandid;
    }

    public String getMainCatogryid() {
        return mainCatogryid;
    }

    public void setMainCatogryid(String mainCatogryid) {
        this.mainCatogryid = mainCatogryid;
    }
    /**
     * 根据品牌id和分类id（二者或其一）生成n
     */
    public String genarateN() {
    	// Puts the category id first and the brand id second when both are set, and returns either
    	// id alone when only one is set. Brand "7" and category "3" give "3,7"; brand "7" alone
    	// gives "7"; neither gives "". The three conditions exclude one another, so at most one
    	// assignment runs.
    	String n = "";
        if (this.getBraindid().length() > 0 && this.getCatogryid().length() > 0) {
            n = this.getCatogryid() + "," + this.getBraindid();
        }

        if (this.getBraindid().length() > 0 && this.getCatogryid().length()==0) {
            n = this.getBraindid();
        }

        if (this.getCatogryid().length()>0 && this.getBraindid().length()==0) {
            n = this.getCatogryid();
        }
		return n;
	}


	/**
	 * Folds super.hashCode() and the same fields equals compares into a base-31 running sum,
	 * keeping hash and equality consistent. cacheId, uploadId and the temp ids affect neither.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((brand == null) ? 0 : brand.hashCode());
		result = prime * result + ((brandid == null) ? 0 : brandid.hashCode());
		result = prime * result
				+ ((catogary == null) ? 0 : catogary.hashCode());
		result = prime * result
				+ ((catogryid == null) ? 0 : catogryid.hashCode());
		result = prime * result + ((keyword == null) ? 0 : keyword.hashCode());
		result = prime * result
				+ ((mainBrandid == null) ? 0 : mainBrandid.hashCode());
		result = prime * result
				+ ((mainCatogryid == null) ? 0 : mainCatogryid.hashCode());
		result = prime * result + pageindex;
		result = prime * result + pagesize;
		result = prime * result + ((sort == null) ? 0 : sort.hashCode());
		result = prime * result + sortorder;
		return result;
	}

	/**
	 * Compares field by field after identity, super.equals and exact-class checks. Null strings
	 * are equal only to null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// This runs before the class check, so obj reaches getClass() only after the superclass
		// has accepted it.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SearchCondition other = (SearchCondition) obj;
		if (brand == null) {
			if (other.brand != null)
				return false;
		} else if (!brand.equals(other.brand))
			return false;
		if (brandid == null) {
			if (other.brandid != null)
				return false;
		} else if (!brandid.equals(other.brandid))
			return false;
		if (catogary == null) {
			if (other.catogary != null)
				return false;
		} else if (!catogary.equals(other.catogary))
			return false;
		if (catogryid == null) {
			if (other.catogryid != null)
				return false;
		} else if (!catogryid.equals(other.catogryid))
			return false;
		if (keyword == null) {
			if (other.keyword != null)
				return false;
		} else if (!keyword.equals(other.keyword))
			return false;
		if (mainBrandid == null) {
			if (other.mainBrandid != null)
				return false;
		} else if (!mainBrandid.equals(other.mainBrandid))
			return false;
		if (mainCatogryid == null) {
			if (other.mainCatogryid != null)
				return false;
		} else if (!mainCatogryid.equals(other.mainCatogryid))
			return false;
		if (pageindex != other.pageindex)
			return false;
		if (pagesize != other.pagesize)
			return false;
		if (sort == null) {
			if (other.sort != null)
				return false;
		} else if (!sort.equals(other.sort))
			return false;
		if (sortorder != other.sortorder)
			return false;
		return true;
	}

	/**
	 * Same comparison as equals but skips pagesize, so two conditions that differ only in page
	 * size count as equal.
	 */
	public boolean equalsExceptPageSize(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SearchCondition other = (SearchCondition) obj;
		if (brand == null) {
			if (other.brand != null)
				return false;
		} else if (!brand.equals(other.brand))
			return false;
		if (brandid == null) {
			if (other.brandid != null)
				return false;
		} else if (!brandid.equals(other.brandid))
			return false;
		if (catogary == null) {
			if (other.catogary != null)
				return false;
		} else if (!catogary.equals(other.catogary))
			return false;
		if (catogryid == null) {
			if (other.catogryid != null)
				return false;
		} else if (!catogryid.equals(other.catogryid))
			return false;
		if (keyword == null) {
			if (other.keyword != null)
				return false;
		} else if (!keyword.equals(other.keyword))
			return false;
		if (mainBrandid == null) {
			if (other.mainBrandid != null)
				return false;
		} else if (!mainBrandid.equals(other.mainBrandid))
			return false;
		if (mainCatogryid == null) {
			if (other.mainCatogryid != null)
				return false;
		} else if (!mainCatogryid.equals(other.mainCatogryid))
			return false;
		if (pageindex != other.pageindex)
			return false;
		if (sort == null) {
			if (other.sort != null)
				return false;
		} else if (!sort.equals(other.sort))
			return false;
		if (sortorder != other.sortorder)
			return false;
		return true;
	}

	/**
	 * Compares the same fields as equals, pagesize included, so it returns the same result as
	 * equals.
	 */
	public boolean equalsExceptPagesSize(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SearchCondition other = (SearchCondition) obj;
		if (brand == null) {
			if (other.brand != null)
				return false;
		} else if (!brand.equals(other.brand))
			return false;
		if (brandid == null) {
			if (other.brandid != null)
				return false;
		} else if (!brandid.equals(other.brandid))
			return false;
		if (catogary == null) {
			if (other.catogary != null)
				return false;
		} else if (!catogary.equals(other.catogary))
			return false;
		if (catogryid == null) {
			if (other.catogryid != null)
				return false;
		} else if (!catogryid.equals(other.catogryid))
			return false;
		if (keyword == null) {
			if (other.keyword != null)
				return false;
		} else if (!keyword.equals(other.keyword))
			return false;
		if (mainBrandid == null) {
			if (other.mainBrandid != null)
				return false;
		} else if (!mainBrandid.equals(other.mainBrandid))
			return false;
		if (mainCatogryid == null) {
			if (other.mainCatogryid != null)
				return false;
		} else if (!mainCatogryid.equals(other.mainCatogryid))
			return false;
		if (pageindex != other.pageindex)
			return false;
		if (pagesize != other.pagesize)
			return false;
		if (sort == null) {
			if (other.sort != null)
				return false;
		} else if (!sort.equals(other.sort))
			return false;
		if (sortorder != other.sortorder)
			return false;
		return true;
	}

	/**
	 * Returns whatever super.clone() yields; if that throws CloneNotSupportedException, the
	 * exception is swallowed and null is returned. Callers must cast the result and may need to
	 * check for null.
	 */
	@Override
	public Object clone(){
		Object result = null;
		try {
			result = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return result;
	}
	
	/**
	 * Runs when cacheId is empty or does not start with "5". uploadId then takes the old cacheId
	 * and cacheId takes the new brandid. Example: cacheId "12" with setBraindid("9") gives
	 * uploadId "12" and cacheId "9". If cacheId starts with "5", both stay unchanged.
	 */
	private void setCacheBrandId(){
		if(this.getCacheId().length() <= 0 || this.getCacheId().startsWith("5") == false)
		{
			this.setUploadId(this.getCacheId());
			this.setCacheId(this.brandid);
		}
	}
	
	/**
	 * The same shift for categories, keyed on a leading "1". Example: cacheId "9" with
	 * setCatogryid("4") gives uploadId "9" and cacheId "4". If cacheId starts with "1", nothing
	 * changes.
	 */
	private void setCacheCatogryId(){
		if(this.getCacheId().length() <= 0 || this.getCacheId().startsWith("1") == false)
		{
			this.setUploadId(this.getCacheId());
			this.setCacheId(this.catogryid);
		}
	}

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public String getMainTempBrandid() {
		return mainTempBrandid;
	}

	public void setMainTempBrandid(String mainTempBrandid) {
		this.mainTempBrandid = mainTempBrandid;
	}

	public String getMainTempCatogryid() {
		return mainTempCatogryid;
	}

	public void setMainTempCatogryid(String mainTempCatogryid) {
		this.mainTempCatogryid = mainTempCatogryid;
	}

	/**
	 * Only setCacheBrandId and setCacheCatogryId change this from inside the class; setCacheId
	 * overwrites it directly and bypasses the prefix checks.
	 */
	public String getCacheId() {
		return cacheId;
	}

	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}
}
