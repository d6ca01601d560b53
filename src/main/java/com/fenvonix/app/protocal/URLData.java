/*
 * Holds the string constants of the service protocol in two nested interfaces. Value gathers
 * dotted module.action names such as customer.login plus a few plain words, and Key gathers field
 * names. Nothing here runs, and each field is an implicitly public static final compile-time
 * constant. The compiler therefore copies its text into every class that reads it, so a changed
 * string only reaches classes that are rebuilt. Several strings exist in both groups with the same
 * text, so editing one copy leaves the other with the old text.
 */
package com.fenvonix.app.protocal;

/**
 * The interface serves only as a namespace and declares no methods, so URLData.Value and
 * URLData.Key are referred to without any instance.
 */
public interface URLData {

	// Value
	public  interface Value
	{
	   /** 
	    * 客户登录接口
	    */  
	   public static final String CUSTOMER_LOGIN="customer.login";  
	   /**
	    * 注册接口
	    */
	   public static final String CUSTOMER_REG="customer.reg";  
	   /** 获取图形验证码 */
	   public static final String CUSTOMER_GETVALIDATIONCODE ="customer.getValidationCode";
	   /** 校验图形验证码 */
	   public static final String CUSTOMER_CHECKVERIFICATIONCODE ="customer.checkVerificationCode";
	   /** 获取验证码 */
	   public static final String CUSTOMER_GETREGISTERCODE="customer.GetRegisterCode";
	   /** 判断是否注册 */
	   public static final String CUSTOMER_ISREGISTED ="customer.IsRegisted" ;
	   /** 提交新密码 */
	   public static final String CUSTOMER_SUBMITNEWPWD ="customer.submitNewPwd" ;
	   /** 判断手机验证码是否通过 */
	   public static final String CUSTOMER_ISREGCODEPASSED="customer.IsRegCodePassed";
	   
	   /** 注销 */
	   public static final String CUSTOMER_LOGINOUT = "customer.loginout";

	   /**粉丝等级*/
	   public static final String CUSTOMER_CUSTOMERLEVEL = "customer.customerlevel";
	   
	   /**搜索品牌*/
	   public static final String SEARCH_RECOMMENDBRANDS = "search.recommendbrands";
	   /**商品搜索结果*/
	   public static final String SEARCH_PRODUCTS = "search.products";
	   /**商品搜索结果页筛选器项*/
	   public static final String SEARCH_FILTERS ="search.filters";
	   /**产品分类*/
	   public static final String SEARCH_CATEGORYS ="search.categorys";
	   /** 检查新版本 */
	   public static final String SYSTEM_CHECKNEWVERSION ="system.checknewversion";
	   
	   /** 提现提交 */
	   public static final String WITHDRAWALS_SUBMITDRAWALS = "Withdrawals.SubmitDrawals"; 
	   /**验证支付宝账号*/
	   public static final String WITHDRAWALS_VERIFYUSER = "Withdrawals.VerifyUser";
	   /**验证银行卡姓名*/
	   public static final String WITHDRAWALS_VERIFYBANK = "Withdrawals.VerifyBank";
	   /** 验证银行卡 **/
	   public static final String WITHDRAWALS_VERIFYCARD = "Withdrawals.VerifyCard";
	   /** 获取用户银行信息 */
	   public static final String WITHDRAWALS_GETCUSTOMERBANKINFO = "Withdrawals.GetCustomerBankInfo" ;
	   /** 发送短信信息 */
	   public static final String WITHDRAWALS_SENDSMS = "Withdrawals.SendSms" ;
	   
