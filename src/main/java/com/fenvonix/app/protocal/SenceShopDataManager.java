/*
 * Maps shop, product, like and red-bag scene codes onto form requests, and three upload codes onto
 * file uploads. The three-argument fetchData holds the dispatch: for a matched code it calls
 * setContext with this manager, the code and the last activity, builds an OrderJSONObject whose
 * method entry is the matched constant plus the Bundle values the branch needs, and submits it.
 * The two-argument fetchData only supplies CACHEOPR.NONE and reuses that dispatch. submitWithFile
 * follows the same setContext-then-submit order but sends a file with its parameters. Unmatched
 * codes in either path go to the parent, whose result is returned; matched ones return true.
 */
package com.fenvonix.app.protocal;

import android.content.Context;
import android.os.Bundle;

import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;
import com.fenvonix.app.tools.JPrefreUtil;

import java.io.File;

public class SenceShopDataManager extends SceneDataManager {
	public final static String SHOP_SHOPINFO = "shop.shopinfo";
	public final static String SHOP_SETPRODUCTRECOMMAND = "shop.setproductrecommand";
	/**
	 * Unlike the dotted constants, this and the other two upload codes are only matched in
	 * submitWithFile and are never sent as a method value.
	 */
	public final static String SHOP_UPLOAD_BACK = "shop_upload_back";
	public final static String SHOP_UPLOAD_HEAD = "shop_upload_head";
	public final static String SHOP_MODIFYSHOPINFO = "shop.modifyshopinfo";
	public final static String SHOP_DELETEPRODUCTS = "shop.DeleteProducts";
	public final static String LIKE_ADDLIKERECORDS = "like.addlikerecords";
	public final static String PRODUCT_GETPRODUCTDETAIL = "product.getproductdetail";
	public final static String SHOP_SUBMITPRODUCTSNEWORDER = "shop.submitproductsneworder";// 排序
	public final static String PRODUCT_GETRECOMMENDRESONLIST = "product.getrecommendresonList";
	public final static String SHOP_DELETEVIDEORECOMMANDINFO = "shop.deleteVideoRecommandInfo";
	public static final String SHOP_UPLOAD_AUDIO = "shop_upload_audio";// 上传音频
	   public final static String REDBAG_DAYSTATISTICS = "RedBag.DayStatistics";
	public final static String REDBAG_SHARELINK = "RedBag.ShareLink";//带红包分享页链接

	public SenceShopDataManager(Context activity) {
		super(activity);
	}

