/*
 * Base fragment with a helper that changes the host activity's window alpha.
 */
package com.day.salecrm.common.base;

import android.support.v4.app.Fragment;
import android.view.WindowManager;

public abstract class BaseFragment extends Fragment {

	/**
	 * 设置窗口背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// getActivity() is null while the fragment is detached, so call this only while attached.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}
}