	   /** 获得商品详情*/
	   public static final String PRODUCT_GETPRODUCTDETAIL = "product.getproductdetail" ;
	   /** 获得推荐的理由商品*/
	   public static final String SHOP_GETRECOMMENDREASONPRODUCTS = "shop.getrecommendreasonproducts" ;
	   /**  基本信息更新接口*/
	   public static final String SHOP_MODIFYSHOPINFO = "shop.modifyshopinfo" ;
	   /** 店铺信息 */
	   public static final String SHOP_SHOPIFNO = "shop.shopinfo" ;
	   /** 商品搜索 */
	   public static final String SHOP_SEARCHPRODUCTS = "shop.searchproducts" ;
	   /**商品搜索 筛选器*/
	   public static final String SHOP_SEARCHFILTERS = "shop.searchfilters" ;
	   /** 提交商品排序 */
	   public static final String SHOP_SUBMITPRODUCTSNEWORDER = "shop.submitproductsneworder" ;
	   /** 设置商品推荐 */
	   public static final String SHOP_SETPRODUCTRECOMMAND = "shop.setproductrecommand" ;
	   /** 删除推荐 */
	   public static final String SHOP_DELETEVIDEORECOMMANDINFO = "shop.deleteVideoRecommandInfo";
	   /** 推广商品删除接口*/
	   public static final String SHOP_DELETEPRODUCTS = "shop.DeleteProducts";
	   /** 推广商品添加接口 */
	   public static final String SHOP_ADDPRODUCTS = "shop.AddProducts";
	   /** 获取装修模板 */
	   public static final String SHOP_GETSHOPTEMPLATE = "shop.GetShopTemplate";
	   /** 更新店铺模板的封面 */
	   public static final String SHOP_UPDATESHOPTEMPLATE = "shop.UpdateShopTemplate";
	   /** 添加买手记录*/
	   public static final String LIKE_ADDLIKERECORDS = "like.addlikerecords";
	   /** 推荐理由*/
	   public static final String PRODUCT_GETRECOMMENDRESONLIST = "product.getrecommendresonList" ;
      
	   /** 店长的总收入接口 */
	   public static final String ORDER_GETINCOME = "order.getincome";
	   /** 店长的每日收入接口 */
	   public static final String ORDER_GETINCOMEDETAIL = "order.getincomedetail" ;
	   /** 店长的订单收入详情*/
	   public static final String ORDER_GETORDERINCOMDETAIL = "order.getorderincomdetail";
	   
	   /** 反馈意见接口 */
	   public static final String FEEDBACK_SUBMITFEEDBACK = "feedback.submitfeedback";

	   /**
	    * Written with the prefix Redbag while the red-bag names below use RedBag; each string is
	    * used exactly as spelled, so copying a neighbour's casing would produce a different name.
	    */
	   public static final String REDBAG_COMPETENCY = "Redbag.competency" ;
	   /** 红包消息提示**/
	   public static final String REDBAG_TIMELINE = "RedBag.TimeLine" ;
	   /** 红包每日统计**/
	   public static final String REDBAG_DAYSTATISTICS = "RedBag.DayStatistics" ;
	   /** 好友红包**/
	   public static final String REDBAG_SHARELINK ="RedBag.ShareLink";
	   /** 完成分享领取红包**/
	   public static final String REDBAG_OPENREDBAG ="RedBag.OpenRedBag";
	   
	   /** 获取分享统计记录**/
	   public static final String SALESSTATISTIC_GETSALESSTATISTIC = "SalesStatistic.GetSalesStatistic" ;
	   
	   /**我的订单**/
	   public static final String ORDER_ORDERLIST = "order.orderlist";
	   /**我的订单详情**/
	   public static final String ORDER_ORDERDETAIL = "order.orderdetail";
	   
	   /**
	    * TRUE here and FALSE further down hold the words true and false as text, not boolean
	    * values, so they fit wherever a String is expected.
	    */
	   public static final String TRUE="true";
	   
	   /** 获取单个业务位置推广相关信息接口**/
	   public static final String ADVERTISEMENT_GETBUSINESSPOSITION = "Advertisement.GetBusinessPosition";
	   /** 获取多个业务位置推广相关信息接口**/
	   public static final String ADVERTISEMENT_GETBUSINESSPOSITIONS = "Advertisement.GetBusinessPositions";
	   /** 获取活动信息接口**/
	   public static final String PROMOTION_GETPROMOTOININFO = "Promotion.GetPromotoinInfo";
	   /** 获取业绩详情接口**/
	   public static final String SALESSTATISTIC_GETDATASTATISTICS = "SalesStatistic.getdatastatistics";
	   /**获取推荐商品**/
	   public static final String PROMOTION_GETPROMOTIONPRODUCT = "Promotion.GetPromotionProduct";
	   /**获取30天点击接口**/
	   public static final String SALESSTATISTIC_GETVISITDETAILS = "salesstatistic.getvisitdetails";
	   /**该分享昨日点击个数**/
	   public static final String SALESSTATISTIC_GETVISITCOUNT = "SalesStatistic.GetVisitCount";
	   /**总收入**/
	   public static final String SALESSTATISTIC_GETSALESTOTALAMOUNT = "SalesStatistic.GetSalesTotalAmount";
	   
