/*
 * Covers the My comment screen for a logged-in user. A mention counted by me/new_notice lights the
 * comment dot in My center and the red dot on the reply tab. Tapping a listed comment opens an
 * input dialog, and the reply is posted to comment/commit. In the my-comment tab, delete mode
 * removes a selected comment through comment/delete. page builds a one-item list answer whose
 * resource supplies the type and id used in the reply form.
 */
package com.tortatix.esports.center;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.center.MyCenterFragment;
import com.tortatix.esports.ui.center.comment.MyCommentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MyCommentTest {

    /**
     * Every comment points at resource r1 of type 0, and a reply sends these as type and id, with
     * the comment's own id as reply_id.
     */
    private static String page(String id, String content) {
        return TestServer.ok("{\"last_id\":\"0\",\"list\":[{\"comment_id\":\"" + id + "\",\"user_id\":\"u2\",\"nick_name\":\"小红\","
                + "\"time\":\"1500000000\",\"content\":\"" + content + "\",\"resource\":{\"res_type\":\"0\",\"res_id\":\"r1\","
                + "\"publisher\":\"编辑部\",\"title\":\"原文标题\"}}]}");
    }

    @Before
    public void setUp() throws Exception {
        Screens.resetLoggedIn("u1", "tok", "小明", "13800000000");
    }

    @Test
    public void commentThatMentionsMeIsListedAndAnswered() throws Exception {
        // Both counters are 1, which is what lights the center's comment dot and the reply tab's
        // dot checked below.
        TestServer.answer("me/new_notice", TestServer.ok("{\"new_comment\":\"1\",\"new_reply_my_info\":\"1\"}"));
        TestServer.answer("comment/my_comments", page("c1", "@小明 说得好"));
        TestServer.answer("comment/commit", TestServer.ok("{}"));
        final Activity center = Screens.startFragmentPage(MyCenterFragment.class.getName());
        TestServer.waitFor(() -> center.findViewById(R.id.comment_red_dot_view).getVisibility() == View.VISIBLE);
        center.findViewById(R.id.comment_rl).performClick();
        final FragmentActivity activity = Screens.next(center);
        TestServer.waitFor(() -> Screens.text(activity).contains("[@小明 说得好]"));
        System.out.println("[screen] " + Screens.text(activity));
        // The tab's label sits inside the tab view that also holds its red dot, so the dot is
        // looked up from the label's parent.
        View replyTab = (View) Screens.withText(activity.getWindow().getDecorView(), "回复我的").getParent();
        assertEquals(View.VISIBLE, replyTab.findViewById(R.id.red_dot_view).getVisibility());
        // The tab shown first asks for its first page with type 0 and an empty last_id.
        assertEquals("type=0&last_id=", TestServer.request("comment/my_comments").getBody().readUtf8());

        Screens.row(activity, "@小明 说得好").performClick();
        // Tapping a comment opens a dialog, not an activity, so the input is found in the latest
        // dialog's window.
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.input_comment_tv)).setText("谢谢");
        input.findViewById(R.id.send_btn).performClick();
        // The send is asynchronous, so the test waits for the request before reading its form.
        TestServer.waitFor(() -> TestServer.request("comment/commit") != null);
        assertEquals("type=0&id=r1&reply_id=c1&content=谢谢",
                URLDecoder.decode(TestServer.request("comment/commit").getBody().readUtf8(), "UTF-8"));
    }

    @Test
    public void ownCommentIsDeletedFromMyCommentTab() throws Exception {
        TestServer.answer("comment/my_comments", page("c1", "别人@我"));
        TestServer.answer("comment/delete", TestServer.ok("{}"));
        final FragmentActivity activity = CenterScreens.fromCenter(R.id.comment_rl);
        TestServer.waitFor(() -> Screens.text(activity).contains("[别人@我]"));

        // The answer is swapped before switching tabs, so the my-comment tab loads c2 and the
        // checks can tell the two loads apart.
        TestServer.answer("comment/my_comments", page("c2", "我写的评论"));
        ((View) Screens.withText(activity.getWindow().getDecorView(), "我的评论").getParent()).performClick();
        TestServer.waitFor(() -> Screens.text(activity).contains("[我写的评论]"));
        MyCommentFragment comments = (MyCommentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MyCommentFragment.class.getName());
        // rightView turns on delete mode, and idling the main looper lets the rows show their
        // checkboxes before one is tapped.
        comments.rightView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.row(activity, "我写的评论").findViewById(R.id.checkbox).performClick();
        // The delete button's label counts the selection, here one row.
        Screens.withText(activity.getWindow().getDecorView(), "删除(1)").performClick();
        Screens.confirm();
        TestServer.waitFor(() -> !Screens.text(activity).contains("[我写的评论]"));
        // ids lists the selected comment ids, here only c2.
        assertEquals("ids=c2", TestServer.request("comment/delete").getBody().readUtf8());
    }
}
