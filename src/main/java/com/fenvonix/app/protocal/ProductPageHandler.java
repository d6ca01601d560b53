/*
 * Pages through product search results one page ahead of the caller. firstAppendData resets state
 * and requests the first page, and webOpr sends each request after raising the shared condition's
 * page index. A page that arrives is buffered in searchProducts. fetchData hands a buffered page
 * out at once; otherwise it parks the caller's listener, which the success callback later feeds
 * directly. After a page is delivered the next request starts, so one page is normally held in
 * reserve.
 */
package com.fenvonix.app.protocal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.SearchConditionWarpper;
import com.fenvonix.app.bean.SearchProducts;

public class ProductPageHandler {
	public static final String TAG = "ProductPageHandler";

	private StepActivity mActivity;
	private SearchConditionWarpper searchCondition;

	/**
	 * Snapshot of the condition taken when a page came back empty; while it is set, searchProduct
	 * requests only once the live page index is above the snapshot's index.
	 */
	private SearchConditionWarpper preventCondition;

	private OnNotGetProductsListener noGetDataListener;
	private SenceShopProductDataManager sProductDataManager;
	private SearchProducts searchProducts = null;

	/**
	 * True while a caller's listener waits for a page; while true, fetchData returns null and
	 * neither stores the new condition nor registers the new listener.
	 */
	private boolean hasIncome = false;

	public static final int WHAT_HANDLER_FINISH = 0x123;

	private Handler onFinishHandler;

	public ProductPageHandler(StepActivity activity) {
		mActivity = activity;
		init();
	}

	public void setOnRequestSuccessListener(OnNotGetProductsListener lisitener) {
		noGetDataListener = lisitener;
	}

	private void init() {
		sProductDataManager = new SenceShopProductDataManager(mActivity);
	}

	public SearchProducts fetchData(OnNotGetProductsListener listener,
			SearchConditionWarpper searchConditionWarpper) {
		Log.d(TAG, "SearchProducts fetchData............................hasIncome-->"
				+  hasIncome);
		
		
		SearchProducts result = null;
		
		if (hasIncome) {
			
		} else {
			hasIncome = true;
			searchCondition = searchConditionWarpper;
			// A buffered page is returned directly and the listener argument is not kept; the next
			// page is requested so one is ready for the following call.
			if (searchProducts != null) {

				hasIncome = false;
				searchProduct();
				result = searchProducts;
				searchProducts = null;
				noGetDataListener = null;
				
			} else {

				// No page yet: the listener is kept for a success callback to call once a page
				// arrives, and the caller gets null now.
				hasIncome = true;
				noGetDataListener = listener;

			}
			
		}

		return result;

	}

	private void searchProduct() {
		
		
		// Example: with a snapshot at index 5, a live index of 5 skips the request and 6 sends it.
		if (preventCondition == null || preventCondition.getPageindex() < searchCondition.getPageindex()) {

			
			DataManager.OnRequestSuccessListener lisitener = new DataManager.OnRequestSuccessListener() {

				@Override
				public void onSuccess() {

					searchProducts = ObjectMaker
							.getInstance()
							.convert(
									sProductDataManager
											.getExistingList()
											.optJSONObject("=search.products")
											.toString(),
									SearchProducts.class);
					// An empty page signals the activity's default handler and snapshots the
					// condition; the live index then equals the snapshot, so later searchProduct
					// calls are skipped.
					if (searchProducts.getItems().size() == 0) {
						mActivity.getDefaultHandler().sendEmptyMessage(73);
						preventCondition = null;
						preventCondition = (SearchConditionWarpper) searchCondition
								.clone();

					}

					hasIncome = false;

					if (noGetDataListener != null) {
						
						OnNotGetProductsListener waiting = noGetDataListener;
						SearchProducts page = searchProducts;
						// The delivered page leaves the buffer, so it is not handed out again.
						searchProducts = null;
						noGetDataListener = null;
						waiting.onSuccess(page);
						// After the waiting listener got its page, a finish message (posted below,
						// once this callback is over) triggers the next request.
						onFinishHandler = new Handler() {
							public void handleMessage(android.os.Message msg) {
								switch (msg.what) {

								case WHAT_HANDLER_FINISH:
									searchProduct();
									break;

								default:
									break;
								}
							};

						};
						onFinishHandler.sendEmptyMessage(WHAT_HANDLER_FINISH);
						
					}
					clearContext();
				}

			};
			webOpr(lisitener);
			
		}
	}

	private void clearContext() {
	}

	public void firstAppendData(SearchConditionWarpper condition) {
		clearEnviement();
		searchCondition = condition;
		DataManager.OnRequestSuccessListener lisitener = new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {

				searchProducts = ObjectMaker
						.getInstance()
						.convert(
								sProductDataManager.getExistingList()
										.optJSONObject("=search.products")
										.toString(), SearchProducts.class);
				// A caller that reached the end before this page arrived gets it now.
				if (noGetDataListener != null) {
					OnNotGetProductsListener waiting = noGetDataListener;
					hasIncome = false;
					// fetchData finds the page just buffered, returns it and starts the next
					// request; hasIncome is cleared first because fetchData ignores calls while it
					// is true.
					waiting.onSuccess(fetchData(waiting, searchCondition));
				}
			}

		};

		webOpr(lisitener);

	}

	private void webOpr(DataManager.OnRequestSuccessListener lisitener) {
		
		sProductDataManager.setOnRequestSuccessListener(lisitener);
		
		// An index of 0 is treated as 1 and then incremented, so the first request goes out with 2
		// and an index of 3 goes out as 4; the caller's condition object is changed in place.
		searchCondition
				.setPageindex((searchCondition.getPageindex() == 0) ? 1
						: searchCondition.getPageindex());
		searchCondition.setPageindex(searchCondition.getPageindex() + 1);
		Bundle info = searchCondition.getSearchBundle();
		
		sProductDataManager.disMissLoading();
		sProductDataManager.setClearContext(false);
		sProductDataManager.fetchData("=search.products", info);
	}
	
	/**
	 * Drops the buffered page, waiting listener, empty-page snapshot and finish handler so a new
	 * search starts over; the condition itself is kept.
	 */
	public void clearEnviement(){
		searchProducts = null;
		noGetDataListener = null;
		preventCondition = null;
		onFinishHandler = null;
		hasIncome = false;
	}

	/**
	 * Callback for a caller that asked before a page was buffered; it receives the page once it
	 * arrives.
	 */
	public interface OnNotGetProductsListener {
		void onSuccess(SearchProducts products);
	}
}