	   /**订单总数**/
	   public static final String SALESSTATISTIC_GETORDERTOTALCOUNT = "SalesStatistic.GetOrderTotalCount";
	   
	   /**保存用户扩展信息**/
	   public static final String CUSTOMER_ADDCUSTOMEREXTENDINFO = "Customer.AddCustomerExtendInfo";
	   
	   
   	   /**
   	    * HEAD, BACK and FALSE are plain lowercase words and do not follow the dotted module.action
   	    * pattern of the names above.
   	    */
   	   public static final String HEAD="head";  
	   public static final String BACK="back"; 
	   public static final String FALSE="false"; 
	  	    
	   

	   /** 会话标识 */
	   public static final String SESSIONID="sessionid";  
	   
	   /**
	    * SESSIONID, STATUS, SONUMBER and ORDERDATE repeat the text of the Key constants of the
	    * same names; changing one copy does not change the other.
	    */
	   public static final String STATUS="status";  
	   
	   /** 订单号 */
	   public static final String SONUMBER="sonumber";  
	   
	   /** 时间*/
	   public static final String ORDERDATE="orderdate";


	}
	 // Key
	public  interface Key
	{
	   /**
	    * The keys in this first group are all lowercase, while later entries mix camelCase and
	    * capitalised spellings, so each one has to be copied letter for letter.
	    */
	   public static final String METHOD="method";   
	   public static final String DATA="data"; 
	   /**
	    * PAGEINDEX and PAGESIZE are the lowercase spellings. ASPAGEINDEX and ASPAGESIZE give
	    * camelCase forms and PAGEINDEX_ and PAGESIZE_ give capitalised forms of the same words,
	    * which makes three distinct strings for each word.
	    */
	   public static final String PAGEINDEX="pageindex";   
	   public static final String PAGESIZE="pagesize";  
	   
	   
	   /** 密码 */
	   public static final String PASSWORD="password";  
	   
	   /** 手机号 */
	   public static final String CELLPHONE="cellphone";  
	   
	   /** 验证码 */
	   public static final String CHECKCODE="checkcode";
	   
	   /** 组ID*/
	   public static final String GROUPID="groupid";
	   
	   /** 会话标识 */
	   public static final String SESSIONID="sessionid";  
	   
	   /** 名称 */
	   public static final String NAME="name";  
	   
	   /** 最后ID */
	   public static final String LASTN="lastn";  
	   
	   public static final String N="n";
	   
	   /** 组ID */
	   public static final String GROUPID_="groupId";
	   
	   /** 店铺ID */
	   public static final String SHOPID="shopId";
	   
	   /** 数量 */
	   public static final String COUNT="count";
	/**
	 * From here to the closing brace the constants are still members of Key despite the shallower
	 * indentation; MobileType starts with a capital letter, unlike the keys above it.
	 */
	public static final String MOBILETYPE="MobileType";
	public static final String GROUPNO = "groupno";
	public static final String ISGETPRODUCTS = "isgetproducts";
	public static final String QUERYTIME = "querytime";
	public static final String ISGETSTATICS = "isgetstatics";
	public static final String USERNAME = "username";
	public static final String SHOPNAME = "shopname";
	public static final String PRODUCTS = "products";
	/**
	 * Contact is capitalised, unlike the lowercase keys around it.
	 */
	public static final String CONTACT = "Contact";
	public static final String RECOMMANDINFO = "recommandinfo";
	public static final String SORTORDER = "sortorder";
	public static final String KEYWORD = "keyword";
	public static final String SHOPDESCRIPTION = "shopdescription";
	
