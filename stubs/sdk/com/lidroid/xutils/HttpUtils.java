// Local stand-in for xUtils (com.lidroid.xutils.HttpUtils), which no package registry serves.
// Requests are really made, by handing them to loopj's AsyncHttpClient (android-async-http);
// results come back on the calling thread's looper as with xUtils.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HttpUtils {

	private final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Returns nothing here, while xUtils' send and download return an HttpHandler through which a
	 * request can be cancelled.
	 */
	public void send(HttpRequest.HttpMethod method, String url, final RequestCallBack<String> callBack) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				callBack.onSuccess(new ResponseInfo<String>(content));
			}

			@Override
			public void onFailure(Throwable error, String content) {
				callBack.onFailure(new HttpException(error.getMessage(), error), error.getMessage());
			}
		};
		if (method == HttpRequest.HttpMethod.POST) {
			client.post(url, handler);
		} else {
			client.get(url, handler);
		}
	}

	/** Fetches url into the file target (folders made as needed). */
	public void download(String url, final String target, final RequestCallBack<File> callBack) {
		// The whole body is buffered in memory before it is written, whereas xUtils writes the
		// download to the file as it arrives.
		client.get(url, new BinaryHttpResponseHandler(new String[] { ".*" }) {
			@Override
			public void onSuccess(int statusCode, byte[] data) {
				File file = new File(target);
				try {
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
				} catch (IOException e) {
					callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
					return;
				}
				callBack.onSuccess(new ResponseInfo<File>(file));
			}

			@Override
			public void onFailure(Throwable error, byte[] data) {
				callBack.onFailure(new HttpException(error.getMessage(), error), error.getMessage());
			}
		});
	}
}
