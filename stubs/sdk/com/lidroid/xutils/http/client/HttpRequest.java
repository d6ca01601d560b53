// Local stand-in for xUtils (com.lidroid.xutils.http.client.HttpRequest), which no package
// registry serves: only the request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * xUtils also defines PUT, DELETE, HEAD and more.
		 */
		GET, POST
	}
}
