// Stand-in for xUtils' RequestParams: the query string parameters of a request.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

	private final StringBuilder query = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(encode(name)).append('=').append(encode(value));
	}

	/** The parameters as "a=1&b=2", encoded. */
	public String getQueryString() {
		return query.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
