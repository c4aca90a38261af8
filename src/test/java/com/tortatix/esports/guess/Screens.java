package com.tortatix.esports.guess;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.bean.UserBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the guess screens as a user does: start, tap, follow to the next screen, read texts. */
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

    static void logIn() {
        UserBean user = new UserBean();
        user.setUserId("u1");
        user.setToken("tk1");
        UserManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    /** Runs the main looper until the view shows all the texts; fails listing what it shows. */
    static void waitForTexts(View root, String... wanted) throws Exception {
        try {
            TestServer.waitFor(() -> texts(root).containsAll(java.util.Arrays.asList(wanted)));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + texts(root));
        }
    }

    static void waitForTexts(Activity activity, String... wanted) throws Exception {
        waitForTexts(activity.getWindow().getDecorView(), wanted);
    }

    static String form(String path) {
        return TestServer.request(path).getBody().readUtf8();
    }

    /** Texts of the visible TextViews under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first visible view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** The list row, grid cell or pager page (the RecyclerView's, AdapterView's or ViewPager's child) holding the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView
                || view.getParent() instanceof android.widget.AdapterView
                || view.getParent() instanceof android.support.v4.view.ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
