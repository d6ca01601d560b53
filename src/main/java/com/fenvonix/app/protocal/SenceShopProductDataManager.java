/*
 * Builds search, product-entry, advertisement and promotion requests for the shop product screens.
 * The three-argument fetchData compares the scene code with the constants, calls setContext with
 * this manager, the code and the last activity, fills an OrderJSONObject with a method entry and
 * the caller's Bundle strings, and submits it. The two-argument fetchData supplies CACHEOPR.NONE
 * and reuses the same dispatch. Codes in the final else group are submitted and then still handed
 * to the parent, except the promotion-product code, which returns at once. Every branch except the
 * recommend-brands one reads para and so needs a non-null Bundle.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.os.Bundle;

import com.fenvonix.app.cache.PropertiesUtil;
import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;

public class SenceShopProductDataManager extends SceneDataManager {

	public final static String SEARCH_RECOMMENDBRANDS = "search.recommendbrands";
	public final static String SEARCH_CATEGORYS = "search.categorys";
	public final static String SEARCH_FILTERS = "search.filters";
	/**
	 * This value is only compared with sccode; the request built for it puts the literal
	 * search.products under method.
	 */
	public final static String SEARCH_PRODUCTS = "=search.products";// 商品搜索服务
	public final static String SHOP_SEARCHFILTERS = "shop.searchfilters";// 商品筛选
	public final static String SHOP_SEARCHPRODUCTS = "shop.searchproducts";// 商品搜索服务
	public final static String SHOP_ADDPRODUCTS = "shop.AddProducts";// 录入商品
	public final static String ADVERTISEMENT_GETBUSINESSPOSITIONS = "Advertisement.GetBusinessPositions";
	public final static String PROMOTION_GETPROMOTIONPRODUCT = "Promotion.GetPromotionProduct";// 获取促销活动商品
	public final static String PROMOTION_GETPROMOTOININFO = "Promotion.GetPromotoinInfo";// 获取促销活动信息
	   public final static String ADVERTISEMENT_GETBUSINESSPOSITION = "Advertisement.GetBusinessPosition";
	public SenceShopProductDataManager(Activity activity) {
		super(activity);
	}

	@Override
	public Boolean fetchData(String sccode, Bundle para) {
		// Delegates to the three-argument override with CACHEOPR.NONE, so both entry points share
		// one dispatch.
		return fetchData(sccode, para, DataManager.CACHEOPR.NONE);
	}

	@Override
	public Boolean fetchData(String sccode, Bundle para, DataManager.CACHEOPR cacheopr) {
		Boolean isfectch = false;
		if (sccode.equals(SHOP_SEARCHFILTERS)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SHOP_SEARCHFILTERS);
				params.put("n", para.getString("n"));
				params.put("keyword", para.getString("keyword"));
				params.put("sortorder", para.getString("sortorder"));
				params.put("lastn", para.getString("lastn"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			// Only the read modes R and RW pass a third argument, a cache time taken from the
			// ptreetime property; other modes use the two-argument submit.
			if (cacheopr == DataManager.CACHEOPR.RW || cacheopr == DataManager.CACHEOPR.R) {
				// Integer.parseInt throws NumberFormatException if the property is missing or not
				// a number, and nothing here catches it.
				String time = PropertiesUtil.getProperti(getLastActivity(),
						"ptreetime");
				getDataManager().submitFormRequest(params, cacheopr,
						Integer.parseInt(time));
			} else {
				getDataManager().submitFormRequest(params, cacheopr);
			}
		} else if (sccode.equals(SHOP_SEARCHPRODUCTS)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SHOP_SEARCHPRODUCTS);
				params.put("n", para.getString("n"));
				params.put("keyword", para.getString("keyword"));
				params.put("sortorder", para.getString("sortorder"));
				params.put("pageindex", para.getString("pageindex"));
				params.put("pagesize", para.getString("pagesize"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else if (sccode.equals(SHOP_ADDPRODUCTS)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SHOP_ADDPRODUCTS);
				params.put("shopId", para.getString("shopId"));
				params.put("skuIds", para.getString("skuIds"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else if (sccode.equals(SEARCH_CATEGORYS)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SEARCH_CATEGORYS);
				params.put("keyword", para.getString("keyword"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else if (sccode.equals(SEARCH_FILTERS)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SEARCH_FILTERS);
				params.put("keyword", para.getString("keyword"));
				params.put("n", para.getString("n"));
				params.put("sortorder", para.getString("sortorder"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else if (sccode.equals(SEARCH_RECOMMENDBRANDS)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				// Recommend brands is the one branch that accepts a null para: with no Bundle, or
				// no count key, an empty count string is sent.
				String count = "";
				if (para != null) {
					if (para.getString("count") == null) {
						count = "";
					} else {
						count = para.getString("count");
					}
				}
				params.put("method", SEARCH_RECOMMENDBRANDS);
				params.put("count", count);
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else {
			// these requests are sent, then the result still comes from the parent
			if (sccode.equals(SEARCH_PRODUCTS)) {
				getDataManager().setContext(this, sccode, getLastActivity());
				OrderJSONObject params = new OrderJSONObject();
				try {
					params.put("method", "search.products");
					params.put("n", para.getString("n"));
					params.put("keyword", para.getString("keyword"));
					params.put("sortorder", para.getString("sortorder"));
					params.put("pageindex", para.getString("pageindex"));
					params.put("pagesize", para.getString("pagesize"));
				} catch (OrderJSONException e) {
					e.printStackTrace();
				}
				getDataManager().submitFormRequest(params, cacheopr);
			} else if (sccode.equals(ADVERTISEMENT_GETBUSINESSPOSITION)) {
				getDataManager().setContext(this, sccode, getLastActivity());
				OrderJSONObject params = new OrderJSONObject();
				try {
					params.put("method", ADVERTISEMENT_GETBUSINESSPOSITION);
					// Single adPositionId here, against the plural adPositionIds key in the next
					// branch; both are forwarded as strings.
					params.put("adPositionId", para.getString("adPositionId"));
				} catch (OrderJSONException e) {
					e.printStackTrace();
				}
				getDataManager().submitFormRequest(params, cacheopr);
			} else if (sccode.equals(ADVERTISEMENT_GETBUSINESSPOSITIONS)) {
				getDataManager().setContext(this, sccode, getLastActivity());
				OrderJSONObject params = new OrderJSONObject();
				try {
					params.put("method", ADVERTISEMENT_GETBUSINESSPOSITIONS);
					params.put("adPositionIds", para.getString("adPositionIds"));
				} catch (OrderJSONException e) {
					e.printStackTrace();
				}
				getDataManager().submitFormRequest(params, cacheopr);
			} else if (sccode.equals(PROMOTION_GETPROMOTIONPRODUCT)) {
				getDataManager().setContext(this, sccode, getLastActivity());
				OrderJSONObject params = new OrderJSONObject();
				try {
					params.put("method", PROMOTION_GETPROMOTIONPRODUCT);
					// These keys start with capitals, unlike the lower-case paging keys in the
					// search branches, so the caller's Bundle must match this spelling.
					params.put("PageId", para.getString("PageId"));
					params.put("PageIndex", para.getString("PageIndex"));
					params.put("PageSize", para.getString("PageSize"));
				} catch (OrderJSONException e) {
					e.printStackTrace();
				}
				// Submitted without cacheopr and returning true straight away, so unlike the other
				// codes in this group it never reaches the parent's fetchData.
				getDataManager().submitFormRequest(params);
				return true;
			}
			// For the search and advertisement codes above this runs after their request was
			// submitted, and isfectch holds whatever the parent returns for them.
			isfectch = super.fetchData(sccode, para);
		}

		return isfectch;
	}

}
