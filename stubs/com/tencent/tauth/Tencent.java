// Stand-in (plain, a sign-in service) for Tencent QQ SDK's Tencent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * There is no QQ here, so login never signs anyone in by itself: it reports cancel, unless a test
 * has set a result with setLoginResult, which the next login then reports as completed.
 */
public class Tencent {

	private static JSONObject loginResult;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** For tests only: the response the next login completes with. */
	public static void setLoginResult(JSONObject response) {
		loginResult = response;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject response = loginResult;
		loginResult = null;
		// Answers before login returns; the real SDK answers only after its login screen closes.
		if (response != null) {
			listener.onComplete(response);
		} else {
			listener.onCancel();
		}
		return 0;
	}

	/** No QQ screen was started, so no activity result is QQ's. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
