// Stand-in for the Umeng push SDK: the app's calls run; no push service is reached.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;
    private final Context context;
    private boolean enabled;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Registers this device; the registration id is made on this machine. */
    public void enable() {
        enabled = true;
        UmengRegistrar.getRegistrationId(context);
    }

    /**
     * Empty here; the SDK reports each app start for push statistics.
     */
    public void onAppStart() {
    }

    public boolean isEnabled() {
        return enabled;
    }
}
