package com.tortatix.esports.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.bean.UserBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the account screens as a user does: start, type, tap, follow to the next screen. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.waitFor(() -> true);
        return activity;
    }

    /** Starts the screen the given one asked for, with the intent it built. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) throws Exception {
        tap(activity.getWindow().getDecorView(), id);
    }

    static void tap(Dialog dialog, int id) throws Exception {
        tap(dialog.getWindow().getDecorView(), id);
    }

    private static void tap(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        TestServer.waitFor(() -> true);
    }

    /** Logs a user in through the app's own UserManager, as a login does. */
    static UserManager logIn(String userId, String name, String phone) {
        UserBean user = new UserBean();
        user.setUserId(userId);
        user.setToken("tk" + userId);
        user.setUserName(name);
        user.setPhone(phone);
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        users.saveUserInfo(user);
        return users;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a visible text view under root shows text. */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static String form(String path) {
        return TestServer.request(path).getBody().readUtf8();
    }
}
