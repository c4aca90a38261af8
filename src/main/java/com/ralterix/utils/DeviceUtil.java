/*
 * Static helpers that read device identifiers and network, memory and storage figures from Android
 * system services, system properties and /proc. Most identifier getters normalize their result:
 * missing or placeholder values become an empty string, and the rest are lower- or upper-cased,
 * with colons removed from MAC-style values. getUniqueId combines several of them into one MD5
 * digest, which Downloader sends as the device field. The storage getters use the byte-based
 * StatFs calls on API 18 and above, and block count times block size below that.
 */
package com.ralterix.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 作用：A helper for fetching device specified information<br>
 */
public final class DeviceUtil {

    /**
     * 获取设备ID。
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // getDeviceId can throw SecurityException when the phone-state permission is missing. That
        // case falls into the empty result below.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            deviceId = null;
        }
        // Empty values and the two all-zero placeholders return an empty string, so this method
        // never returns null.
        if (TextUtils.isEmpty(deviceId)
                || deviceId.equals("000000000000000")
                || deviceId.equals("0")) {
            deviceId = "";
            return deviceId;
        }
        deviceId = deviceId.toLowerCase();
        return deviceId;
    }

    /**
     * 获取用户的IMSI
     *
     * @param context
     * @return imsi
     */
    public static String getSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike getDeviceId, a SecurityException is not caught here and reaches the caller.
        String subscriberId = tm.getSubscriberId();
        if (TextUtils.isEmpty(subscriberId)
                || subscriberId.equals("000000000000000")
                || subscriberId.equals("0")) {
            subscriberId = "";
            return subscriberId;
        }
        subscriberId = subscriberId.toLowerCase();
        return subscriberId;
    }

    /**
     * 获取手机框图序列号。<br>
     * @return 框图序列号。<br>
     */
    public static String getSerialNo() {
        String serialNo = "";
        // Below SDK 9 this returns an empty string at once.
        if (Build.VERSION.SDK_INT < 9) {
            return serialNo;
        }
        try {
            @SuppressWarnings({ "rawtypes" })
            Class c = Class.forName("android.os.SystemProperties");
            @SuppressWarnings({ "unchecked" })
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so reflection ignores the receiver c. The second argument is the
            // fallback returned for an unset property.
            serialNo = (String) (get.invoke(c, "ro.serialno", ""));
            if (TextUtils.isEmpty(serialNo))
                serialNo = "";
            else
                serialNo = serialNo.toLowerCase();
        } catch (Exception ignored) {
        }
        return serialNo;
    }

    /**
     * 获取Mac地址。<br>
     * @param context 上下文。<br>
     * @return Mac串。<br>
     */
    public static String getMac(Context context) {
        String mac = "";
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return mac;
        }
        WifiInfo wifiInfo = wm.getConnectionInfo();
        mac = wifiInfo.getMacAddress();
        if (TextUtils.isEmpty(mac)) {
            mac = "";
            return mac;
        }
        // Colons are stripped and the result is upper-cased, e.g. aa:bb:cc:dd:ee:ff becomes
        // AABBCCDDEEFF.
        mac = mac.replace(":", "");
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        } else {
            mac = mac.toUpperCase();
        }
        return mac;
    }

    /**
     * Plain holder for the connected network's SSID and BSSID. Both stay empty when no Wi-Fi
     * manager or connection info is available.
     */
    public static class WiFiProperty {
        public String ssid = "";
        public String bssid = "";
    }

    /**
     * 获取当前用户连接的WiFi属性<br>
     * @return WiFiProperty。<br>
     */
    public static WiFiProperty getWiFiProperty(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WiFiProperty wiFiProperty = new WiFiProperty();
        if (wm != null) {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (wifiInfo != null) {
                // The SSID is stored exactly as the platform returns it. Only the BSSID is
                // normalized, the same way getMac normalizes a MAC.
                wiFiProperty.ssid = wifiInfo.getSSID();
                String mac = wifiInfo.getBSSID();
                if (!TextUtils.isEmpty(mac)) {
                    mac = mac.replace(":", "");
                    wiFiProperty.bssid = TextUtils.isEmpty(mac) ? "" : mac.toUpperCase();
                }
            }
        }
        return wiFiProperty;
    }

    /**
     * 获取唯一标示码。
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null ID, the one listed value, or an ID shorter than 15 characters is replaced by a
        // random 64-bit number in hex. That result changes on every such call and can have fewer
        // than 16 digits, because leading zeros are dropped.
        if (androidId == null
                || "9774d56d682e549c".equals(androidId)
                || androidId.length() < 15) {
            SecureRandom random = new SecureRandom();
            androidId = new BigInteger(64, random).toString(16);
        }
        return androidId;
    }

    /**
     * 获取运营商名称。<br>
     * @param context 上下文。<br>
     * @return 运营商名称。<br>
     * <ul>
     * <li>cm:中国移动</li>
     * <li>ct:中国电信</li>
     * <li>cu:中国联通</li>
     * <li>other:未知</li>
     * </ul>
     */
    public static String getDeviceCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm.getSimOperator().equals("46000")
                || tm.getSimOperator().equals("46002")
                || tm.getSimOperator().equals("46007")) {
            return "cm"; // 中国移动
        } else if (tm.getSimOperator().equals("46001")) {
            return "cu"; // 中国联通
        } else if (tm.getSimOperator().equals("46003")) {
            return "ct"; // 中国电信
        } else {
            return "other";
        }
    }

    /**
     * 获取手机的电话号码<br>
     * @param context Context<br>
     * @return PhoneNumber<br>
     */
    public static String getPhoneNum(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm.getLine1Number();
        // Keeps only the last 11 characters, so a 14-character value loses its first 3. Empty
        // values and values shorter than 11 characters give null.
        if (!TextUtils.isEmpty(number) && number.length() >= 11) {
            number = number.substring(number.length() - 11);
        } else {
            number = null;
        }
        return number;
    }

    /**
     * 获取系统总内存
     */
    public static long getSystemTotalMemory(Context context) {
        long totalMemory = 0;
        // API 16 及以上可以直接使用API获取
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            totalMemory = outInfo.totalMem; // 返回结果为字节
        }
        // API小于16的通过读取文件获取
        else {
            // Reads only the first line of /proc/meminfo, e.g. "MemTotal: 2048000 kB" splits into
            // [MemTotal:, 2048000, kB] and yields 2048000 * 1024 bytes. A FileNotFound or IO error
            // only prints a stack trace and leaves 0.
            try {
                FileReader fileReader = new FileReader("/proc/meminfo");
                BufferedReader bufReader = new BufferedReader(fileReader);
                String memTotal = bufReader.readLine(); // 只需要文件中的第一行数据
                // 该值是带有单位的，需要除去
                String[] memArrays = memTotal.split("\\s+");
                // /proc/meminfo读出的内核配置单位是KB，乘1024转化为byte单位
                totalMemory = Integer.valueOf(memArrays[1]).intValue() * 1024;
                bufReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return totalMemory;
    }

    /**
     * 获取系统可用内存
     */
    public static long getSystemAvailableMemory(Context context) {
        // Takes a fresh MemoryInfo snapshot on every call. availMem is in bytes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        return outInfo.availMem; // 返回结果为字节
    }

    /**
     * 生成用户UNIID
     *
     * @param context
     * @return unique app id
     */
    public static String getUniqueId(Context context) {
        // Joins the android ID, device ID and MAC before hashing. getAndroidId can fall back to a
        // random value, so the digest stays stable only while the system's android ID is accepted.
        return Md5Util.md5(DeviceUtil.getAndroidId(context) + DeviceUtil.getDeviceId(context) + DeviceUtil.getMac(context));
    }

    /**
     * 获取系统分区空闲存储空间大小
     * @return size in Byte
     */
    public static long getFreeSystemStorage() {
        File path = Environment.getRootDirectory();

        StatFs stat = new StatFs(path.getPath());
        long free_memory;
        // From API 18, StatFs reports bytes directly. Older levels multiply available blocks by
        // block size, and the cast to long comes first so the product is computed in long.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            free_memory = stat.getAvailableBytes();
        } else {
            free_memory = ((long) stat.getAvailableBlocks()) * stat.getBlockSize();
        }
        return free_memory;
    }

    /**
     * 获取系统分区总存储空间大小
     * @return size in Byte
     */
    public static long getTotalSystemStorage() {
        // Same computation as getFreeSystemStorage, but over all blocks. Here the variable
        // free_memory holds the total.
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        long free_memory;
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            free_memory = stat.getTotalBytes();
        } else {
            free_memory = ((long) stat.getBlockCount()) * stat.getBlockSize();
        }
        return free_memory;
    }

    /**
     * 获取数据分区空闲存储空间大小
     * @return size in Byte
     */
    public static long getFreeAppDataStorage() {
        // Measures the data partition, where app-private files live. Otherwise it works like the
        // system-partition getters.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long free_memory;
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            free_memory = stat.getAvailableBytes();
        } else {
            free_memory = ((long) stat.getAvailableBlocks()) * stat.getBlockSize();
        }
        return free_memory;
    }

    /**
     * 获取数据分区总存储大小
     * @return size in Byte
     */
    public static long getTotalAppDataStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long free_memory;
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            free_memory = stat.getTotalBytes();
        } else {
            free_memory = ((long) stat.getBlockCount()) * stat.getBlockSize();
        }
        return free_memory;
    }

    /**
     * 获取外部存储空闲空间
     * @return 返回值的单位是byte
     */
    public static long getFreeSdCardStorage() {
        long size;
        String sdcard = Environment.getExternalStorageState();
            // When external storage is not mounted, this returns 0 without querying StatFs.
            if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                //API 18 及以上提供此方法
                size = stat.getAvailableBytes();
            } else {
                long blockSize = stat.getBlockSize();
                long blockCount = stat.getAvailableBlocks();
                size = blockCount * blockSize;
            }
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * 获取外部存储总空间
     * @return 返回值的单位是byte
     */
    public static long getTotalSdCardStorage() {
        long size;
        String sdcard = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                size = stat.getTotalBytes();
            } else {
                long blockSize = stat.getBlockSize();
                long blockCount = stat.getBlockCount();
                size = blockCount * blockSize;
            }
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * 获取设备名称。<br>
     * @return 设备名称。<br>
     */
    public static String getDeviceName() {
        String deviceName;
        try {
            // Without a Bluetooth adapter, the missing permission or any other exception, the
            // result is an empty string.
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            deviceName = myDevice.getName();
            if (deviceName == null) {
                deviceName = "";
            }
        }
        catch (Exception ignored) {
            deviceName = "";
        }
        return deviceName;
    }



}
