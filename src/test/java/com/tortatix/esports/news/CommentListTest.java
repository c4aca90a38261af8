/*
 * Exercises CommentListAct as opened for hero h1 with comment type 8: replying to a listed
 * comment, liking one, and the login screen a logged-out user gets on writing. setUp clears local
 * state and answers comment/list with NewsDetailTest.COMMENTS, which holds one hot comment by 阿强
 * and one plain comment by 阿花 with id c2.
 */
package com.tortatix.esports.news;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.comment.CommentListAct;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.tortatix.esports.Screens.next;
import static com.tortatix.esports.Screens.rowHolding;
import static com.tortatix.esports.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comment list a hero, team or news screen opens: reading, replying to and liking comments. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CommentListTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        NewsScreens.forgetLocalState();
        TestServer.answer("comment/list", NewsDetailTest.COMMENTS);
    }

    @Test
    public void replyingToACommentSendsItsIdAndListsTheReply() throws Exception {
        NewsScreens.logIn(true);
        Activity comments = open();
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recycler_view);
        rowHolding(list, "阿花").performClick();
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_comment_tv);
        // Tapping a row opens the input dialog addressed to that commenter, shown as the hint.
        assertEquals("@阿花", input.getHint().toString());
        TestServer.answer("comment/commit", TestServer.ok("{\"comment_id\":\"c3\",\"nick_name\":\"小明\","
                + "\"time\":\"1500000000\",\"content\":\"同意@阿花期待\",\"reply_user_nick\":\"阿花\"}"));
        NewsScreens.comment("同意");
        TestServer.waitFor(() -> text(list).contains("小明"));
        String form = URLDecoder.decode(TestServer.request("comment/commit").getBody().readUtf8(), "UTF-8");
        // Type 8 and id h1 come from open, and reply_id c2 is the tapped comment. The content
        // starts with the [微笑] emoticon token ahead of the typed text.
        assertEquals("type=8&id=h1&reply_id=c2&content=[微笑]同意", form);
        // The new reply lands between the hot comment and the older comment c2.
        assertTrue(text(list), text(list).matches(".*阿强.*小明.*阿花.*"));
    }

    @Test
    public void likingACommentCountsItAndSendsIt() throws Exception {
        Activity comments = open();
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recycler_view);
        rowHolding(list, "阿花").findViewById(R.id.like_btn).performClick();
        TestServer.waitFor(() -> TestServer.request("me/like") != null);
        // Comment likes are sent with type=1 and the comment id, and the row's count goes from
        // like_count 0 to 1.
        assertEquals("type=1&id=c2", TestServer.request("me/like").getBody().readUtf8());
        assertTrue(text(rowHolding(list, "阿花")).contains("[1]"));
    }

    @Test
    public void writingWhileLoggedOutOpensLogin() throws Exception {
        NewsScreens.logIn(false);
        Activity comments = open();
        comments.findViewById(R.id.input_comment_rl).performClick();
        assertTrue(next(comments) instanceof LoginActivity);
    }

    /** Opens the comments of hero h1, as the hero screen does. */
    private static Activity open() throws Exception {
        Activity comments = Screens.startFromCaller(hero -> CommentListAct.start(hero, "8", "h1"));
        // Waiting for c2's content makes sure the list has loaded before any test taps a row.
        TestServer.waitFor(() -> text(comments).contains("期待"));
        return comments;
    }
}
