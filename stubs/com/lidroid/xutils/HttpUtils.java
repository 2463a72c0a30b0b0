// Small working replacement for xUtils' HttpUtils.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * download and send run for real over HTTP on a background thread and report to the callback on
 * the main thread.
 */
public class HttpUtils {

	private final Handler main = new Handler(Looper.getMainLooper());

	/** Fetches url into the file target, replacing it; onSuccess gets the file. */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		// Returns nothing, so a caller cannot cancel the transfer, unlike xUtils, whose download
		// hands back an HttpHandler for that.
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				boolean writing = false;
				try {
					HttpURLConnection conn = open(url, "GET");
					final long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					writing = true;
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						long current = 0;
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							final long done = current;
							main.post(new Runnable() {
								@Override
								public void run() {
									callBack.onLoading(total, done, false);
								}
							});
						}
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
					success(callBack, new ResponseInfo<File>(file));
				} catch (IOException e) {
					if (writing) {
						file.delete();
					}
					failure(callBack, e);
				}
			}
		}).start();
	}

	/** Sends a request with the parameters in the query string; onSuccess gets the body as text. */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String query = params == null ? "" : params.getQueryString();
				String full = query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
				try {
					HttpURLConnection conn = open(full, method.name());
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							body.write(buf, 0, n);
						}
					} finally {
						in.close();
						conn.disconnect();
					}
					success(callBack, new ResponseInfo<String>(body.toString("UTF-8")));
				} catch (IOException e) {
					failure(callBack, e);
				}
			}
		}).start();
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return conn;
	}

	private <T> void success(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(info);
			}
		});
	}

	private <T> void failure(final RequestCallBack<T> callBack, final IOException e) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
			}
		});
	}
}