	/** 原始图片图号*/
	public static final String IMAGEITEMCODE = "imageitemcode";
	/** 缩略图 图号 */
	public static final String ITEMCODE = "itemcode";
	/** 缩略图 图号 */
	public static final String IMAGEITEMCODE_ = "imageItemCode";
	/**
	 * skuIds is camelCase, as are codeType and comfirmPwd further down, while most neighbours are
	 * lowercase.
	 */
	public static final String SKUIDS = "skuIds";
	/**
	 * STATUS, SONUMBER and ORDERDATE duplicate the Value constants of the same names with
	 * identical text.
	 */
	public static final String STATUS = "status";
	public static final String SONUMBER = "sonumber";
	public static final String ORDERDATE = "orderdate";
	/**
	 * The text totial is kept exactly as spelled, like comfirmPwd and RequstTime further down;
	 * changing the spelling changes the key itself.
	 */
	public static final String TOTIAL = "totial";
	public static final String CONSTVALUE = "constvalue";
	public static final String SOURCEID = "sourceid";
	public static final String CODETYPE = "codeType";
	public static final String CREATEDATE = "createdate";
	public static final String ENDTIME = "endtime";
	public static final String MOBILE = "mobile";
	public static final String COMFIRMPWD = "comfirmPwd";
	public static final String IMGCODE = "imgcode";
	/** 评论内容*/
	public static final String MESSAGE= "message";
	/**座右铭**/
	public static final String SIGNSTRING = "signString";
	/**
	 * Plural adPositionIds; the singular adPositionId is ADPOSITIONID further down and is a
	 * separate key.
	 */
	public static final String ADPOSITIONIDS = "adPositionIds";
	public static final String ORDER = "order";
	public static final String MINCOUNT = "mincount";
	
	/**
	 * PageId is capitalised while pageSize, pageIndex and templateId in this group are camelCase.
	 */
	public static final String PAGEID = "PageId";
	public static final String ASPAGESIZE = "pageSize";
	public static final String TYPE = "type";
	public static final String DISPLAYCOUNT = "displaycount";
	public static final String ASPAGEINDEX = "pageIndex";
	public static final String TEMPLATEID = "templateId";
	
	/** 总收入*/
	public static final String TOTALAMOUNT = "TotalAmount";
	
	public static final String IP = "ip";
	/** 总的订单数*/
	public static final String TOTALORDERCOUNT = "TotalOrderCount";
	/** 金额 */
	public static final String MONEY = "money";
	/** 金额获取的来源 */
	public static final String MONEYSOURCE = "moneySource";
	/** 提现金额 */
	public static final String DRAWALAMOUNT = "drawalAmount";
	/**
	 * Feedback is capitalised and differs from the lowercase feedback prefix of
	 * Value.FEEDBACK_SUBMITFEEDBACK.
	 */
	public static final String FEEDBACK = "Feedback";
	/** 广告id*/
	public static final String ADPOSITIONID = "adPositionId";
	public static final String SIGNAL = "Signal";
	/** 页码*/
	public static final String PAGEINDEX_ = "PageIndex";
	public static final String PRODUCTSINFO = "productsinfo";
	public static final String PAGESIZE_ = "PageSize";
	public static final String BANKDICTID = "bankDictId";
	/** 开户银行*/
	public static final String BANKNAME = "bankname";
	
	/** 银行卡号*/
	public static final String BANKCARDNUM = "bankCardNum";
	
	public static final String PLAYTIMES = "playTimes";
	public static final String CARDID = "cardid";
	
	/**
	 * RequstTime and WithDrawaltoken put capitals mid-word; the text of each is taken as written.
	 */
	public static final String REQUSTTIME = "RequstTime";
	/**
	 * headOrback joins head and back in one name, while Value.HEAD and Value.BACK hold those two
	 * words as separate strings.
	 */
	public static final String HEADORBACK = "headOrback";
	/** 提现提交*/
	public static final String WITHDRAWALTOKEN = "WithDrawaltoken";
	

	}
	
	
	
}
