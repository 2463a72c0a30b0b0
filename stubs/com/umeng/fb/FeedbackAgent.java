// Stand-in (plain) for Umeng feedback's FeedbackAgent.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * There is no feedback service here, so there is no screen to start.
 */
public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "feedback stand-in: no feedback service");
	}
}
