/*
 * Plain holder for shop statistics, with unchecked getters and setters. Visit counts, the red bag
 * total, and the order and income counts are ints; the day and total sales amounts are doubles.
 */
package com.fenvonix.app.bean;

/**
 * 从首页取到的动态统计信息
 */
public class Statistics extends BaseBean
{
	/**
	 * 当日浏览数
	 */
	private int dayvisit;
	
	/**
	 * 现金红包
	 */
	private int bindingredbagtotal;
	
	/**
	 * 当日销售额
	 */
	private double dayamount;
	
	

	/**
	 * 总销售额
	 */
	private double totalamount;
	
	/**
	 * 商铺总浏览数
	 */
	private int totalvisit;
	
	/**
	 * 新消息数量
	 */
	private int newincomecount;
	
	/**
	 * 新订单数量
	 */
	private int newordercount;

	public int getDayvisit()
	{
		return dayvisit;
	}

	public void setDayvisit(int dayvisit)
	{
		this.dayvisit = dayvisit;
	}

	public int getBindingredbagtotal()
	{
		return bindingredbagtotal;
	}

	public void setBindingredbagtotal(int bindingredbagtotal)
	{
		this.bindingredbagtotal = bindingredbagtotal;
	}

	/**
	 * Sales amounts are doubles, so sums of them can carry binary rounding; for example, 0.1 + 0.2
	 * is not exactly 0.3.
	 */
	public double getDayamount()
	{
		return dayamount;
	}

	public void setDayamount(double dayamount)
	{
		this.dayamount = dayamount;
	}

	public double getTotalamount()
	{
		return totalamount;
	}

	public void setTotalamount(double totalamount)
	{
		this.totalamount = totalamount;
	}

	public int getTotalvisit()
	{
		return totalvisit;
	}

	public void setTotalvisit(int totalvisit)
	{
		this.totalvisit = totalvisit;
	}

	public int getNewincomecount()
	{
		return newincomecount;
	}

	public void setNewincomecount(int newincomecount)
	{
		this.newincomecount = newincomecount;
	}

	public int getNewordercount()
	{
		return newordercount;
	}

	public void setNewordercount(int newordercount)
	{
		this.newordercount = newordercount;
	}
	
	
	

}
