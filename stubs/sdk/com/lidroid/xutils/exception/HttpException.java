// Local stand-in for xUtils (com.lidroid.xutils.exception.HttpException), which no package
// registry serves: a failed request.
package com.lidroid.xutils.exception;

/**
 * Carries no status code here, unlike xUtils' getExceptionCode().
 */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
