/*
 * Shows toasts through one lazily created Toast bound to the application context. Each new message
 * replaces the text and duration of that one Toast instead of queueing another. Every overload
 * funnels into showToast(CharSequence, int), defaulting to LENGTH_SHORT.
 */
package com.tools.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理
 */
public class ToastUtils {
	private static ToastUtils INSTANCE;

	private Context mContext;
	private Toast mSingleToast = null;
	
	private ToastUtils(Context context){
		mContext = context.getApplicationContext();
	}
	
	public static synchronized ToastUtils getInstance(Context context){
		if (INSTANCE == null){
			INSTANCE = new ToastUtils(context);
		}
		return INSTANCE;
	}
	
	public void showToast(int resId) {
		showToast(mContext.getString(resId), Toast.LENGTH_SHORT);
	}
	
	public void showToast(CharSequence text) {
		showToast(text, Toast.LENGTH_SHORT);
	}
	
	public void showToast(int resId, int duration) {
		showToast(mContext.getString(resId), duration);
	}

	public void showToast(CharSequence text, int duration) {
		if (mContext != null) {
			if (mSingleToast == null) {
				mSingleToast = Toast.makeText(mContext, text,
						duration);
			} else {
				mSingleToast.setText(text);
				mSingleToast.setDuration(duration);
			}
			mSingleToast.show();
		}
	}
	
	/**
	 * Does nothing before the first toast has been shown.
	 */
	public void cancelToast(){
		if (mSingleToast != null){
			mSingleToast.cancel();
		}
	}
}
