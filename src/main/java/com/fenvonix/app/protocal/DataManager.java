/*
 * Runs one form request at a time against a URL from URLManager, can serve the reply from the JSON
 * cache, and hands the parsed reply to a SceneDataManager under the current step name.
 * submitFormRequest resolves the cache mode, then either reads the cache on a worker thread that
 * reports back through mHandler, or posts through AsyncHttpClient in subQuest. Both paths meet in
 * onSuccessOpration, then analysisResp and writeData. A progress dialog and a TimeCounter watchdog
 * run alongside each post. Call setContext before each request, since with clearContext left true
 * the step data are wiped after a finished, failed or timed-out request.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fenvonix.app.R;
import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.base.TransProgressBar;
import com.fenvonix.app.cache.JsonUtil;
import com.fenvonix.app.cache.SmartJsonLoader;
import com.fenvonix.app.http.AsyncHttpClient;
import com.fenvonix.app.http.JsonHttpResponseHandler;
import com.fenvonix.app.http.RequestParams;
import com.fenvonix.app.net.Connectivity;
import com.fenvonix.app.orderjson.OrderJSONObject;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.JPrefreUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the progress dialog's cancel listener, so cancelling the dialog ends the network request
 * through onCancel.
 */
public class DataManager implements DialogInterface.OnCancelListener {
	public static final String TAG = "DataManager";
	public static final String TAG_CACHE = "DataManager_CacheOpr";
	public static final String DATA_KEY = "data";

	/**
	 * Bit flags for PAIR mode: bit 1 is set when the cached copy has been delivered and bit 2 when
	 * the network reply arrives; the request counts as finished only when both are set (3, the
	 * mask).
	 */
	public static final int PAIR_MODE_INIT_VALUE = 0x0000;
	public static final int PAIR_MODE_LOCAL = 0x0001;
	public static final int PAIR_MODE_API = 0x0002;
	public static final int PAIR_MODE_FULL_OPR_MASK = 0x0003;

	/**
	 * Default overtime handed to JsonUtil.removeInvaliableFileByHour when a caller gives none.
	 */
	public static final int TIME_NO_OVER = Integer.MAX_VALUE;
	/**
	 * 30 s, used both as the HTTP client timeout and as the length of the watchdog in subQuest;
	 * the overtime argument of submitFormRequest does not change it.
	 */
	public static final int DEFAULT_TIMEOUT = 30 * 1000;

	/**
	 * Codes the cache-reading thread sends to mHandler: decode finish delivers oJsonObject, the
	 * other falls back to a network request.
	 */
	public static final int MSG_WHAT_DECODE_FINISH = 0x0354;
	public static final int MSG_WHAT_DECODE_INVALIABLE = 0x0355;
	/**
	 * Code sent to the finish handler when setOnOprationFinishHandler was given none.
	 */
	public static final int DEFAUT_ONFINISHHANDLERWHAT = -1;
	/**
	 * When true, subQuest adds an Accept-Encoding gzip header; clearContext sets it back to true.
	 */
	private boolean isGzip = true;
	/**
	 * Set after a post is issued and cleared by clearContext or reSetDefaultValues; isBusy reports
	 * it.
	 */
	private boolean isOperation = false;
	private SceneDataManager stepDataSource;

	/**
	 * <p>
	 * 当前操作步骤名称
	 */
	private String stepName;
	private Context stepActivity;
	private Handler mHandler;
	/**
	 * Each instance has its own dialog, built with its own context and cancel listener the first time
	 * subQuest() needs it, and reused until canCelRequest() drops it.
	 */
	private TransProgressBar progressBar;
	/**
	 * Gate for delivering a reply: onSuccessOpration only analyses a response while it is true,
	 * and onCancel and onFailure set it false, so a reply arriving after the dialog is cancelled
	 * is ignored.
	 */
	private Boolean onLoading;

	private String rewardString;
	private OnRequestSuccessListener mOnSuccessListener;
	private OnRequestFailListener mOnRequestFailListener;
	private RequestTimeoutListener requestTimeoutListener;
	/**
	 * Runs before the success or fail listener on each analysed reply; clearContext does not reset
	 * it, so it stays set across requests.
	 */
	private OnRequsetReturnListener requsetReturnListener;
	/**
	 * Controls the dialog for the next post; clearContext, reSetDefaultValues and onCancel set it
	 * back to true.
	 */
	private boolean showloading = true;

