package com.tortatix.esports.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.bean.UserBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the player-area tests: a user state, and following a screen to the next. */
final class Screens {

    static final String STEAM_ID = "76561198000000001";

    private Screens() {
    }

    /** Logs a user in through the app's UserManager; bound to (and authorised on) Steam when steamId is given. */
    static void login(String steamId) {
        UserBean user = new UserBean();
        user.setUserId("42");
        user.setToken("token-42");
        user.setUserName("tester");
        user.setSteamId(steamId);
        user.setSteamName(steamId == null ? "" : "SteamTester");
        user.setSteamStatus(steamId == null ? "" : "2");
        UserManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    static void logout() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clearUserInfo();
    }

    /** A bare screen to call the app's start methods from, as another screen would. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The intent the screen started last, which must exist. */
    static Intent started(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return intent;
    }

    /** Starts the screen that the given one asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        return start(started(from));
    }

    /** The text the user sees in a view and its visible children, each piece in brackets. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
