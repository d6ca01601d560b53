/*
 * Plain data holder for one shop: its owner Customer, identifiers and status, display text and
 * image links, credit, a product list with a separate total count, ownership and newness flags,
 * and a Statistics object. It has only getters and setters with no checks, so every value,
 * including null for the object fields, is stored as given.
 */
package com.fenvonix.app.bean;

import java.util.ArrayList;

/**
 * 具体的商铺
 */
public class Shop extends BaseBean
{
	/**
	 * 店主
	 */
	private Customer customer;
	
	
	/**
	 * 最大带货量
	 */
	private int maxcount;
	
	/**
	 * 商铺 id
	 */
	private int shopid;
	
	/**
	 * 店铺状态
	 */
	private int shopstatus;
	

	/**
	 * 商铺描述
	 */
	private String shopdescription;
	
	/**
	 * 商铺头像
	 */
	private String headsculptureurl;
	
	
	/**
	 * 背景「 新建 店铺 ,带数据行 」
	 */
	private String backupimgurl;
	
	/**
	 * 昵称
	 */
	private String nickname;
	
	/**
	 * h5链接地址: C 端 访问
	 */
	private String html5url;
	
	/**
	 * 商铺名字
	 */
	private String shopname;
	
	/**
	 * 商铺信用
	 */
	private  int credit;
	
	
	/**
	 * 商品列表
	 */
	private  ArrayList<Product> products;
	
	
	/**
	 * 是不是自己
	 */
	private boolean isowner;
	
	
	/**
	 * 是不是新店铺
	 */
	private boolean isnew;
	
	
	/**
	 * 商品总量
	 */
	private int productcount;
	
	
	/**
	 * 统计数据
	 */
	private Statistics statistics;

	/**
	 * Object getters and setters hand over the reference itself, so a caller that changes the
	 * returned Customer, list or Statistics changes this shop too.
	 */
	public Customer getCustomer()
	{
		return customer;
	}

	public void setCustomer(Customer customer)
	{
		this.customer = customer;
	}

	public int getMaxcount()
	{
		return maxcount;
	}

	public void setMaxcount(int maxcount)
	{
		this.maxcount = maxcount;
	}

	public int getShopid()
	{
		return shopid;
	}

	public void setShopid(int shopid)
	{
		this.shopid = shopid;
	}

	public int getShopstatus()
	{
		return shopstatus;
	}

	public void setShopstatus(int shopstatus)
	{
		this.shopstatus = shopstatus;
	}

	public String getShopdescription()
	{
		return shopdescription;
	}

	public void setShopdescription(String shopdescription)
	{
		this.shopdescription = shopdescription;
	}

	public String getHeadsculptureurl()
	{
		return headsculptureurl;
	}

	public void setHeadsculptureurl(String headsculptureurl)
	{
		this.headsculptureurl = headsculptureurl;
	}

	public String getBackupimgurl()
	{
		return backupimgurl;
	}

	public void setBackupimgurl(String backupimgurl)
	{
		this.backupimgurl = backupimgurl;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getHtml5url()
	{
		return html5url;
	}

	public void setHtml5url(String html5url)
	{
		this.html5url = html5url;
	}

	public String getShopname()
	{
		return shopname;
	}

	public void setShopname(String shopname)
	{
		this.shopname = shopname;
	}

	public int getCredit()
	{
		return credit;
	}

	public void setCredit(int credit)
	{
		this.credit = credit;
	}

	/**
	 * productcount is a separate field that this class does not keep in step with this list, so
	 * the two can differ.
	 */
	public ArrayList<Product> getProducts()
	{
		return products;
	}

	public void setProducts(ArrayList<Product> products)
	{
		this.products = products;
	}

	public boolean isIsowner()
	{
		return isowner;
	}

	public void setIsowner(boolean isowner)
	{
		this.isowner = isowner;
	}

	public boolean isIsnew()
	{
		return isnew;
	}

	public void setIsnew(boolean isnew)
	{
		this.isnew = isnew;
	}

	public Statistics getStatistics()
	{
		return statistics;
	}

	public void setStatistics(Statistics statistics)
	{
		this.statistics = statistics;
	}

	public int getProductcount()
	{
		return productcount;
	}

	public void setProductcount(int productcount)
	{
		this.productcount = productcount;
	}
	
	
	
	
}