	private String apiURL;

	/**
	 * Watchdog created per post; when it fires it runs the timeout listener, cancels the request
	 * and dialog and clears the context on mHandler's thread.
	 */
	private TimeCounter timeCounter;
	/**
	 * Receives an empty message with onFinishHandlerWhat from clearContext, after the success or
	 * fail listener has run.
	 */
	private Handler onOprationFinishHandler;
	private int onFinishHandlerWhat = DEFAUT_ONFINISHHANDLERWHAT;
	/**
	 * Mode after resolution in submitFormRequest; PAIR_ONE_LISTEN never stays here, since it is
	 * mapped to W, R or RW.
	 */
	private CACHEOPR cacheopr;
	private int flagPairMode = PAIR_MODE_INIT_VALUE;
	/**
	 * Request parameters, used both for the post and as the cache key together with apiURL.
	 */
	private OrderJSONObject jparam;
	/**
	 * Written by the cache thread and read by mHandler once the decode-finish message arrives.
	 */
	private JSONObject oJsonObject;
	/**
	 * When false, clearContext leaves all per-request state untouched and sends no finish message.
	 */
	private boolean clearContext = true;
	/**
	 * When true, the dialog closes as soon as a cached reply is delivered instead of waiting for
	 * the network half of PAIR.
	 */
	private boolean disMissLoadOnLocalFinished = false;

	/**
	 * Uses the UC_API URL category.
	 */
	public DataManager() {
		init(URLManager.URL_CATEGORY.UC_API);
	}

	public DataManager(URLManager.URL_CATEGORY uc_api) {
		init(uc_api);
	}

	public enum CACHEOPR {
		/**
		 * 消息交换模式，不用缓存
		 * */
		NONE,
		/**
		 * 只读
		 */
		R,
		/**
		 * 读写方式
		 */
		RW,
		/**
		 * 写
		 */
		W,
		/**
		 * 先从缓存中获取到数据，再发送请求到服务器，下载完成后覆盖缓存中的数据
		 */
		PAIR,
		/**
		 * 有缓存时：网络可用则请求服务器，否则读缓存；无缓存时请求服务器并写入缓存
		 * */
		PAIR_ONE_LISTEN
		}

	public interface OnRequestSuccessListener {
		public void onSuccess();
	}

	public interface OnRequestFailListener {
		public void onFail();
	}

	public interface RequestTimeoutListener {
		public void timeout();
	}

	public interface OnRequsetReturnListener {
		public void onReturn();
	}

