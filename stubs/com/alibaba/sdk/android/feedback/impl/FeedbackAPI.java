// Stand-in (plain) for Alibaba feedback's FeedbackAPI.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

/**
 * There is no feedback service here, so there is no screen to open.
 */
public class FeedbackAPI {

	/**
	 * This stub only logs, whereas Alibaba's feedback library opens its feedback screen.
	 */
	public static void openFeedbackActivity() {
		Log.i("FeedbackAPI", "feedback stand-in: no feedback service");
	}
}
