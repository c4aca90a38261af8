/*
 * Process-wide singleton for network checks and for keeping Wi-Fi and the CPU awake during long
 * work. getInstance replaces the stored application context on every call, and every instance
 * method uses that context to reach system services, so getInstance must run first. init fetches
 * the connectivity manager lazily. Power locking has two steps: setWifiPowerLock(true) enables it,
 * then acquireWifiPowerLock takes a Wi-Fi lock and a partial wake lock, and releaseWifiPowerLock
 * drops whichever of them is held.
 */
package com.ralterix.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.widget.Toast;

import com.ralterix.log.LogControl;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkUtil {
    private static final String WAKELOCK_NAME = "WAKELOCK";
    private static final String WIFILOCK_NAME = "WIFILOCK";
    private static Context CONTEXT;

    private static NetworkUtil INSTANCE;
    private volatile boolean mIsOpen;
    private volatile WifiManager.WifiLock mWifiLock;
    private volatile PowerManager.WakeLock mWakeLock;

    private NetworkUtil() {
    }

    /**
     * Synchronized rather than double-checked. A null context throws NullPointerException before
     * anything is stored.
     */
    public static synchronized NetworkUtil getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        CONTEXT = context.getApplicationContext();
        if (INSTANCE == null) {
            INSTANCE = new NetworkUtil();
        }
        return INSTANCE;
    }

    private ConnectivityManager mConnectivityManager;

    private void init() {
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /**
     * Returns the ConnectivityManager type of the active network when it is connected, otherwise
     * -1.
     */
    public int getNetworkType() {
        init();
        NetworkInfo ni = mConnectivityManager.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return ni.getType();
        }
        return -1;
    }

    public static String getWifiIp(Context ctx) {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        String ipAddress;
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            ipAddress = "no wifi";
        } else {
            // The platform packs the IPv4 address with its first octet in the lowest byte, and
            // intToIp unpacks it in that order.
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            ipAddress = intToIp(ip);
        }
        return ipAddress;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Returns the first non-loopback address of any interface, IPv4 or IPv6, in enumeration order.
     * It returns null when none is found or enumeration fails.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {

            LogControl.e("WifiPreference IpAddress", e.toString());
        }
        return null;
    }


    public boolean checkNetworkState() {
        return checkNetworkState(true);
    }

    /**
     * The device counts as online when an active network exists and reports isAvailable, which is
     * looser than the isConnected test in getNetworkType. A failed check can show a long Toast, so
     * pass true only on a thread that can show one.
     */
    public boolean checkNetworkState(boolean isShowMsg) {
        init();
        boolean flag = true;
        if (mConnectivityManager == null
                || mConnectivityManager.getActiveNetworkInfo() == null
                || !mConnectivityManager.getActiveNetworkInfo().isAvailable()) {
            if (isShowMsg) {
                Toast.makeText(CONTEXT, "请检查网络连接！", Toast.LENGTH_LONG).show();
            }
            flag = false;
        }
        return flag;
    }

    public InetSocketAddress getAPNProxy() {
        InetSocketAddress proxyAddress = null;
        // The proxy lookup runs only for network type 0. Any other type, or no connection, returns
        // null.
        if (getNetworkType() != 0) {
            return proxyAddress;
        }

        Uri uri = Uri.parse("content://telephony/carriers/preferapn");

        Cursor mCursor = CONTEXT.getContentResolver().query(uri, null, null, null, null);
        String proxyStr = "";
        String portStr = "";
        int port = 80; // 默认端口
        // Reads proxy and port from the preferred APN row. A blank proxy returns null, and a
        // missing or non-numeric port falls back to 80.
        if (mCursor != null && mCursor.moveToFirst()) {
            proxyStr = mCursor.getString(mCursor.getColumnIndex("proxy"));
            portStr = mCursor.getString(mCursor.getColumnIndex("port"));
            if (proxyStr != null && proxyStr.trim().length() > 0) {
                // 端口无法解析时使用默认端口
                if (portStr != null) {
                    try {
                        port = Integer.parseInt(portStr.trim());
                    } catch (NumberFormatException ignored) {
                        port = 80;
                    }
                }
                proxyAddress = new InetSocketAddress(proxyStr, port);
            }
        }
        // The cursor is closed whenever the query returned one, including when it had no row.
        if (mCursor != null) {
            mCursor.close();
        }
        return proxyAddress;
    }

    public synchronized void setWifiPowerLock(boolean isOpen) {
        mIsOpen = isOpen;
    }

    /**
     * Does nothing until setWifiPowerLock(true). Both locks are created without reference
     * counting, so a single release undoes repeated acquires.
     */
    public synchronized void acquireWifiPowerLock() {
        if (mIsOpen) {
            acquireWifiLock(false);
            acquireWakeLock(false);
        }
    }

    public synchronized void releaseWifiPowerLock() {
        // Also runs after power locking has been switched off, so locks taken earlier are still
        // released.
        if (mIsOpen || mWifiLock != null || mWakeLock != null) {
            releaseWifiLock();
            releaseWakeLock();
        }
    }
    private void acquireWifiLock(boolean isReferenceCounted) {
        if (null == mWifiLock) {
            WifiManager mWifiManager = (WifiManager) CONTEXT
                    .getSystemService(Context.WIFI_SERVICE);
            mWifiLock = mWifiManager.createWifiLock(WIFILOCK_NAME);
            mWifiLock.setReferenceCounted(isReferenceCounted);
        }
        mWifiLock.acquire();
    }

    private void releaseWifiLock() {
        // The lock is released only if it is held, and the field is then nulled so the next
        // acquire creates a new lock. A lock that is not held stays cached.
        if (null != mWifiLock && mWifiLock.isHeld()) {
            mWifiLock.release();
            mWifiLock = null;
        }
    }

    private void acquireWakeLock(boolean isReferenceCounted) {
        if (null == mWakeLock) {
            PowerManager mPowerManager = (PowerManager) CONTEXT
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = mPowerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_NAME);
            mWakeLock.setReferenceCounted(isReferenceCounted);
        }
        mWakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
