/*
 * Robolectric tests of posts that cannot go out: blank text, a failed upload, a failed commit
 * followed by a retry, and an upload cancelled from its tip dialog. Before each test, the server
 * is reset, a non-editor is logged in and the post screen is opened; info/commit is left
 * unanswered unless a test answers it. publish taps the publish button and runs the main looper's
 * queue. tipDialog finds the upload tip by its canonical class name and gives null when it is not
 * shown. The tests then check the toast, that the screen stays open, and which requests reached
 * the server.
 */
package com.tortatix.esports.post;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.post.PostTipDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post that cannot go out: nothing to post, a failed upload or commit, a cancelled upload. */
@RunWith(AppTestRunner.class)
public class PostFailureTest {

    /**
     * A fresh post screen for every test, created in setUp.
     */
    private ActivityController<? extends Activity> post;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        PostScreens.logIn("0");
        post = PostScreens.postScreen();
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        ((EditText) post.get().findViewById(R.id.contentEdit)).setText("   ");
        publish();
        assertEquals(post.get().getString(R.string.tip_empty_post_content), ShadowToast.getTextOfLatestToast());
        // The refusal happens before any tip dialog or commit request.
        assertNull(tipDialog());
        assertNull(TestServer.request("info/commit"));
    }

    @Test
    public void failedUploadKeepsTheDraftAndPostsNothing() throws Exception {
        // Only the log-in answer is registered here, and the upload is expected to end in the
        // upload_fail toast.
        PostScreens.pickPhoto(post);
        publish();
        final String failed = post.get().getString(R.string.upload_fail);
        TestServer.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(tipDialog());
        assertFalse(post.get().isFinishing());
        assertNull(TestServer.request("info/commit"));
    }

    /** The photo's upload token is kept, so posting again after a failed commit does not upload it again. */
    @Test
    public void retryAfterAFailedCommitDoesNotUploadThePhotoAgain() throws Exception {
        // The upload succeeds, but info/commit has no answer yet, so the first commit is expected
        // to fail.
        TestServer.answer("upload/image", TestServer.ok("{\"token\":\"tok1\"}"));
        PostScreens.pickPhoto(post);
        publish();
        // Waits for both the commit request and the tip dialog's dismissal, so the retry starts
        // from a settled screen.
        TestServer.waitFor(() -> TestServer.request("info/commit") != null && tipDialog() == null);
        assertFalse(post.get().isFinishing());

        TestServer.answer("info/commit", TestServer.ok("{}"));
        // Clears the recorded requests, so the check on upload/image below sees only what the
        // retry sent.
        TestServer.requests.clear();
        publish();
        TestServer.waitFor(() -> post.get().isFinishing());
        assertTrue(TestServer.request("info/commit").getBody().readUtf8().contains("img_tokens=tok1"));
        assertNull(TestServer.request("upload/image"));
    }

    @Test
    public void cancellingTheUploadTipStopsThePost() throws Exception {
        TestServer.answer("upload/image", TestServer.ok("{\"token\":\"tok1\"}"));
        TestServer.answer("info/commit", TestServer.ok("{}"));
        PostScreens.pickPhoto(post);
        // The publish, the cancel tap and the wait all happen while the lock is held, so the
        // cancel lands while the upload is still unanswered.
        synchronized (TestServer.class) { // holds the server's answers back
            publish();
            DialogFragment tip = tipDialog();
            tip.getDialog().findViewById(R.id.cancelBtn).performClick();
            // 700 ms is longer than one half-second window, so the cancel tap is taken before the
            // lock is released.
            Thread.sleep(700); // the button takes the last tap of each half second
        }
        // The upload request is still recorded, since it was sent before the cancel.
        TestServer.waitFor(() -> tipDialog() == null && TestServer.request("upload/image") != null);
        // For one second, the main looper is idled every 20 ms and the check is repeated, so a
        // commit sent late after the upload's answer would still be caught.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(TestServer.request("info/commit"));
        }
        assertFalse(post.get().isFinishing());
    }

    private void publish() {
        post.get().findViewById(R.id.topRightLayout).performClick();
        // Runs the tasks the click posted to the main looper, so the toast or dialog exists when
        // the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment tipDialog() {
        Fragment screen = ((FragmentActivity) post.get()).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        return (DialogFragment) screen.getChildFragmentManager()
                .findFragmentByTag(PostTipDialogFragment.class.getCanonicalName());
    }
}
