package com.tortatix.esports.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.db.realm.dao.InfoLikeDao;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.home.main.HomeActivity;
import com.tortatix.esports.ui.home.main.HomeListFragment;

import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the news tests share: the news tab, the user's login, the next screen, gestures, texts. */
final class Screens {

    static final String HOST = System.getProperty("esports.host");
    static final String TAGS = TestServer.ok("{\"list\":[{\"id\":\"2\",\"name\":\"赛事\"}]}");

    private Screens() {
    }

    static void login(boolean in) {
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        users.clearUserInfo();
        if (in) {
            UserBean user = new UserBean();
            user.setUserId("u1");
            user.setToken("tok");
            user.setUserName("小明");
            users.saveUserInfo(user);
        }
    }

    /** Forgets the likes and favours this machine keeps, and the news lists kept in memory. */
    static void forgetLocalState() {
        HomeListFragment.dataArray.clear();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(InfoLikeDao.class);
        realm.delete(HomeListBean.class);
        realm.commitTransaction();
        realm.close();
    }

    /** One page of info/list holding one news item of the given type and content. */
    static String page(String lastId, String id, String type, String content) {
        return TestServer.ok("{\"last_id\":\"" + lastId + "\",\"list\":[{\"id\":\"" + id
                + "\",\"type\":\"" + type + "\",\"status\":\"1\",\"nick_name\":\"小编\","
                + "\"publish_time\":\"1500000000\",\"create_time\":\"1500000000\",\"content\":\""
                + content + "\",\"url\":\"" + HOST + "/news/" + id + "\",\"like_count\":3,"
                + "\"comment_count\":5,\"image_list\":[{\"url\":\"" + HOST + "/a.jpg\"},"
                + "{\"url\":\"" + HOST + "/b.jpg\"}]}]}");
    }

    /** Home, then the news tab, until the news list shows the given text. */
    static FragmentActivity openNewsTab(String shows) throws Exception {
        TestServer.answer("tag/list", TAGS);
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.info_radio).performClick();
        TestServer.waitFor(() -> text(home.getWindow().getDecorView()).contains(shows));
        return home;
    }

    /** In the open comment dialog: picks the first emoticon, types the text and sends. */
    static void comment(String typed) {
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.emoticon_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.express_img).performClick();
        ((EditText) input.findViewById(R.id.input_comment_tv)).append(typed);
        input.findViewById(R.id.send_btn).performClick();
    }

    /** Builds and shows the activity that the given screen asked for last. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        shown.put(controller.get(), controller);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> shown = new HashMap<>();

    /** The user leaves a screen shown by next(): it goes away. */
    static void close(Activity activity) {
        activity.finish();
        shown.remove(activity).pause().stop().destroy();
    }

    /** The user's finger drags over the view by dy and lets go. */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    /** The shown row of the list whose text holds the given text. */
    static View row(ViewGroup list, String holds) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(holds)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + holds + ": " + text(list));
    }

    static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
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
}
