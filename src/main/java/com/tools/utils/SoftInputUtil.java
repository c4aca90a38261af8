/*
 * Shows or hides the on-screen keyboard for a view through InputMethodManager, with no extra
 * flags. Hiding goes by the view's window token, so the view must be attached to a window for it
 * to take effect.
 */
package com.tools.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软件盘管理工具类
 */
public class SoftInputUtil {
	/**
	 * 显示软键盘
	 * @param context
	 * @param view
	 */
	public static void showSoftInput(Context context, View view){
		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(view, 0);
	}
	
	/**
	 * 隐藏软键盘
	 * @param context
	 * @param view
	 */
	public static void hideSoftInput(Context context, View view){
		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
