/*
 * Checks and opens the soft keyboard for an EditText, using the InputMethodManager taken from that
 * field's own context.
 */
package com.day.salecrm.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class InputTools {

	/**
	 * 软键盘是否已打开
	 */
	public static boolean KeyBoard(EditText edittext) {
		InputMethodManager imm = (InputMethodManager) edittext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive(edittext);
	}

	public static void ShowKeyboard(EditText edittext) {
		// Focus is requested first so that showSoftInput acts on a focused view.
		edittext.requestFocus();
		InputMethodManager imm = (InputMethodManager) edittext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
	}
}
