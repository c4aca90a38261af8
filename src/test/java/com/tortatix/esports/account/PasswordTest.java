/*
 * Covers the two ways to set a password: finding it again from the login screen while logged out,
 * and setting one from the account manager while logged in. Both flows pass through the same code
 * screen and new password screen, so setNewPassword fills both and checks the hashed password and
 * code in whichever form the flow sends. setUp answers every code request with the MD5 of 4321,
 * which is why typing 4321 passes. The flows differ in where the phone comes from, in the server
 * path and in whether account is sent.
 */
package com.tortatix.esports.account;

import android.app.Activity;
import android.content.Intent;

import com.tools.utils.EncryptUtil;
import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.ui.center.AccountManagerActivity;
import com.tortatix.esports.ui.center.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.answer("app_api/vcode", TestServer.ok("{\"vcode\":\"" + EncryptUtil.md5("4321") + "\"}"));
    }

    @Test
    public void findPasswordFromLogin() throws Exception {
        Screens.logOut();
        TestServer.answer("app_api/verify_account", TestServer.ok("{}"));
        TestServer.answer("app_api/set_pwd", TestServer.ok("{}"));
        LoginActivity login = Screens.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Screens.tap(login, R.id.text_find_pwd);
        final Activity container = Screens.next(login);
        Screens.type(container, R.id.edit_phone, "13812345678");
        Screens.tap(container, R.id.text_next);
        TestServer.waitFor(() -> TestServer.request("app_api/vcode") != null);
        // The typed phone is checked as account=13812345678 through verify_account before the code
        // is requested.
        assertTrue(Screens.form("app_api/verify_account").contains("account=13812345678"));

        String form = setNewPassword(container, "app_api/set_pwd");
        // The logged-out flow names the account in the final form as well.
        assertTrue(form, form.contains("account=13812345678"));
    }

    @Test
    public void changePasswordFromAccountManager() throws Exception {
        // savehasPwd(false) makes the password row read set_pwd; after the flow, hasPwd must be
        // true.
        Screens.logIn("5", "tk5", "老用户", "13912345678").savehasPwd(false);
        TestServer.answer("app_api/reset_pwd", TestServer.ok("{}"));
        AccountManagerActivity account = Screens.start(AccountManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountManagerActivity.class));
        assertEquals(account.getString(R.string.set_pwd), Screens.text(account, R.id.text_password));
        Screens.tap(account, R.id.layout_password);
        final Activity container = Screens.next(account);
        TestServer.waitFor(() -> TestServer.request("app_api/vcode") != null);
        // The code goes to the logged-in user's phone with nothing typed.
        assertTrue(Screens.form("app_api/vcode").contains("phone=13912345678"));

        String form = setNewPassword(container, "app_api/reset_pwd");
        // The logged-in flow must not send account at all.
        assertTrue(form, !form.contains("account="));
        assertTrue(UserManager.getInstance(account).hasPwd());
    }

    /** The code screen, then the new password screen; returns the form sent. */
    private static String setNewPassword(final Activity container, String path) throws Exception {
        Screens.type(container, R.id.edit_vcode, "4321");
        Screens.tap(container, R.id.text_verify);
        Screens.type(container, R.id.edit_pwd, "newpass9");
        Screens.tap(container, R.id.text_finish);
        // The form is read only after the container has finished.
        TestServer.waitFor(container::isFinishing);
        String form = Screens.form(path);
        assertTrue(form, form.contains("password=" + EncryptUtil.md5("newpass9")) && form.contains("vcode=" + EncryptUtil.md5("4321")));
        return form;
    }
}
