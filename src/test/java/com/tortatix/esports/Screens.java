/*
 * Static helpers shared by the tests, all run on Robolectric's main looper. The setup helpers
 * reset TestServer and the logged-in user; start and next build activities through
 * ActivityController and idle the looper; the view helpers walk the view tree depth-first to read
 * texts and find views; and the request helpers read bodies that TestServer recorded. The shown
 * map ties each started activity to its controller, so close can finish that activity's lifecycle.
 * Every wait goes through TestServer.waitFor, which idles the looper between checks for up to ten
 * seconds.
 */
package com.tortatix.esports;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;

import io.realm.Realm;
import io.realm.RealmModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;

import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of every area share, to drive the app as a user does: the user's login and the local
 * store, starting a screen and the next one it asks for, reading and finding what a screen shows,
 * tapping and typing, and the requests the app sent to {@link TestServer}.
 */
public final class Screens {

    /** The screens start() showed, to take them through their lifecycle again (close()). */
    private static final Map<Activity, ActivityController<?>> shown = new HashMap<>();

    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // The user and what the device keeps

    /** A user as the account services hand one back; what is null is left unset. */
    public static UserBean user(String userId, String token, String name, String phone) {
        // Only these four fields are set; the rest of the UserBean keeps whatever its constructor
        // gives it.
        UserBean user = new UserBean();
        user.setUserId(userId);
        user.setToken(token);
        user.setUserName(name);
        user.setPhone(phone);
        return user;
    }

    /** Logs the user in through the app's own UserManager, as a login does. */
    public static UserManager logIn(UserBean user) {
        UserManager users = UserManager.getInstance(app());
        // Goes through saveUserInfo, the same call the app uses, so the login is stored as the app
        // stores it and the same manager instance is returned for further checks.
        users.saveUserInfo(user);
        return users;
    }

    public static UserManager logIn(String userId, String token, String name, String phone) {
        return logIn(user(userId, token, name, phone));
    }

    public static void logOut() {
        UserManager.getInstance(app()).clearUserInfo();
    }

    /** The start of a test: the server without answers or requests, and this user logged in. */
    public static UserManager resetLoggedIn(String userId, String token, String name, String phone) throws IOException {
        // The server is reset before the login, so any request sent while logging in is recorded
        // in the fresh list.
        TestServer.reset();
        return logIn(userId, token, name, phone);
    }

    /** The start of a test: the server without answers or requests, and nobody logged in. */
    public static void resetLoggedOut() throws IOException {
        TestServer.reset();
        logOut();
    }

    /** Forgets all objects of these types in the app's local store, which outlives a test within its process. */
    @SafeVarargs
    public static void forgetStored(Class<? extends RealmModel>... types) {
        Realm realm = Realm.getDefaultInstance();
        // All types are deleted inside one transaction, so a failure on any type cancels the
        // deletes of the others as well.
        realm.executeTransaction(store -> {
            for (Class<? extends RealmModel> type : types) {
                store.delete(type);
            }
        });
        realm.close();
    }

