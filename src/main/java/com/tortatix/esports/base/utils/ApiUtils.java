/*
 * Picks the framework call to use from the running SDK level.
 */
package com.tortatix.esports.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Calls whose framework API changed between Android versions.
 */
public class ApiUtils {

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int resId) {
        // From Lollipop on, Context.getDrawable applies the context's theme; older devices use the
        // deprecated Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        }
        return context.getResources().getDrawable(resId);
    }
}
