// Stand-in for the Umeng push SDK: the device's registration id is made and kept on this machine.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("push_registrar", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        // Made here when absent, where the SDK returns an empty string until registration
        // completes.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
