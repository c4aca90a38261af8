/*
 * Drives the account manager screen under Robolectric against the scripted TestServer, one flow
 * per test. Each test logs a user in through Screens, scripts the server paths it needs, opens the
 * screen with open(), and taps rows and fills the screens those taps start. It then checks both
 * the exact form the server received and what the row shows afterwards. setUp clears TestServer
 * and answers every code request with the MD5 of 4321, so typing 4321 passes each code check. Any
 * flow that starts another screen must end with comeBack before the row assertions run.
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
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.ui.center.AccountManagerActivity;
import com.tortatix.esports.ui.center.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AccountManagerActivity, as the personal homepage opens it, for a logged-in user. */
@RunWith(AppTestRunner.class)
public class AccountManagerTest {

    /**
     * Kept so comeBack can pause and resume the same activity instance that account points to.
     */
    private ActivityController<AccountManagerActivity> controller;
    private AccountManagerActivity account;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.answer("app_api/vcode", TestServer.ok("{\"vcode\":\"" + EncryptUtil.md5("4321") + "\"}"));
    }

    /**
     * Called only after a test has logged in and scripted its answers, so the screen starts with
     * that state already in place.
     */
    private void open() throws Exception {
        controller = Screens.startController(new Intent(Screens.app(), AccountManagerActivity.class));
        account = controller.get();
    }

    /** Back from the screen it opened: the rows are drawn again. */
    private void comeBack(final Activity opened) throws Exception {
        // Waits for the started screen to finish before pausing and resuming, so the redraw
        // happens after the change has been made and not while the other screen is still open.
        TestServer.waitFor(opened::isFinishing);
        controller.pause().resume();
    }

    @Test
    public void setNickname() throws Exception {
        Screens.logIn("5", "tk5", "老名字", "13912345678");
        TestServer.answer("app_api/set_info", TestServer.ok("{}"));
        open();
        // Checking the old nickname first shows that the later assertion sees a change and not a
        // default.
        assertEquals("老名字", Screens.text(account, R.id.text_nickname));
        Screens.tap(account, R.id.layout_nickname);
        Activity container = Screens.next(account);
        assertEquals(account.getString(R.string.change_nickname), Screens.text(container, R.id.title_textview));
        Screens.type(container, R.id.edit_nickname, "新名字");
        Screens.tap(container, R.id.text_finish);
        comeBack(container);

        // Compared exactly, so the form must carry user_name alone, holding the typed nickname in
        // its URL-encoded spelling.
        assertEquals("user_name=%E6%96%B0%E5%90%8D%E5%AD%97", Screens.form("app_api/set_info"));
        assertEquals("新名字", Screens.text(account, R.id.text_nickname));
    }

    @Test
    public void bindPhone() throws Exception {
        // An empty phone makes the phone row offer the bind label instead of a number.
        Screens.logIn("5", "tk5", "老名字", "");
        TestServer.answer("app_api/verify_phone", TestServer.ok("{}"));
        TestServer.answer("app_api/phone_bind", TestServer.ok("{}"));
        open();
        assertEquals(account.getString(R.string.bind), Screens.text(account, R.id.text_phone));
        Screens.tap(account, R.id.layout_phone);
        final Activity container = Screens.next(account);
        Screens.type(container, R.id.edit_phone, "13912345678");
        Screens.tap(container, R.id.text_next);
        // The code has to be requested before it is typed; the answer scripted in setUp is the MD5
        // of 4321.
        TestServer.waitFor(() -> TestServer.request("app_api/vcode") != null);
        Screens.type(container, R.id.edit_vcode, "4321");
        Screens.tap(container, R.id.text_verify);
        comeBack(container);

        // The typed code reaches the server only as its MD5.
        assertEquals("phone=13912345678&vcode=" + EncryptUtil.md5("4321"), Screens.form("app_api/phone_bind"));
        // Only the first three and last four digits stay visible, so 13912345678 shows as
        // 139****5678.
        assertEquals("139****5678", Screens.text(account, R.id.text_phone));
    }

    @Test
    public void unbindPhoneOnlyWithAnotherWayToLogIn() throws Exception {
        UserManager users = Screens.logIn("5", "tk5", "老名字", "13912345678");
        TestServer.answer("app_api/phone_unbind", TestServer.ok("{}"));
        open();
        Screens.tap(account, R.id.layout_phone);
        // With the phone as the only way to log in, the tap gives this toast and opens no dialog.
        assertEquals(account.getString(R.string.toast_unbind_phone), ShadowToast.getTextOfLatestToast());

        // Saving a third-party name gives the user a second way in, so the same tap now shows a
        // confirm dialog.
        users.saveThirdName("2", "qq用户");
        Screens.tap(account, R.id.layout_phone);
        Screens.tap(ShadowDialog.getLatestDialog(), R.id.alert_sure_btn);
        final Activity container = Screens.next(account);
        TestServer.waitFor(() -> TestServer.request("app_api/vcode") != null);
        // The code is requested for the phone already bound, with nothing typed.
        assertTrue(Screens.form("app_api/vcode").contains("phone=13912345678"));
        Screens.type(container, R.id.edit_vcode, "4321");
        Screens.tap(container, R.id.text_verify);
        comeBack(container);

        // Unbinding sends only the hashed code, and the row falls back to the bind label.
        assertEquals("vcode=" + EncryptUtil.md5("4321"), Screens.form("app_api/phone_unbind"));
        assertEquals(account.getString(R.string.bind), Screens.text(account, R.id.text_phone));
    }

    @Test
    public void expiredTokenLeadsBackToLogin() throws Exception {
        Screens.logIn("5", "tk5", "老名字", "13912345678");
        // This body is given as is, with code 1001, and the flow must end with the login cleared,
        // a toast and the login screen started.
        TestServer.answer("app_api/set_info", "{\"code\":1001,\"msg\":\"token超时\"}");
        open();
        Screens.tap(account, R.id.layout_gender);
        Screens.tap(ShadowDialog.getLatestDialog(), R.id.layout_male);
        TestServer.waitFor(() -> !UserManager.getInstance(account).isLogin());
        // The gender choice is still sent as gender=1 before the failing answer clears the login.
        assertEquals("gender=1", Screens.form("app_api/set_info"));
        assertEquals(account.getString(R.string.hint_token_expire), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindAndUnbindSina() throws Exception {
        Screens.logIn("5", "tk5", "老名字", "13912345678");
        TestServer.answer("app_api/third_bind", TestServer.ok("{}"));
        TestServer.answer("app_api/third_unbind", TestServer.ok("{}"));
        open();
        Screens.tap(account, R.id.layout_sina);
        // Binding Sina needs no dialog; the row label is checked only after the bind request has
        // been seen and the label has changed.
        TestServer.waitFor(() -> TestServer.request("app_api/third_bind") != null);
        TestServer.waitFor(() -> account.getString(R.string.has_bind).equals(Screens.text(account, R.id.text_sina)));
        String form = Screens.form("app_api/third_bind");
        // third_type=3 is what the Sina row sends, and nick_name is matched only by its sina_
        // prefix because the rest is not fixed here.
        assertTrue(form, form.contains("third_type=3") && form.contains("nick_name=sina_"));

        Screens.tap(account, R.id.layout_sina);
        // Unlike binding, unbinding goes through the confirm dialog.
        Screens.tap(ShadowDialog.getLatestDialog(), R.id.alert_sure_btn);
        TestServer.waitFor(() -> account.getString(R.string.bind).equals(Screens.text(account, R.id.text_sina)));
        assertEquals("third_type=3", Screens.form("app_api/third_unbind"));
    }

    @Test
    public void logOut() throws Exception {
        Screens.logIn("5", "tk5", "老名字", "13912345678");
        final List<Object> events = new ArrayList<>();
        // Subscribed before open so that no event posted by the screen is missed.
        RxBus.getInstance().toObservable().subscribe(events::add);
        open();
        Screens.tap(account, R.id.layout_logout);
        Screens.tap(ShadowDialog.getLatestDialog(), R.id.alert_sure_btn);

        assertTrue(account.isFinishing());
        assertFalse(UserManager.getInstance(account).isLogin());
        // Only the last event posted is checked, and its type must be 11; earlier events during
        // the flow are ignored.
        assertEquals(11, ((RxEvent<?>) events.get(events.size() - 1)).getEventType());
    }
}
