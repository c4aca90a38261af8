/*
 * Converts dp and sp to pixels and reads screen size and status bar height, all from the given
 * context's resources and display metrics.
 */
package com.tools.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸与屏幕工具类
 */
public class LayoutUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int GetPixelByDIP(Context context, float dip) {
        // Adding 0.5 before truncating rounds: 3dp at density 1.5 is 4.5, plus 0.5 is 5.0, so 5
        // px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp 转 px，四舍五入
     */
    public static int GetPixelBySP(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 状态栏高度，取系统的 status_bar_height，取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the "android" package; an id of 0 means not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
