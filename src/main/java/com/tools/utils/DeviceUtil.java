/*
 * Builds one identifier string: the IMEI from TelephonyManager when it can be read and is not all
 * zeros, otherwise ANDROID_ID, lowercased. It returns an empty string when neither exists.
 */
package com.tools.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * 设备 ID：优先取 IMEI，取不到（无权限、无电话模块或全 0）时用 ANDROID_ID，都没有时为空串
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception ignored) {
            // 没有 READ_PHONE_STATE 权限或系统不再开放时抛 SecurityException
        }
        // A value made only of zeros counts as missing, the same as null or empty.
        if (TextUtils.isEmpty(deviceId) || deviceId.matches("0+")) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Lowercasing gives a hex ANDROID_ID one fixed form.
        return deviceId == null ? "" : deviceId.toLowerCase();
    }
}