	/**
	 * Where a branch passes cacheopr on, submitFormRequest receives it together with the
	 * parameters; the result is true for every code matched here.
	 */
	@Override
	public Boolean fetchData(String sccode, Bundle para,
			DataManager.CACHEOPR cacheopr) {
		Boolean isfectch = false;
		if (sccode.equals(SHOP_SHOPINFO)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SHOP_SHOPINFO);
				// Read with getString, so both flags are forwarded as strings, and a missing key
				// yields null.
				params.put("isgetstatics", para.getString("isgetstatics"));
				params.put("isgetproducts", para.getString("isgetproducts"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else if (sccode.equals(SHOP_DELETEPRODUCTS)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SHOP_DELETEPRODUCTS);
				params.put("shopId", para.get("shopId"));
				params.put("skuIds", para.get("skuIds"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else if (sccode.equals(SHOP_MODIFYSHOPINFO)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SHOP_MODIFYSHOPINFO);
				params.put("shopId", para.get("shopId"));
				params.put("shopname", para.get("shopname"));
				params.put("shopdescription", para.get("shopdescription"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else if (sccode.equals(PRODUCT_GETPRODUCTDETAIL)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", PRODUCT_GETPRODUCTDETAIL);
				params.put("data", para.get("data"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else if (sccode.equals(LIKE_ADDLIKERECORDS)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", LIKE_ADDLIKERECORDS);
				params.put("itemcode", para.get("itemcode"));
				params.put("groupno", para.get("groupno"));
				params.put("imgcode", para.get("imgcode"));
				params.put("shopId", para.get("shopId"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else if (sccode.equals(SHOP_SETPRODUCTRECOMMAND)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SHOP_SETPRODUCTRECOMMAND);
				params.put("shopId", para.get("shopId"));
				params.put("groupid", para.get("groupid"));
				params.put("imageitemcode", para.get("imageitemcode"));
				params.put("itemcode", para.get("itemcode"));
				params.put("recommandinfo",para.get("recommandinfo"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		} else if (sccode.equals(SHOP_SUBMITPRODUCTSNEWORDER)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SHOP_SUBMITPRODUCTSNEWORDER);
				params.put("productsinfo", para.get("productsinfo"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		}else if(sccode.equals(PRODUCT_GETRECOMMENDRESONLIST)){
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", PRODUCT_GETRECOMMENDRESONLIST);
				// Page 1 and size 3 are fixed here, and the shop id comes from the stored
				// preferences of the last activity, not from para, so only imageitemcode is taken
				// from the caller.
				params.put("pageindex", 1);
				params.put("pagesize", 3);
				params.put("shopId", JPrefreUtil.getInstance(getLastActivity())
						.getShopid());
				params.put("imageitemcode", para.get("imageitemcode"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params, cacheopr);
		}else if(sccode.equals(SHOP_DELETEVIDEORECOMMANDINFO)){
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", SHOP_DELETEVIDEORECOMMANDINFO);
				params.put("itemcode",para.get("itemcode"));
				// The keys here are camel-cased (groupId, imageItemCode), unlike groupid and
				// imageitemcode in the recommend branch, so the caller's Bundle must use these
				// exact spellings.
				params.put("groupId",para.get("groupId"));
				params.put("imageItemCode",para.get("imageItemCode") );
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			// This branch and the two red-bag branches below submit without cacheopr, so the
			// caching choice passed in has no effect for them.
			getDataManager().submitFormRequest(params);
		} else if(sccode.equals(REDBAG_SHARELINK)){
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				// Only the method is sent and para is never read, so a null Bundle is accepted
				// here and in the day-statistics branch.
				params.put("method", REDBAG_SHARELINK);
				} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params);
		}else if(sccode.equals(REDBAG_DAYSTATISTICS)){
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", REDBAG_DAYSTATISTICS);
				} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params);
		}else {
			// The fallback calls the parent's two-argument fetchData, so cacheopr is not passed on
			// for codes not handled here.
			isfectch = super.fetchData(sccode, para);
		}
		return isfectch;
	}

	@Override
	public Boolean fetchData(String sccode, Bundle para) {
		// Every call through this overload behaves like the three-argument one with CACHEOPR.NONE.
		return fetchData(sccode, para, DataManager.CACHEOPR.NONE);
	}

	/**
	 * Handles the three upload codes; each builds a parameter object with no method entry and
	 * passes it, the file and a URL category to submitFromFileRequest, with UC_UPLOAD_FILE for
	 * shop images and UC_UPLOAD_AUDIO_FILE for audio.
	 */
	@Override
	public Boolean submitWithFile(String sccode, Bundle para, File file) {
		Boolean isfectch = false;
		if (sccode.equals(SHOP_UPLOAD_HEAD)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				// The head and back branches differ only in this headOrback value; both also send
				// shopId from para.
				params.put("headOrback", "head");
				params.put("shopId", para.get("shopId"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager()
					.submitFromFileRequest(params, true, false,
							URLManager.URL_CATEGORY.UC_UPLOAD_FILE, file);
		} else if (sccode.equals(SHOP_UPLOAD_BACK)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("headOrback", "back");
				params.put("shopId", para.get("shopId"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager()
					.submitFromFileRequest(params, true, false,
							URLManager.URL_CATEGORY.UC_UPLOAD_FILE, file);
		} else if (sccode.equals(SHOP_UPLOAD_AUDIO)) {
			isfectch = true;
			// 上传商品的音频
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				// The audio upload sends no shopId; it names the product by groupId, imageItemCode
				// and itemcode, and adds playTimes, all read from para.
				params.put("groupId", para.get("groupId"));
				params.put("imageItemCode", para.get("imageItemCode"));
				params.put("itemcode", para.get("itemcode"));
				params.put("playTimes", para.get("playTimes"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFromFileRequest(params, true, false,
					URLManager.URL_CATEGORY.UC_UPLOAD_AUDIO_FILE, file);
			
		} else {
			// Any other code goes to the parent's submitWithFile, whose result is returned.
			isfectch = super.submitWithFile(sccode, para, file);
		}
		return isfectch;
	}
}
