/*
 * Tests the message list while logged out. Tapping a system message (type 0) stores its id in the
 * local read store and opens its detail. Tapping the activity message (type 1) reports it to
 * message/read and turns its icon to the read drawable. When the list is opened again, a locally
 * stored read mark beats the server's unread read_status.
 */
package com.tortatix.esports.center;

import android.app.Activity;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.db.realm.dao.MessageReadDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void messagesAreReadLocallyOrOnTheServerAndOpenTheirDetail() throws Exception {
        Screens.logOut();
        TestServer.answer("message/list", TestServer.ok("{\"last_id\":\"0\",\"list\":["
                + "{\"id\":\"n1\",\"type\":\"0\",\"content\":\"系统维护通知\",\"time\":\"1500000000\",\"read_status\":\"0\"},"
                + "{\"id\":\"n2\",\"type\":\"1\",\"content\":\"活动开始了\",\"time\":\"1500000000\",\"read_status\":\"0\"}]}"));
        TestServer.answer("message/read", TestServer.ok("{}"));
        final Activity list = CenterScreens.fromCenter(R.id.message_rl);
        // The brackets match one whole shown text rather than part of one.
        TestServer.waitFor(() -> Screens.text(list).contains("[系统维护通知]"));
        System.out.println("[screen] " + Screens.text(list));

        Screens.row(list, "系统维护通知").performClick();
        // The read mark is stored as soon as the row is tapped, before the detail screen is taken.
        assertTrue(MessageReadDao.isSaved("n1"));
        Activity detail = Screens.next(list);
        assertTrue(Screens.text(detail), Screens.text(detail).contains("[系统消息]") && Screens.text(detail).contains("[系统维护通知]"));

        Screens.row(list, "活动开始了").performClick();
        // The icon check waits for the tap's handling to finish, and the recorded read request
        // then names only n2.
        TestServer.waitFor(() -> iconOf(list, "活动开始了") == R.drawable.message_readed_icon);
        assertEquals("id=n2", TestServer.request("message/read").getBody().readUtf8());

        // The server still calls n1 unread; the read state kept on the device wins.
        final Activity again = CenterScreens.fromCenter(R.id.message_rl);
        TestServer.waitFor(() -> Screens.text(again).contains("[系统维护通知]"));
        assertEquals(R.drawable.message_readed_icon, iconOf(again, "系统维护通知"));
    }

    /**
     * Uses the Robolectric shadow of the icon's background to find which drawable resource it was
     * made from, so read and unread icons can be told apart.
     */
    private static int iconOf(Activity list, String content) {
        return shadowOf(Screens.row(list, content).findViewById(R.id.icon).getBackground()).getCreatedFromResId();
    }
}
