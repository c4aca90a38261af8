package com.tortatix.esports.center;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.center.MyCenterFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** What the center tests share: the user's login, the next screen started, the text on a screen. */
final class Screens {

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void login() {
        UserBean user = new UserBean();
        user.setUserId("u1");
        user.setToken("tok");
        user.setUserName("小明");
        user.setPhone("13800000000");
        UserManager.getInstance(app()).saveUserInfo(user);
    }

    static void logout() {
        UserManager.getInstance(app()).clearUserInfo();
    }

    /** Opens My center as the home screens do, taps one of its rows and shows the screen it starts. */
    static <A extends Activity> A fromCenter(int rowId) throws Exception {
        Activity center = host(MyCenterFragment.class.getName());
        center.findViewById(rowId).performClick();
        return next(center);
    }

    /** The activity that hosts the app's fragment pages, showing the named one (as StartActHelper starts it). */
    static CommonFragmentActivity host(String fragmentName) {
        Intent intent = new Intent(app(), CommonFragmentActivity.class).putExtra("fragment_name", fragmentName);
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    /** Builds and shows the activity that the given screen asked for last. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown TextView whose text is the given one, or null. */
    static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the given text. */
    static View row(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Presses the sure button of the alert the screen just showed. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_sure_btn).performClick();
    }
}
