// Local stand-in for xUtils (com.lidroid.xutils.exception.HttpException), which no package
// registry serves: a failed request, with the HTTP status when there was one (else 0).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
