// Stand-in (plain) for Sina Weibo SDK's AuthInfo.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app key, redirect address and scope of a sign-in; the stand-in SsoHandler reads none of them.
 */
public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
