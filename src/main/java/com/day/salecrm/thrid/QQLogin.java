/*
 * Receives the QQ SDK's authorization callbacks and reports each outcome with a short toast. The
 * constructor makes the Tencent instance that callers reach through getmTencent to start a login,
 * with this object as the listener. On success, a non-empty JSON response is passed to doComplete,
 * which does nothing here, so only a subclass override uses it.
 */
package com.day.salecrm.thrid;

import android.content.Context;
import android.widget.Toast;

import com.day.salecrm.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public  class QQLogin   implements IUiListener {

	private  Context context;
	private Tencent mTencent;
	public Tencent getmTencent() {
		return mTencent;
	}


	public void setmTencent(Tencent mTencent) {
		this.mTencent = mTencent;
	}


	public QQLogin(Context contextg){
		this.context = contextg;
		// The field is always null at this point in the constructor, so a new Tencent instance is
		// created every time.
		if(mTencent == null){
			mTencent =  Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
	}
	@Override
	public void onComplete(Object response) {
		// A null response or an empty JSON object counts as failure, and doComplete is not called.
		if (null == response) {
			Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Any other response is cast to JSONObject, so a non-JSONObject response throws
		// ClassCastException.
		JSONObject jsonResponse = (JSONObject) response;
		if (null != jsonResponse && jsonResponse.length() == 0) {
			Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Toast.makeText(context, R.string.auth_success, Toast.LENGTH_SHORT)
				.show();
		// Both keys are read and the values thrown away; a missing key raises JSONException, which
		// is printed, and the flow still reaches doComplete.
		try {
			((JSONObject) response).getString("openid");
			((JSONObject) response).getString("access_token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		doComplete((JSONObject) response);
	}

	protected void doComplete(JSONObject values) {

	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT)
				.show();
	}

}
