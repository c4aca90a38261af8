package com.tortatix.esports.career;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.esports.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers the career tests share: start a screen, find its fragments, read its text. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (intent.getComponent() == null) {
            intent.setClass(RuntimeEnvironment.getApplication(), type);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first fragment of that type, searching child fragment managers too. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return (T) find(activity.getSupportFragmentManager(), type);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits until the view's visible text contains every piece. */
    static void waitText(final View view, final String... pieces) throws Exception {
        try {
            TestServer.waitFor(() -> {
                String text = text(view);
                for (String piece : pieces) {
                    if (!text.contains(piece)) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            throw new AssertionError("screen text: " + text(view), e);
        }
    }

    /** Waits for the next started activity. */
    static Intent next(final Activity from) throws Exception {
        final Intent[] out = new Intent[1];
        TestServer.waitFor(() -> (out[0] = shadowOf(from).getNextStartedActivity()) != null);
        return out[0];
    }

    /** The row shown at that position of a list, once the next frames have laid it out. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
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
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A list result of n items, each the format with its 1-based number. */
    static String list(int n, String item) {
        StringBuilder out = new StringBuilder("{\"list\":[");
        for (int i = 1; i <= n; i++) {
            out.append(i > 1 ? "," : "").append(String.format(item, i));
        }
        return out.append("],\"hasMore\":true,\"totalPage\":3}").toString();
    }

    static String lastBody(String suffix) {
        String body = null;
        synchronized (TestServer.class) {
            for (RecordedRequest request : TestServer.requests) {
                if (request.getPath().split("\\?")[0].endsWith(suffix)) {
                    body = request.getBody().clone().readUtf8();
                }
            }
        }
        return body;
    }

    static String bodies(String suffix) {
        StringBuilder out = new StringBuilder();
        synchronized (TestServer.class) {
            for (RecordedRequest request : TestServer.requests) {
                if (request.getPath().split("\\?")[0].endsWith(suffix)) {
                    out.append(request.getBody().clone().readUtf8()).append('\n');
                }
            }
        }
        return out.toString();
    }
}
