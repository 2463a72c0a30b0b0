// Small working replacement for multi-image-selector's MultiImageSelector.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * start() opens MultiImageSelectorActivity, which hands the system image picker's choice back as
 * file paths under the extra "select_result".
 */
public class MultiImageSelector {

	private int count = 9;
	private ArrayList<String> origin;

	private MultiImageSelector() {
	}

	public static MultiImageSelector create(Context context) {
		return new MultiImageSelector();
	}

	/** Kept for the callers; the system picker offers what it offers. */
	public MultiImageSelector showCamera(boolean show) {
		return this;
	}

	public MultiImageSelector count(int count) {
		this.count = count;
		return this;
	}

	public MultiImageSelector multi() {
		return this;
	}

	public MultiImageSelector origin(ArrayList<String> images) {
		origin = images;
		return this;
	}

	public void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_COUNT, count);
		if (origin != null) {
			intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_ORIGIN, origin);
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
