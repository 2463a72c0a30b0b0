// Stand-in for xUtils' HttpRequest: the request methods callers name.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only POST here; xUtils' HttpMethod also has GET, PUT, DELETE and others.
		 */
		POST
	}
}
