/*
 * Checks the my center screen reached from the home screen's avatar button, for a logged-in and a
 * logged-out user. setUp answers the notice request with one new comment and no new message.
 * openCenter waits until that answer has lit the comment dot, so each test checks a screen that
 * has finished loading. The header row my_center_rl leads to the user's own homepage when logged
 * in and to the login screen otherwise.
 */
package com.tortatix.esports.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.center.PersonalHomepageActivity;
import com.tortatix.esports.ui.home.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My center, opened from the home screen. */
@RunWith(AppTestRunner.class)
public class MyCenterTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // With new_comment 1 and new_message 0, the comment dot must show and the message dot must
        // stay hidden.
        TestServer.answer("api/me/new_notice", TestServer.ok("{\"new_comment\":\"1\",\"new_message\":\"0\"}"));
    }

    /** From the home screen's data tab, whose avatar button opens my center. */
    private static Activity openCenter() throws Exception {
        Activity home = Screens.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Screens.tap(home, R.id.my_image);
        final Activity center = Screens.next(home);
        // Waiting on the dot as well as the request makes sure the answer has been applied and not
        // only sent.
        TestServer.waitFor(() -> TestServer.request("me/new_notice") != null
                && center.findViewById(R.id.comment_red_dot_view).getVisibility() == View.VISIBLE);
        return center;
    }

    @Test
    public void showsTheLoggedInUserAndOpensTheirHomepage() throws Exception {
        Screens.logIn("42", "tk42", "小明", "13812345678");
        Activity center = openCenter();
        assertEquals("小明", Screens.text(center, R.id.center_nick_name));
        // The user id is shown after an ID: prefix, so 42 reads ID:42.
        assertEquals("ID:42", Screens.text(center, R.id.center_id_text));
        assertEquals(View.GONE, center.findViewById(R.id.login_tv).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.msg_red_dot_view).getVisibility());

        Screens.tap(center, R.id.my_center_rl);
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), next.getComponent().getClassName());
        // The homepage receives the logged-in id through the userid extra.
        assertEquals("42", next.getStringExtra("userid"));
    }

    @Test
    public void loggedOutCenterLeadsToLogin() throws Exception {
        Screens.logOut();
        Activity center = openCenter();
        // Logged out, the login prompt shows and the personal info block is gone.
        assertEquals(View.VISIBLE, center.findViewById(R.id.login_tv).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.personal_info_layout).getVisibility());
        Screens.tap(center, R.id.my_center_rl);
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
