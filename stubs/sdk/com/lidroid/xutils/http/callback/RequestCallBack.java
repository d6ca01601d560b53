// Local stand-in for xUtils (com.lidroid.xutils.http.callback.RequestCallBack), which no package
// registry serves: receives the outcome of a request on the thread that sent it.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/**
	 * xUtils also has onStart, onLoading and onCancelled, but this stub has none of them.
	 */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
