/*
 * Sends feedback from the settings screen as a logged-in user. The test then checks that the
 * screen closes, the success toast appears, and the server receives a form with the account's id,
 * nickname and phone, and with the content prefixed by the tag 【其他反馈】.
 */
package com.tortatix.esports.center;

import android.app.Activity;
import android.widget.EditText;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        // The phone given here is what the form later sends as contact.
        Screens.resetLoggedIn("u1", "tok", "小明", "13800000000");
    }

    @Test
    public void feedbackFromSettingsIsSentWithTheAccountsPhone() throws Exception {
        // The support service answers a stored feedback with code 0.
        TestServer.answer("invoke/v2/feedback", "{\"code\":0,\"msg\":\"\"}");
        Activity settings = CenterScreens.fromCenter(R.id.setting_rl);
        settings.findViewById(R.id.feedback).performClick();
        final Activity feedback = Screens.next(settings);
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("闪退了");
        feedback.findViewById(R.id.text_submit).performClick();
        // Waiting for the screen to finish ensures the reply was handled before the toast is read.
        TestServer.waitFor(feedback::isFinishing);
        assertEquals("提交成功，谢谢", ShadowToast.getTextOfLatestToast());
        // The body is URL-decoded so the Chinese text can be compared as written.
        assertEquals("user_id=u1&username=小明&contact=13800000000&content=【其他反馈】闪退了",
                URLDecoder.decode(TestServer.request("feedback").getBody().readUtf8(), "UTF-8"));
    }
}
