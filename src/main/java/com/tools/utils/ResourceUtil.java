/*
 * Delegates drawable lookup to the support library's ContextCompat, which picks the framework call
 * that suits the running system version.
 */
package com.tools.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ResourceUtil {

    /**
     * 按当前主题取 drawable，兼容各系统版本
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