    /** Forgets the app's singletons of these types, which outlive a test within its process: the next use makes new ones. */
    public static void forgetInstances(Class<?>... types) throws IllegalAccessException {
        for (Class<?> type : types) {
            // Clears every static field whose declared type is exactly the class itself, the usual
            // singleton holder; a field typed as a supertype or interface is left untouched.
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    // setAccessible lets private static fields be cleared too; the null target is
                    // accepted because the field is static.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    // Starting screens

    /** Builds and shows the screen for the intent (of that type when the intent names none), then settles it. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Only an intent without a component is aimed at type; an intent that already names a
        // component keeps it.
        if (intent.getComponent() == null) {
            intent.setClass(app(), type);
        }
        return show(type, intent).get();
    }

    /** Builds and shows the screen the intent names, then settles it. */
    public static <T extends Activity> T start(Intent intent) throws Exception {
        return Screens.<T>startController(intent).get();
    }

    /**
     * As start(intent), handing back the screen's controller to take it through its lifecycle. An intent
     * naming no screen (an app link) goes to the one screen whose filter answers it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> startController(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            // Resolves the implicit intent against the manifest's intent filters; zero matches or
            // several fail the test rather than picking one.
            List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
            if (found.size() != 1) {
                throw new AssertionError(found.size() + " screens answer " + intent.getData());
            }
            // Making the intent explicit lets the class be loaded by name just below.
            intent.setClassName(app(), found.get(0).activityInfo.name);
        }
        // T is not checked against the loaded class, so a wrong T fails with ClassCastException
        // only where the caller uses the result.
        return show((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle
        // afterwards runs work posted during those steps before the test reads the screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Recorded so that close() can later take this controller through pause, stop and destroy;
        // the entry stays until close removes it.
        shown.put(controller.get(), controller);
        return controller;
    }

    /**
     * The intent of the screen started next from the context (a screen, or the application where clicks
     * reach the app through an Rx stream), once there is one; fails if none comes.
     */
    public static Intent nextStarted(Context from) throws Exception {
        // Robolectric queues the intents passed to startActivity on the context's shadow, and
        // getNextStartedActivity takes the oldest one off the queue, so each call returns a
        // different intent.
        final ShadowContextWrapper shadow = Shadow.extract(from);
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        try {
            TestServer.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing", e);
        }
        return next[0];
    }

    /** Starts the screen the given one asked for, with the intent it built. */
    public static <T extends Activity> T next(Context from) throws Exception {
        // start(Intent) also resolves implicit intents, so an app link passed to startActivity is
        // handled here as well.
        return start(nextStarted(from));
    }

    /** The user leaves a screen that start() or next() showed: it goes away. */
    public static void close(Activity activity) {
        activity.finish();
        // The activity must have come from start or next; for any other activity remove returns
        // null and the chained calls throw.
        shown.remove(activity).pause().stop().destroy();
    }

    /** Calls one of the app's start methods from a bare screen, as another screen would, and starts what it asked for. */
    public static <T extends Activity> T startFromCaller(Consumer<Activity> appStartMethod) throws Exception {
        // A bare platform Activity serves as the caller, so its shadow records the start the
        // method asks for and next() can pick it up.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        appStartMethod.accept(caller);
        return next(caller);
    }

    /** The activity that hosts the app's fragment pages, showing the named one (as StartActHelper starts it). */
    public static CommonFragmentActivity startFragmentPage(String fragmentName) {
        // The fragment name travels in the fragment_name extra of an explicit intent for
        // CommonFragmentActivity.
        return start(CommonFragmentActivity.class,
                new Intent(app(), CommonFragmentActivity.class).putExtra("fragment_name", fragmentName));
    }

    /** The first fragment of that type, searching child fragment managers too. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return type.cast(fragment(activity.getSupportFragmentManager(), type));
    }

    private static Fragment fragment(FragmentManager manager, Class<?> type) {
        // Depth-first in fragment-manager order: each fragment is tested before its children, and
        // only added fragments have their child manager searched.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment inner = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    // What a screen shows

    /** The texts of the visible, non-empty TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collectTexts(View view, List<String> out) {
        // A view that is not VISIBLE cuts off its whole subtree, so texts inside hidden containers
        // are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; Buttons and EditTexts count as well, being TextView subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text the user sees in the view and its visible children, each piece in brackets: "[a][b]". */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        // For example, the texts Home and Data give [Home][Data]; a view with no visible text
        // gives the empty string.
        for (String piece : texts(view)) {
            out.append('[').append(piece).append(']');
        }
        return out.toString();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The text of the screen's TextView with that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first visible TextView under root showing exactly this text, or null. */
    public static TextView withText(View root, String text) {
        // The whole text must match: Home does not match a view showing Home 2.
        return (TextView) firstUnder(root, true,
                view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    public static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Whether a visible TextView under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    /** The first view of that type under the view (the view itself included, hidden ones too), or null. */
    public static <T extends View> T firstOfType(View view, Class<T> type) {
        // visibleOnly is false, so unlike withText this also finds hidden views.
        return type.cast(firstUnder(view, false, type::isInstance));
    }

    /** The first view under root (root included, in layout order) that matches, or null; only shown ones if visibleOnly. */
    private static View firstUnder(View root, boolean visibleOnly, Predicate<View> matches) {
        // With visibleOnly set, a hidden view cuts off its subtree, just as collectTexts does.
        if (visibleOnly && root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (matches.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstUnder(((ViewGroup) root).getChildAt(i), visibleOnly, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row, grid cell or pager page (the RecyclerView's, AdapterView's or ViewPager's child) holding the view. */
    public static View row(View view) {
        // The view must sit under a RecyclerView, AdapterView or ViewPager; otherwise the climb
        // runs past the root and ends in an exception.
        while (!(view.getParent() instanceof RecyclerView
                || view.getParent() instanceof AdapterView
                || view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row of the screen that shows the given text. */
    public static View row(Activity activity, String text) {
        // The text must be visible on the screen, since withText returns null otherwise.
        return row(withText(activity, text));
    }

    /** The row shown at that position of a list, once the next frames have laid it out. */
    public static View row(RecyclerView list, int position) {
        // 100 ms of looper time lets pending layout and adapter updates run, so a holder exists
        // for a laid-out position; a position not laid out gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The shown row of the list whose text holds the given text. */
    public static View rowHolding(ViewGroup list, String holds) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching is a substring test on the bracketed text, so searching for 1 matches a row
            // showing 10.
            if (text(list.getChildAt(i)).contains(holds)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists what every row of the list shows, to help find the mismatch.
        throw new AssertionError("no row shows " + holds + ": " + text(list));
    }

    /** Lays the list out on a phone-sized screen, so that its rows exist. */
    public static RecyclerView layout(RecyclerView list) {
        // Exact 1080 by 1920 specs give the list a size even when no parent is there to size it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Runs the main looper until the view's text holds every piece; fails telling what it shows. */
    public static void waitForText(View view, String... pieces) throws Exception {
        // Each piece is a substring of the bracketed text, so a piece such as a][b can span two
        // adjacent views.
        waitShowing(view, () -> {
            String text = text(view);
            for (String piece : pieces) {
                if (!text.contains(piece)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper until the view shows all the texts, each a whole text; fails telling what it shows. */
    public static void waitForTexts(View root, String... wanted) throws Exception {
        // Unlike waitForText, each wanted string must equal the whole text of one TextView;
        // containsAll ignores order and duplicates.
        waitShowing(root, () -> texts(root).containsAll(Arrays.asList(wanted)));
    }

    public static void waitForTexts(Activity activity, String... wanted) throws Exception {
        waitForTexts(activity.getWindow().getDecorView(), wanted);
    }

    private static void waitShowing(View view, Callable<Boolean> condition) throws Exception {
        try {
            TestServer.waitFor(condition);
        } catch (AssertionError e) {
            // The error carries the text shown when time ran out, keeping the original as the
            // cause.
            throw new AssertionError("shown: " + text(view), e);
        }
    }

    // What the user does

    /** Types the text into the screen's EditText with that id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view with that id and lets the main looper run what the tap started. */
    public static void tap(Activity activity, int id) throws Exception {
        tap(activity.getWindow().getDecorView(), id);
    }

    public static void tap(Dialog dialog, int id) throws Exception {
        tap(dialog.getWindow().getDecorView(), id);
    }

    private static void tap(View root, int id) throws Exception {
        // The first view with that id in the tree is clicked; waitFor with an always-true
        // condition idles the looper exactly once, so work the click posted runs before tap
        // returns.
        root.findViewById(id).performClick();
        TestServer.waitFor(() -> true);
    }

    /** Presses the sure button of the alert the screen just showed. */
    public static void confirm() {
        // No idle follows the click, so work the click posted runs only when the caller next runs
        // the looper.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_sure_btn).performClick();
    }

    /** The user's finger drags over the view by dy and lets go. */
    public static void drag(View view, int dy) {
        // All four events share t as their down time, with event times at t, t+50, t+100 and
        // t+400; for dy 300 the finger moves to y 550 and then 700 and lifts at 700, and dy / 2 is
        // integer division, so dy 301 also passes 550.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    // What the app sent

    /** The form the first request to the path sent. */
    public static String form(String pathSuffix) {
        // clone() reads a copy of the recorded buffer, so the body can be read again later; if no
        // request went to the path, request returns null and this call throws.
        return TestServer.request(pathSuffix).getBody().clone().readUtf8();
    }

    /** The body the last request to the path sent, or null if none went there. */
    public static String lastBody(String pathSuffix) {
        List<RecordedRequest> requests = requestsTo(pathSuffix);
        // The list is in recording order, which is the order in which the server received the
        // requests.
        return requests.isEmpty() ? null : requests.get(requests.size() - 1).getBody().clone().readUtf8();
    }

    /** The bodies of every request so far to the path, each followed by a line break. */
    public static String bodies(String pathSuffix) {
        StringBuilder out = new StringBuilder();
        for (RecordedRequest request : requestsTo(pathSuffix)) {
            out.append(request.getBody().clone().readUtf8()).append('\n');
        }
        return out.toString();
    }

    private static List<RecordedRequest> requestsTo(String pathSuffix) {
        List<RecordedRequest> found = new ArrayList<>();
        // Takes the same class lock the dispatcher holds while recording, so the server thread
        // cannot change the list during the scan; the matches are copied out.
        synchronized (TestServer.class) {
            for (RecordedRequest request : TestServer.requests) {
                // The query string is cut off before the suffix test, the same matching the
                // dispatcher uses.
                if (request.getPath().split("\\?")[0].endsWith(pathSuffix)) {
                    found.add(request);
                }
            }
        }
        return found;
    }
}
