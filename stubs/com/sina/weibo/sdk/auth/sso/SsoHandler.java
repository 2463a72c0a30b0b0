// Stand-in (plain, a sign-in service) for Sina Weibo SDK's SsoHandler.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * There is no Weibo here, so authorizeWeb never signs anyone in by itself: it reports cancel,
 * unless a test has set an answer with setAuthResult, which the next authorizeWeb then reports as
 * completed.
 */
public class SsoHandler {

	private static Bundle authResult;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** For tests only: the answer ("uid", "access_token", ...) the next authorizeWeb completes with. */
	public static void setAuthResult(Bundle values) {
		authResult = values;
	}

	public void authorizeWeb(WeiboAuthListener listener) {
		Bundle values = authResult;
		authResult = null;
		// Calls the listener before returning; the SDK answers only once its sign-in page closes.
		if (values != null) {
			listener.onComplete(values);
		} else {
			listener.onCancel();
		}
	}
}
