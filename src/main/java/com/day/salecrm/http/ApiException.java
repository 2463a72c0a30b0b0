/*
 * Unchecked exception for a failed server reply that keeps the numeric code, the server's message
 * and the request path.
 */
package com.day.salecrm.http;

/**
 * 服务端返回非0的returnCode
 */
public class ApiException extends RuntimeException {

	private int errorCode;
	private String url;

	public ApiException(int errorCode, String errorMsg, String url) {
		// The message is stored only by the superclass; getErrorMsg reads it back from there.
		super(errorMsg);
		this.errorCode = errorCode;
		this.url = url;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return getMessage();
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "ApiException{errorCode=" + errorCode + ", errorMsg='" + getMessage() + "', url='" + url + "'}";
	}
}
