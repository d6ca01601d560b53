// Local stand-in for xUtils (com.lidroid.xutils.http.ResponseInfo), which no package registry
// serves: the result of a finished request.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/**
	 * xUtils also carries the status code and headers, but only result exists here.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
