/*
 * Sets up Sina Weibo single sign-on: it builds AuthInfo from an app key, a redirect URL and a list
 * of permission scopes, and wraps it in an SsoHandler. The handler goes in a static field, so
 * other code can reach the most recently created one. The context must be an Activity, or the cast
 * throws ClassCastException.
 */
package com.day.salecrm.thrid;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiBoLogin {

	/**
	 * Each new WeiBoLogin replaces this shared handler.
	 */
	public static SsoHandler mSsoHandler ;
	private AuthInfo mAuthInfo;
	private Context context;
	public WeiBoLogin(Context context){
		this.context = context;
		 mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		 mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);
		
	}
}
