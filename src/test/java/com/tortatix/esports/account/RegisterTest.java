/*
 * Covers registration: the full path from the login screen through phone and password, code and
 * nickname, and the checks that stop bad input before the server is asked. setUp resets to a
 * logged-out state and answers the phone check and the code request, the code with the MD5 of
 * 4321. The second test opens RegisterFragment directly inside ContainerActivity through the
 * fragment_name extra and skips the login screen.
 */
package com.tortatix.esports.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tools.utils.EncryptUtil;
import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.ui.center.ContainerActivity;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.center.RegisterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        Screens.resetLoggedOut();
        TestServer.answer("app_api/verify_phone", TestServer.ok("{}"));
        TestServer.answer("app_api/vcode", TestServer.ok("{\"vcode\":\"" + EncryptUtil.md5("4321") + "\"}"));
    }

    @Test
    public void registerWithVerificationCode() throws Exception {
        TestServer.answer("app_api/register", TestServer.ok("{\"user_id\":\"7\",\"token\":\"t7\",\"user_name\":\"新人\"}"));
        LoginActivity login = Screens.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Screens.tap(login, R.id.text_register);
        // Peeking leaves the intent queued for Screens.next, and this copy is kept to return the
        // result to the login screen.
        Intent toRegister = shadowOf(login).peekNextStartedActivity();
        final Activity container = Screens.next(login);

        Screens.type(container, R.id.edit_phone, "13812345678");
        Screens.type(container, R.id.edit_pwd, "abc123");
        Screens.tap(container, R.id.text_next);
        // The code field belongs to the next step, so waiting for it and for the code request
        // shows that the step has changed.
        TestServer.waitFor(() -> container.findViewById(R.id.edit_vcode) != null && TestServer.request("app_api/vcode") != null);
        assertTrue(Screens.form("app_api/vcode").contains("phone=13812345678"));
        Screens.type(container, R.id.edit_vcode, "4321");
        Screens.tap(container, R.id.text_verify);
        Screens.type(container, R.id.edit_nickname, "新人");
        Screens.tap(container, R.id.text_finish);
        TestServer.waitFor(container::isFinishing);

        String form = Screens.form("app_api/register");
        // Phone, hashed password, hashed code and URL-encoded nickname all arrive together in the
        // one register request sent at the end.
        assertTrue(form, form.contains("phone=13812345678") && form.contains("password=" + EncryptUtil.md5("abc123"))
                && form.contains("vcode=" + EncryptUtil.md5("4321")) && form.contains("user_name=%E6%96%B0%E4%BA%BA"));
        assertEquals("新人", UserManager.getInstance(login).getUserInfo().getUserName());
        // The container's result code is handed back by hand, after which the login screen
        // finishes.
        shadowOf(login).receiveResult(toRegister, shadowOf(container).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void badPhonePasswordOrCodeGoesNoFurther() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_name", RegisterFragment.class.getName());
        final Activity container = Screens.start(ContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtras(bundle));
        // 12812345678 is rejected as a phone number, where 13812345678 is accepted.
        Screens.type(container, R.id.edit_phone, "12812345678");
        Screens.type(container, R.id.edit_pwd, "abc123");
        Screens.tap(container, R.id.text_next);
        assertEquals(container.getString(R.string.toast_wrong_phone), ShadowToast.getTextOfLatestToast());
        Screens.type(container, R.id.edit_phone, "13812345678");
        // A password containing a space is rejected.
        Screens.type(container, R.id.edit_pwd, "abc 12");
        Screens.tap(container, R.id.text_next);
        assertEquals(container.getString(R.string.toast_wrong_pwd), ShadowToast.getTextOfLatestToast());
        // Neither bad input reached the phone check.
        assertNull(TestServer.request("app_api/verify_phone"));

        Screens.type(container, R.id.edit_pwd, "abc123");
        Screens.tap(container, R.id.text_next);
        TestServer.waitFor(() -> container.findViewById(R.id.edit_vcode) != null && TestServer.request("app_api/vcode") != null);
        // 1234 fails because its MD5 differs from the answered hash of 4321.
        Screens.type(container, R.id.edit_vcode, "1234");
        Screens.tap(container, R.id.text_verify);
        assertEquals(container.getString(R.string.toast_wrong_vcode), ShadowToast.getTextOfLatestToast());
        // The nickname step never appears.
        assertNull(container.findViewById(R.id.edit_nickname));
    }
}
