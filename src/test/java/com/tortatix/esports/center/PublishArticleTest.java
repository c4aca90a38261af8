/*
 * Checks My articles for a logged-in user. The list from info/by_me shows a published and a
 * pending article. Deleting the pending one in delete mode sends its id to info/delete, removes
 * its row and leaves the published one listed.
 */
package com.tortatix.esports.center;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.center.article.PublishArticleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PublishArticleTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void myArticlesAreListedAndOneIsDeleted() throws Exception {
        Screens.logIn("u1", "tok", "小明", "13800000000");
        TestServer.answer("info/by_me", TestServer.ok("{\"last_id\":\"0\",\"list\":["
                + "{\"id\":\"a1\",\"type\":\"0\",\"status\":\"1\",\"content\":\"已发布的文章\",\"create_time\":\"1500000000\"},"
                + "{\"id\":\"a2\",\"type\":\"0\",\"status\":\"0\",\"content\":\"待审核的文章\",\"create_time\":\"1500000000\"}]}"));
        TestServer.answer("info/delete", TestServer.ok("{}"));
        final FragmentActivity activity = CenterScreens.fromCenter(R.id.publish_article_rl);
        TestServer.waitFor(() -> Screens.text(activity).contains("[待审核的文章]"));
        System.out.println("[screen] " + Screens.text(activity));
        // The first page is asked for with an empty last_id.
        assertEquals("last_id=", TestServer.request("info/by_me").getBody().readUtf8());

        PublishArticleFragment articles = (PublishArticleFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PublishArticleFragment.class.getName());
        // rightView turns on delete mode, and idling the main looper lets the checkboxes appear
        // before one is tapped.
        articles.rightView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.row(activity, "待审核的文章").findViewById(R.id.checkbox).performClick();
        Screens.withText(activity.getWindow().getDecorView(), "删除(1)").performClick();
        Screens.confirm();
        TestServer.waitFor(() -> !Screens.text(activity).contains("[待审核的文章]"));
        // Only a2 is named, so a1 must stay on screen, as the next line checks.
        assertEquals("ids=a2", TestServer.request("info/delete").getBody().readUtf8());
        assertEquals(true, Screens.text(activity).contains("[已发布的文章]"));
    }
}