	/**
	 * The Handler is created without a Looper argument, so it is tied to the looper of the thread
	 * that constructs this object, and cache results and timeouts are delivered there.
	 */
	private void init(URLManager.URL_CATEGORY uc_api) {
		apiURL = URLManager.getInstance().getURL(uc_api, null);
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(DEFAULT_TIMEOUT);
		onLoading = false;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Cache hit: in PAIR mode openPairMode starts the network request before the
				// cached reply is analysed, so listeners fire first for the cached data and again
				// for the fresh data.
				if (msg.what == MSG_WHAT_DECODE_FINISH) {
					Log.d(TAG, "Datamanager fetch local...");
					if (isDisMissLoadOnLocalFinished()&&progressBar!=null) {
						progressBar.dismiss();
					}
					openPairMode();
					try {
						onSuccessOpration(oJsonObject);
					} catch (OutOfMemoryError e) {
					}
				} else if (msg.what == MSG_WHAT_DECODE_INVALIABLE) {
					Log.d(TAG, "Datamanager fetch api...");
					cacheInvaliable();
				}
			}
		};
	}

	/**
	 * Marks the local half of PAIR done and starts the network half; other modes do nothing here.
	 */
	private void openPairMode() {
		if (cacheopr == CACHEOPR.PAIR) {
			flagPairMode = flagPairMode | PAIR_MODE_LOCAL;
			cacheInvaliable();
		}
	}

	private AsyncHttpClient asyncHttpClient;

	/**
	 * writeData and writeReturnParams dereference stepDataSource, so this must precede any request
	 * whose reply is analysed; stepActivity also supplies the dialog, the cache files and the
	 * connectivity check.
	 */
	public void setContext(SceneDataManager stepDataSource, String stepName, Context stepActivity) {
		this.stepDataSource = stepDataSource;
		this.stepName = stepName;
		this.stepActivity = stepActivity;
	}

	/**
	 * <p>
	 * 显示加载的内容
	 * 
	 * @param showloading
	 *            为true显示,false不显示
	 */
	public void showLoading(boolean showloading) {
		this.showloading = showloading;
	}

	/**
	 * Resets per-request state once a request ends: the finish handler is messaged before it is
	 * dropped, cacheopr returns to NONE and the PAIR bits to zero, and success, fail and timeout
	 * listeners must be set again for the next request.
	 */
	private void clearContext() {
		if (clearContext) {
			stepDataSource = null;
			stepName = null;
			stepActivity = null;
			mOnSuccessListener = null;
			mOnRequestFailListener = null;
			rewardString = null;
			showloading = true;
			requestTimeoutListener = null;
			timeCounter = null;
			isOperation = false;
			isGzip = true;
			jparam = null;
			oJsonObject = null;
			if (onOprationFinishHandler != null) {
				onOprationFinishHandler.sendEmptyMessage(onFinishHandlerWhat);
			}
			onOprationFinishHandler = null;
			onFinishHandlerWhat = DEFAUT_ONFINISHHANDLERWHAT;
			flagPairMode = PAIR_MODE_INIT_VALUE;
			cacheopr = CACHEOPR.NONE;
			disMissLoadOnLocalFinished = false;
		}
	}

	public void setStepActivity(Context stepActivity) {
		this.stepActivity = stepActivity;
	}

	/**
	 * Shorthand with dialog on, no cache, UC_API and TIME_NO_OVER.
	 */
	public void submitFormRequest(OrderJSONObject jparam) {
		submitFormRequest(jparam, true, CACHEOPR.NONE);
	}

	/**
	 * <p>
	 * 发送form表单数据到服务器
	 * 
	 * @param jparam
	 *            post数据
	 */
	public void submitFormRequest(OrderJSONObject jparam, CACHEOPR cacheopr) {
		submitFormRequest(jparam, true, cacheopr);
	}

	public void submitFormRequest(OrderJSONObject jparam, Boolean onLoading, CACHEOPR cacheopr) {
		submitFormRequest(jparam, onLoading, cacheopr, URLManager.URL_CATEGORY.UC_API, TIME_NO_OVER);
	}

	public void submitFormRequest(OrderJSONObject jparam, CACHEOPR cacheopr, int overtime) {
		submitFormRequest(jparam, true, cacheopr, overtime);
	}

	public void submitFormRequest(OrderJSONObject jparam, Boolean onLoading, CACHEOPR cacheopr, int overtime) {
		submitFormRequest(jparam, onLoading, cacheopr, URLManager.URL_CATEGORY.UC_API, overtime);
	}

	/**
	 * <p>
	 * 发送form表单数据到服务器
	 * 
	 * @param jparam
	 *            post数据
	 * @param onLoading
	 *            非null，是否开启加载进度对话框
	 */
	public void submitFormRequest(OrderJSONObject jparam, Boolean onLoading, CACHEOPR cacheopr, URLManager.URL_CATEGORY categroy, int overtime) {
		this.cacheopr = cacheopr;
		this.jparam = jparam;

		apiURL = URLManager.getInstance().getURL(categroy, null);
		// A true flag from JsonUtil is what sends cache-capable modes to the cache reader below; a
		// false flag always leads to a network request.
		boolean cacheInvalidate = JsonUtil.removeInvaliableFileByHour(stepActivity, overtime, apiURL, jparam);

		// PAIR with a false flag becomes a plain network request that writes the cache.
		if (cacheopr == CACHEOPR.PAIR&&!cacheInvalidate) {
			cacheopr = CACHEOPR.W;
		}
		// PAIR while offline becomes RW, which the next step turns into R, so only the cache is
		// read.
		if (cacheopr == CACHEOPR.PAIR && !getConnectionState()) {
			cacheopr = CACHEOPR.RW;
		}
		// With a true flag RW is handled as R: the cache is read, and a network request follows
		// only if the read fails, whose reply is then not saved.
		if ((cacheopr == CACHEOPR.R || cacheopr == CACHEOPR.RW) && cacheInvalidate) {
			if (cacheopr == CACHEOPR.RW) {
				cacheopr = CACHEOPR.R;
			}
		}

		// With a true flag, online refreshes and writes (W) and offline reads the cache (R); with
		// a false flag RW posts and writes. Example: cache present and no network gives R, then
		// subQuestUseCache.
		if (cacheopr == CACHEOPR.PAIR_ONE_LISTEN) {
			if (cacheInvalidate) {
				if (getConnectionState()) {
					cacheopr = CACHEOPR.W;
				} else {
					cacheopr = CACHEOPR.R;
				}
			}else {
				cacheopr = CACHEOPR.RW;
			}
		}

		this.cacheopr = cacheopr;
		// After resolution only R or PAIR with a true flag reach subQuestUseCache, because RW was
		// already turned into R and PAIR_ONE_LISTEN into another mode.
		if ((cacheopr == CACHEOPR.RW || cacheopr == CACHEOPR.R || cacheopr == CACHEOPR.PAIR || cacheopr == CACHEOPR.PAIR_ONE_LISTEN) && cacheInvalidate) {
			subQuestUseCache(jparam, cacheopr);
		} else {
			cacheInvaliable();
		}
	}
	/**
	 * Builds the POST parameters: RequestOptional's common fields first, then each jparam key with
	 * its value's string form, matched by index. Any exception while copying, including a null
	 * jparam, is printed and the request goes out with what was added so far.
	 */
	private void cacheInvaliable(){
		// Opens the delivery gate so onSuccessOpration will analyse the reply.
		onLoading = true;
		RequestParams params = new RequestParams();
		RequestOptional.getInstance().initParam(stepActivity, params);
		try {
			for (int i = 0; i < jparam.getKeys().size(); i++) {
				params.put(jparam.getKeys().get(i), jparam.getValues().get(i).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		subQuest(params);
	}

	/**
	 * Dropping the dialog makes the next request build a new one.
	 */
	public void canCelRequest() {
		// The dialog is released only if it is showing; cancelling it also runs onCancel through
		// the dialog's listener.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.cancel();
			progressBar = null;
		}
		asyncHttpClient.cancelRequests(stepActivity, true);
		if (timeCounter != null) {
			timeCounter.cancel();
		}
		reSetDefaultValues();
	}

	public void reSetDefaultValues() {
		showloading = true;
		isOperation = false;
	}

	public boolean isBusy() {
		return isOperation;
	}

	/**
	 * <p>
	 * 发送form表单数据到服务器
	 * 
	 * @param jparam
	 *            post数据
	 * @param onLoading
	 *            非null，是否开启加载进度对话框
	 */
	public void submitFromFileRequest(OrderJSONObject jparam, Boolean onLoading, boolean usecache, URLManager.URL_CATEGORY categroy, File file) {

		// Always posts over the network with no cache step; the file goes into the parameters
		// under the key files, and if it cannot be opened the exception is printed and the request
		// is sent without it.
		apiURL = URLManager.getInstance().getURL(categroy, null);
		this.onLoading = true;
		RequestParams params = new RequestParams();
		RequestOptional.getInstance().initParam(stepActivity, params);
		try {
			for (int i = 0; i < jparam.getKeys().size(); i++) {
				params.put(jparam.getKeys().get(i), jparam.getValues().get(i).toString());
			}
			params.put("files", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		subQuest(params);
	}

	/**
	 * Reads the cached reply on a new thread and reports through mHandler; on a miss it deletes
	 * the cache entry and, for PAIR, switches the shared mode to W so the network reply is saved
	 * and handled in a single pass.
	 */
	private void subQuestUseCache(final OrderJSONObject jparam, final CACHEOPR cacheopr) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SmartJsonLoader smartJsonLoader = new SmartJsonLoader(stepActivity);
				oJsonObject = smartJsonLoader.fetch(apiURL, jparam);
				if (oJsonObject != null) {
					// Opens the gate before the handler runs onSuccessOpration on the cached data.
					onLoading = true;
					mHandler.sendEmptyMessage(MSG_WHAT_DECODE_FINISH);
				} else {
					smartJsonLoader.delete(apiURL, jparam);
					if (cacheopr == CACHEOPR.PAIR) {
						DataManager.this.cacheopr = CACHEOPR.W;
					}
					mHandler.sendEmptyMessage(MSG_WHAT_DECODE_INVALIABLE);
				}
			}
		}).start();
	}

	/**
	 * Shows the dialog, starts the watchdog, checks connectivity and posts; the response handler
	 * saves the reply for W, RW or PAIR when external storage exists, then passes it on.
	 */
	private void subQuest(RequestParams params) {
		if (stepActivity != null && showloading) {
			if (progressBar == null) {
				progressBar = new TransProgressBar(stepActivity, DataManager.this);
			}
			// dismiss, not cancel: the cancel listener would drop the request being sent.
			if (progressBar != null && progressBar.isShowing()) {
				progressBar.dismiss();
			}
			try {
				// A stepActivity that is not an Activity throws here; the exception is swallowed
				// and no dialog is shown.
				if (!((Activity) stepActivity).isFinishing()) {
					progressBar.show();
				}
			} catch (Exception e) {
			}
		}
		asyncHttpClient.setTimeout(DEFAULT_TIMEOUT);
		// Counts down DEFAULT_TIMEOUT in one-second ticks; its finish work is posted to mHandler's
		// thread.
		timeCounter = new TimeCounter(DEFAULT_TIMEOUT, 1 * 1000);
		timeCounter.setOnFinishListener(new TimeCounter.OnFinishListener() {

			@Override
			public void onFinish() {
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						if (requestTimeoutListener != null)
							requestTimeoutListener.timeout();
						asyncHttpClient.cancelRequests(stepActivity, true);
						if (progressBar != null) {
							progressBar.cancel();
						}
						clearContext();
					}
				};
				mHandler.post(runnable);
			}

		});
		timeCounter.start();
		Log.i(TAG, params.toString());
		/*
		 * 测试网络是否可用 先检查，再提示，防止过多提示。
		 */
		if (!getConnectionState()) {
			// The network-settings dialog is shown only while the preference says no warning was
			// given yet, and that path returns before posting.
			boolean hashHasWared = JPrefreUtil.getInstance(stepActivity).hasHasWaredWhenNoWeb();
			if (!hashHasWared) {
				settingConnection();
				return;
			} else {
				// Later offline requests show a toast and, if a dialog exists, cancel dialog,
				// request and watchdog through canCelRequest, then still go on to post below.
				Toast.makeText(stepActivity, stepActivity.getString(R.string.net_setting_web_invaliable), Toast.LENGTH_SHORT).show();
				if (progressBar != null) {
					canCelRequest();
					// canCelRequest() may already have released the progress bar
					if (progressBar != null) {
						progressBar.cancel();
					}
				}
			}
		}

		if (isGzip) {
			asyncHttpClient.addHeader("Accept-Encoding", "gzip");
		}
		asyncHttpClient.post(apiURL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// 进行写操作
				if (ApplicationData.ExistSDCard() && (cacheopr == CACHEOPR.W || cacheopr == CACHEOPR.RW||cacheopr==CACHEOPR.PAIR)) {
					SmartJsonLoader smartJsonLoader = new SmartJsonLoader(stepActivity);
					smartJsonLoader.save(apiURL, jparam, response);
				}
				// Marks the network half of PAIR done before onSuccessOpration checks whether both
				// halves are in.
				apiRequestFinish();
				onSuccessOpration(response);
			}

			@Override
			public void onFailure(Throwable arg0, JSONObject arg1) {
				// A transport failure reaches no success or fail listener; only the finish handler
				// hears of it, through clearContext.
				apiRequestFinish();
				if (timeCounter != null) {
					timeCounter.cancel();
				}
				if (onLoading) {
					onLoading = false;
				}
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.cancel();
				}
				clearContext();
				super.onFailure(arg0, arg1);
			}
		});
		// Marked busy only once the post is issued; the offline-warning path above returns before
		// this.
		isOperation = true;
	}

	private void apiRequestFinish() {
		if (cacheopr == CACHEOPR.PAIR) {
			flagPairMode = flagPairMode | PAIR_MODE_API;
		}
	}

	/**
	 * Shared end point for cached and network replies; outside PAIR a reply is analysed once and
	 * the context cleared. In PAIR, the cached reply gives flag 1, so listeners run but watchdog,
	 * dialog and context stay; the network reply gives 3, so the watchdog stops, the dialog
	 * closes, listeners run again and the context is cleared.
	 */
	private void onSuccessOpration(JSONObject response) {
		Log.d(TAG, response.toString());

		if (cacheopr == CACHEOPR.PAIR) {
			Log.d(TAG_CACHE, "pairModeFinish()-->" + pairModeFinish());
			if (timeCounter != null && pairModeFinish()) {
				timeCounter.cancel();
			}
			// dismiss, not cancel: the dialog's cancel listener runs later and would drop a request sent meanwhile.
			if (progressBar != null && pairModeFinish()) {
				progressBar.dismiss();
			}
			if (onLoading) {
				if (pairModeFinish()) {
					onLoading = false;
				}
				analysisResp(response);
				if (pairModeFinish()) {
					clearContext();
				}
			}
		} else {
			if (timeCounter != null) {
				timeCounter.cancel();
			}
			if (onLoading) {
				onLoading = false;
				analysisResp(response);
				clearContext();
			}
			if (progressBar != null && progressBar.isShowing()) {
				progressBar.dismiss();
			}
		}
	}

	/**
	 * True only when both the local (1) and API (2) bits are set, that is 3.
	 */
	private boolean pairModeFinish() {
		return flagPairMode == PAIR_MODE_FULL_OPR_MASK;
	}

	/**
	 * 分析返回的数据
	 * 
	 * @param response
	 */
	private void analysisResp(JSONObject response) {
		// The return listener runs first, then the success or fail listener according to
		// writeData, each only if set.
		if (requsetReturnListener != null) {
			requsetReturnListener.onReturn();
		}
		Boolean sucess = writeData(response);
		if (sucess && mOnSuccessListener != null) {
			mOnSuccessListener.onSuccess();
		} else if (sucess == false && mOnRequestFailListener != null) {
			mOnRequestFailListener.onFail();
		}
	}

	private boolean getConnectionState() {
		// With no context the network is taken as available.
		return stepActivity == null || Connectivity.getInstance(stepActivity).getCurrentApnInfo().getNetType() != Connectivity.NetType.NONE;
	}

	// 设置网络连接
	private void settingConnection() {
		// 提示是否去设置网络连接
		if (stepActivity != null) {
			if (progressBar != null && progressBar.isShowing()) {
				progressBar.dismiss();
			}
			new AlertDialog.Builder(stepActivity).setMessage(stepActivity.getString(R.string.net_setting_warning)).setNegativeButton(stepActivity.getString(R.string.net_setting_warning_confirm), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
					stepActivity.startActivity(wifiSettingsIntent);
					dialog.dismiss();
				}
			}).setPositiveButton(stepActivity.getString(R.string.net_setting_warning_cancle), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setCancelable(false).show();
			JPrefreUtil.getInstance(stepActivity).setHasWaredWhenNoWeb(true);
		}
	}

	/**
	 * Stores the whole reply under stepName plus _ALL, updates header and request params, then
	 * decides by statusCode. Example: statusCode 401 with an object data stores it under stepName
	 * and returns false; 200 with non-object data returns true; other codes, a missing statusCode,
	 * or non-object data for an error code return false.
	 */
	private Boolean writeData(JSONObject response) {
		if (response == null) {
			return false;
		}
		try {
			stepDataSource.getExistingList().put(stepName + "_ALL", response);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		Boolean success = false;
		writeReturnHeader(response);
		writeReturnParams();

		try {
			switch (response.getInt("statusCode")) {
				case 200:
					if (response.has("data") && (response.get("data") instanceof JSONObject)) {
						stepDataSource.getExistingList().put(stepName, response.getJSONObject("data"));
					}
					success = true;
					break;

				case 400:
				case 401:
				case 407:
				case 408:
				case 500:
				case 503:
					if (response.has("data")) {
						stepDataSource.getExistingList().put(stepName, response.getJSONObject("data"));
					}
					success = false;
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	private void writeReturnParams() {
		// Records the URL and jparam of this request, the same pair used as the cache key that
		// LocalJsonFileHandler.combineData takes.
		ReturnParams rParams = new ReturnParams();
		rParams.setUrlString(apiURL);
		rParams.setJparam(jparam);
		stepDataSource.setmRequestParams(rParams);
	}

	private void writeReturnHeader(JSONObject response) {
		// Copies each header field present, as a string; absent fields are not touched.
		try {
			if (response.has("statusCode"))
				stepDataSource.getmLastReturnHead().setStatusCode(response.getString("statusCode"));
			if (response.has("description"))
				stepDataSource.getmLastReturnHead().setDescription(response.getString("description"));
			if (response.has("isSuccessful"))
				stepDataSource.getmLastReturnHead().setIsSuccessful(response.getString("isSuccessful"));
			if (response.has("sessionId"))
				stepDataSource.getmLastReturnHead().setSessionId(response.getString("sessionId"));
			if (response.has("casting"))
				stepDataSource.getmLastReturnHead().setCasting(response.getString("casting"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs whenever the dialog is cancelled: closes the delivery gate and cancels the HTTP
		// request and watchdog, but does not call clearContext.
		onLoading = false;
		showloading = true;
		asyncHttpClient.cancelRequests(stepActivity, true);
		if (timeCounter != null) {
			timeCounter.cancel();
		}
	}

	public void setRewardString(String rewardString) {
		this.rewardString = rewardString;
	}

	public void setOnRequestSuccessListener(OnRequestSuccessListener l) {
		mOnSuccessListener = l;
	}

	public void setOnRequestFailListener(OnRequestFailListener l) {
		mOnRequestFailListener = l;
	}

	public void setRequestTimeoutListener(RequestTimeoutListener requestTimeoutListener) {
		this.requestTimeoutListener = requestTimeoutListener;
	}

	/**
	 * 网络请求超时操作默认处理
	 * 
	 * @param context
	 * @return default timeout operation
	 */
	public RequestTimeoutListener getDefaultTimeoutLinstener(final Context context) {
		// Shows a failure hint with the timeout text in the given context; it still has to be
		// passed to setRequestTimeoutListener.
		RequestTimeoutListener timeoutListener = new RequestTimeoutListener() {

			@Override
			public void timeout() {
				AlertManager.getInstance().showHint(context, AlertManager.HintType.HT_FAILED, context.getString(R.string.timeout));
			}
		};
		return timeoutListener;
	}

	public void setOnRequsetReturnListener(OnRequsetReturnListener requsetReturnListener) {
		this.requsetReturnListener = requsetReturnListener;
	}

	public boolean isGzip() {
		return isGzip;
	}

	public void setGzip(boolean isGzip) {
		this.isGzip = isGzip;
	}

	// 当前操作结束调用这个设置的handle，和requestSuccessListener 、requestFailListener的回调不同，最后调用
	public void setOnOprationFinishHandler(Handler onOprationFinishHandler, int onFinishHandlerWhat) {
		this.onOprationFinishHandler = onOprationFinishHandler;
		this.onFinishHandlerWhat = onFinishHandlerWhat;
	}

	// 当前操作结束调用这个设置的handle，和requestSuccessListener 、requestFailListener的回调不同，最后调用
	public void setOnOprationFinishHandler(Handler onOprationFinishHandler) {
		// Keeps the current message code.
		this.onOprationFinishHandler = onOprationFinishHandler;
	}

	public boolean isClearContext() {
		return clearContext;
	}

	public void setClearContext(boolean clearContext) {
		// Turning this off keeps listeners and step data across requests and also stops the finish
		// handler message.
		this.clearContext = clearContext;
	}

	public boolean isDisMissLoadOnLocalFinished() {
		return disMissLoadOnLocalFinished;
	}

	public void setDisMissLoadOnLocalFinished(boolean disMissLoadOnLocalFinished) {
		this.disMissLoadOnLocalFinished = disMissLoadOnLocalFinished;
	}
}
