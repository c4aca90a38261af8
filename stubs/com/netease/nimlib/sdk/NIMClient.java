// Stand-in for the NetEase IM SDK entry point: hands out local services that work without a server.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static Context context;
    private static Handler mainHandler;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context) {
        NIMClient.context = context.getApplicationContext();
    }

    /**
     * Each service class is created once and shared, so observers and rooms live as long as the process.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    /**
     * Runs the task on the main looper, where the real SDK calls back and notifies observers.
     */
    public static synchronized void runOnMain(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
