/*
 * Holds the current product search conditions as strings, each value paired with a display name,
 * plus a page index and page size, and turns them into a Bundle of request parameters. Every
 * condition setter first reports the change to the registered listeners, passing the field kind, a
 * classification of the old-to-new transition and the new value. Only after that does it store the
 * new value. getSearchBundle reads the fields through genarateN and the getters. clearEnviroment
 * empties the conditions directly and notifies no listener.
 */
package com.fenvonix.app.bean;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SearchConditionWarpper extends BaseBean  implements Cloneable{
	
	public static final String DEFALT_PAGE_SIZE = "20"; 
	
	/**
	 * Names the field a listener callback refers to, with one constant per condition field and
	 * none for page index or size, whose setters send no callback.
	 */
	public static enum C_DATA_TYPE
	{
		FIRSTCATEGORYVALUE,FIRSTCATEGORYNAME,BRANDVALUE,BRANDNAME,SORTORDERVALUE,SORTORDERNAME,
		FILTERCATEGORYVALUE,FILTERCATEGORYNAME,FILTERPRICEVALUE,FILTERPRICENAME,KEYWORD
	}
	
	/**
	 * Classifies a change by whether the old and new strings are empty and, when both are
	 * non-empty, whether they are equal.
	 */
	public static enum INVLIDATE_TYPE
	{
		EMPTY2EMPTY,EMPTY2FULL,FULL2EMPTY,FULL2FULL_NOCHANGE,FULL2FULL_CHANGED
	}
	
	/**
	 * Called once per listener on every condition setter call, including calls that store the same
	 * value; those arrive as FULL2FULL_NOCHANGE or EMPTY2EMPTY.
	 */
	public interface OnParamInvalidateListener
	{
		public void onInvalidate(C_DATA_TYPE data_type,INVLIDATE_TYPE invlidate_type,String currentValue);
	}
	
	/**
	 * Condition fields start as empty strings, and throughout the class an empty string means the
	 * condition is not set.
	 */
	private String firstCategoryValue = "";
	private String firstCategoryName = "";
	private String brandValue = "";
	private String brandName = "";
	private String sortOrderValue = "";
	private String sortOrderName = "";
	private String filterCategoryValue = "";
	private String filterCategoryName = "";
	private String filterPriceValue = "";
	private String filterPriceName = "";
	private String keyword = "";
		
	/**
	 * Page values are stored as decimal strings, and the int accessors convert on every read and
	 * write.
	 */
	private String pageindex = "0";
	private String pagesize = "20";
	
	/**
	 * Created lazily by addOnParamInvalidateListener, so it stays null until the first listener is
	 * added.
	 */
	private List<OnParamInvalidateListener> paramInvalidateListeners;
	
	public SearchConditionWarpper()
	{
		// Sets every condition to empty and the page index to 0, while pagesize keeps its field
		// default of 20.
		clearEnviroment();
	}
	
	
	public Bundle getSearchBundle()
	{
		Bundle retval = new Bundle();
		// n carries the comma-joined brand, filter category and price values; the first category
		// value and all display names are not sent.
		retval.putString("n",genarateN());
		retval.putString("keyword",getKeyword());
		retval.putString("sortorder",getSortOrderValue());
		// The int page index is turned back into its decimal string, so the bundle holds the same
		// text as the field.
		retval.putString("pageindex",new StringBuilder(String.valueOf(getPageindex())).toString());//need parase to String
		retval.putString("pagesize",new StringBuilder(String.valueOf(getPagesize())).toString());
		return retval;
	}
	
	
	
	/**
	 * Writes the fields directly rather than through the setters, so listeners get no callback for
	 * the reset, and pagesize is left as it was.
	 */
	public void clearEnviroment()
	{
		firstCategoryValue = "";
		firstCategoryName = "";
		brandValue = "";
		brandName = "";
		sortOrderValue = "";
		sortOrderName = "";
		filterCategoryValue = "";
		filterCategoryName = "";
		filterPriceValue = "";
		filterPriceName = "";
		keyword = "";
		
		pageindex = "0";
	}
	
	/**
	 * True when any condition value or the keyword is non-empty. Display names and page values are
	 * ignored, so a fresh or cleared object returns false.
	 */
	public boolean hasConditions()
	{
		return firstCategoryValue.length() > 0 || brandValue.length() > 0 || sortOrderValue.length() > 0
				|| filterCategoryValue.length() > 0 || filterPriceValue.length() > 0 || keyword.length() > 0;
	}
	
	public void clearEnviroWhenKeyWordEmerge()
	{
		
	}
	
	/*
	 * 把品牌、筛选分类、价格的取值用逗号拼接起来，空的取值跳过
	 */
	public String genarateN()
	{
		// Example: brand 12, an empty filter category and price 5 give 12,5; with all three empty
		// the result is an empty string.
		String n = "";
		if(brandValue.length() > 0)
		{
			n = appendN(n, brandValue);
		}
		if(filterCategoryValue.length() > 0)
		{
			n = appendN(n, filterCategoryValue);
		}
		if(filterPriceValue.length() > 0)
		{
			n = appendN(n, filterPriceValue);
		}
		return n;
	}
	
	/**
	 * Adds a comma only when both sides are non-empty, so no leading or trailing comma appears; an
	 * empty appendValue returns originValue unchanged.
	 */
	private String appendN(String originValue,String appendValue)
	{
		String retval = originValue;
		if(appendValue.length() > 0)
		{
			if(retval.length() > 0)
			{
				retval = new StringBuilder(originValue).append(",").append(appendValue).toString();
			}else{
				retval = appendValue;
			}
		}
		return retval;
	}
	
	/**
	 * Duplicates are not checked, so a listener added twice is called twice per change, and
	 * callbacks run in the order the listeners were added.
	 */
	public void addOnParamInvalidateListener(OnParamInvalidateListener paramInvalidateListener)
	{
		if(paramInvalidateListeners == null)
		{
			paramInvalidateListeners = new ArrayList<OnParamInvalidateListener>();
		}
		
		paramInvalidateListeners.add(paramInvalidateListener);
	}
	
	/**
	 * Runs before the setter stores the new value, so during the callback the getters still return
	 * the previous value; with no listener added it does nothing.
	 */
	private void postInvalidate(C_DATA_TYPE data_type,String previousString,String currentString)
	{
		if(paramInvalidateListeners != null)
		{
			for(OnParamInvalidateListener listener:paramInvalidateListeners)
			{
				listener.onInvalidate(data_type,generateInviladateType(previousString,currentString),currentString);
			}
		}
	}
	
	/**
	 * Both strings must be non-null, since length is called on each, and for non-null input
	 * exactly one branch matches. For example, previous a and current a give FULL2FULL_NOCHANGE,
	 * and previous a with current empty gives FULL2EMPTY.
	 */
	private INVLIDATE_TYPE generateInviladateType(String previousString,String currentString)
	{
		INVLIDATE_TYPE retval_invalidate_type  = null; 
		if(previousString.length() == 0 && currentString.length() == 0 )
		{
			retval_invalidate_type = INVLIDATE_TYPE.EMPTY2EMPTY; 
		}else if(previousString.length() == 0 && currentString.length() > 0 )
		{
			retval_invalidate_type = INVLIDATE_TYPE.EMPTY2FULL;
		}else if(previousString.length() > 0  && currentString.length() == 0 ){
			
			retval_invalidate_type = INVLIDATE_TYPE.FULL2EMPTY;
		}else if(previousString.length() > 0 && currentString.length() > 0 && previousString.equals(currentString)){
			
			retval_invalidate_type = INVLIDATE_TYPE.FULL2FULL_NOCHANGE;
		}else if(previousString.length() > 0 && currentString.length() > 0 && !previousString.equals(currentString)){
			
			retval_invalidate_type = INVLIDATE_TYPE.FULL2FULL_CHANGED;
		}
		return retval_invalidate_type;
	}
	
	public String getFirstCategoryValue() {
		return firstCategoryValue;
	}

	/**
	 * Every condition setter follows this order: notify with the old value from the getter, then
	 * assign. Passing null makes the notification throw before the field changes.
	 */
	public void setFirstCategoryValue(String firstCategoryValue) {
		postInvalidate(C_DATA_TYPE.FIRSTCATEGORYVALUE,getFirstCategoryValue(), firstCategoryValue);
		this.firstCategoryValue = firstCategoryValue;
	}

	public String getFirstCategoryName() {
		return firstCategoryName;
	}

	public void setFirstCategoryName(String firstCategoryName) {
		postInvalidate(C_DATA_TYPE.FIRSTCATEGORYNAME,getFirstCategoryName(), firstCategoryName);
		this.firstCategoryName = firstCategoryName;
	}

	public String getBrandValue() {
		return brandValue;
	}

	public void setBrandValue(String brandValue) {
		postInvalidate(C_DATA_TYPE.BRANDVALUE,getBrandValue(), brandValue);
		this.brandValue = brandValue;
	}
	
	

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		postInvalidate(C_DATA_TYPE.BRANDNAME,getBrandName(), brandName);
		this.brandName = brandName;
	}

	public String getSortOrderValue() {
		return sortOrderValue;
	}

	public void setSortOrderValue(String sortOrderValue) {
		postInvalidate(C_DATA_TYPE.SORTORDERVALUE,getSortOrderValue(), sortOrderValue);
		this.sortOrderValue = sortOrderValue;
	}

	public String getSortOrderName() {
		return sortOrderName;
	}

	public void setSortOrderName(String sortOrderName) {
		postInvalidate(C_DATA_TYPE.SORTORDERNAME,getSortOrderName(), sortOrderName);
		this.sortOrderName = sortOrderName;
	}

	public String getFilterCategoryValue() {
		return filterCategoryValue;
	}

	public void setFilterCategoryValue(String filterCategoryValue) {
		postInvalidate(C_DATA_TYPE.FILTERCATEGORYVALUE,getFilterCategoryValue(), filterCategoryValue);
		this.filterCategoryValue = filterCategoryValue;
	}

	public String getFilterCategoryName() {
		return filterCategoryName;
	}

	public void setFilterCategoryName(String filterCategoryName) {
		postInvalidate(C_DATA_TYPE.FILTERCATEGORYNAME,getFilterCategoryName(), filterCategoryName);
		this.filterCategoryName = filterCategoryName;
	}

	public String getFilterPriceValue() {
		return filterPriceValue;
	}

	public void setFilterPriceValue(String filterPriceValue) {
		postInvalidate(C_DATA_TYPE.FILTERPRICEVALUE,getFilterPriceValue(), filterPriceValue);
		this.filterPriceValue = filterPriceValue;
	}

	public String getFilterPriceName() {
		return filterPriceName;
	}

	public void setFilterPriceName(String filterPriceName) {
		postInvalidate(C_DATA_TYPE.FILTERPRICENAME,getFilterPriceName(), filterPriceName);
		this.filterPriceName = filterPriceName;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		postInvalidate(C_DATA_TYPE.KEYWORD,getKeyword(), keyword);
		this.keyword = keyword;
	}

	/**
	 * Parses the stored string, and since the setter only stores the decimal text of an int, this
	 * returns the value last set.
	 */
	public int getPageindex() {
		return  Integer.parseInt(pageindex); 
	}

	/**
	 * Page changes notify no listener.
	 */
	public void setPageindex(int pageindex) {
		this.pageindex = new StringBuilder(String.valueOf(pageindex)).toString();
	}

	public int getPagesize() {
		return Integer.parseInt(pagesize);
	}

	public void setPagesize(int pagesize) {
		this.pagesize = new StringBuilder(String.valueOf(pagesize)).toString();
	}

	/**
	 * Returns the superclass clone, or null if it throws CloneNotSupportedException, so callers
	 * must check for null before casting.
	 */
	@Override
	public Object clone() {
		Object retval = null;
		try {
			retval = super.clone();
		} catch (CloneNotSupportedException e) {
			retval = null;
		}
		return retval;
	}

	/**
	 * Includes the listener list, which prints each listener through its own toString.
	 */
	@Override
	public String toString() {
		return "SearchConditionWarpper [firstCategoryValue="
				+ firstCategoryValue + ", firstCategoryName="
				+ firstCategoryName + ", brandValue=" + brandValue
				+ ", brandName=" + brandName + ", sortOrderValue="
				+ sortOrderValue + ", sortOrderName=" + sortOrderName
				+ ", filterCategoryValue=" + filterCategoryValue
				+ ", filterCategoryName=" + filterCategoryName
				+ ", filterPriceValue=" + filterPriceValue
				+ ", filterPriceName=" + filterPriceName + ", keyword="
				+ keyword + ", pageindex=" + pageindex + ", pagesize="
				+ pagesize + ", paramInvalidateListeners="
				+ paramInvalidateListeners + "]";
	}
	
	
	
	
}
