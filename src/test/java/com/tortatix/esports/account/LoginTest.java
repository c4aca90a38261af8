/*
 * Drives the login screen under Robolectric against TestServer, covering password login, Sina
 * login, a new third-party account that must pick a nickname, rejected passwords, and the offer to
 * sync favours kept while logged out. setUp resets to a logged-out state and deletes the favour
 * with FAVOR_ID, so the favour exists only in the test that saves it. It also records the type of
 * every RxBus event into events, and tearDown ends that subscription so later tests stop adding to
 * this list. A login counts as successful when the screen finishes, the user is stored and an
 * event of type 1 has been posted.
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
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.center.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity, as LoginActivity.start opens it from any screen that needs an account. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    /**
     * Fixed id of the one favour saved while logged out; setUp deletes it so a leftover from an
     * earlier test cannot show up.
     */
    private static final String FAVOR_ID = "offline-favor-11";
    /**
     * Event types seen on the bus; each test instance starts with an empty list.
     */
    private final List<Integer> events = new ArrayList<>();
    private Subscription bus;

    @Before
    public void setUp() throws Exception {
        Screens.resetLoggedOut();
        HomeListBean.delete(FAVOR_ID);
        bus = RxBus.getInstance().toObservable().subscribe(o -> events.add(((RxEvent<?>) o).getEventType()));
    }

    @After
    public void tearDown() {
        bus.unsubscribe();
    }

    private static LoginActivity open() throws Exception {
        return Screens.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * Always uses the account 13812345678 with the given password; an empty password is allowed so
     * that the empty-field check can be exercised.
     */
    private static void logIn(LoginActivity login, String password) throws Exception {
        Screens.type(login, R.id.edit_account, "13812345678");
        Screens.type(login, R.id.edit_pwd, password);
        Screens.tap(login, R.id.text_login);
    }

    @Test
    public void accountAndPasswordLogIn() throws Exception {
        TestServer.answer("app_api/login", TestServer.ok("{\"user_id\":\"42\",\"token\":\"tk\",\"user_name\":\"小明\"}"));
        final LoginActivity login = open();
        logIn(login, "secret1");
        TestServer.waitFor(login::isFinishing);

        // The password reaches the server only as its MD5, sent next to the plain account.
        assertEquals("account=13812345678&password=" + EncryptUtil.md5("secret1"), Screens.form("app_api/login"));
        UserManager users = UserManager.getInstance(login);
        assertTrue(users.isLogin());
        assertEquals("小明", users.getUserInfo().getUserName());
        assertTrue(events.toString(), events.contains(1));
    }

    @Test
    public void thirdPartyLoginThroughSina() throws Exception {
        TestServer.answer("app_api/login_third", TestServer.ok("{\"user_id\":\"43\",\"token\":\"t3\",\"user_name\":\"微博用户\",\"sina_name\":\"wb\"}"));
        final LoginActivity login = open();
        Screens.tap(login, R.id.layout_sina);
        TestServer.waitFor(login::isFinishing);

        String form = Screens.form("app_api/login_third");
        // open_id must be 32 lowercase hex digits; its exact value is not fixed by the test.
        assertTrue(form, form.contains("third_type=3") && form.matches(".*open_id=[0-9a-f]{32}.*") && form.contains("nick_name=sina_"));
        assertEquals("wb", UserManager.getInstance(login).getUserInfo().getSinaName());
        assertTrue(events.toString(), events.contains(1));
    }

    @Test
    public void newThirdPartyAccountChoosesANicknameFirst() throws Exception {
        // With code 1004 answering the first third-party login, the screen must start the nickname
        // screen instead of finishing.
        TestServer.answer("app_api/login_third", "{\"code\":1004,\"msg\":\"未注册\"}");
        final LoginActivity login = open();
        Screens.tap(login, R.id.layout_sina);
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Peeking leaves the intent queued for Screens.next, and this copy is kept to return the
        // nickname screen's result later.
        Intent toNickname = shadowOf(login).peekNextStartedActivity();
        final Activity container = Screens.next(login);
        assertEquals(container.getString(R.string.set_nickname), Screens.text(container, R.id.title_textview));

        // Clears the first failed request and its answer, so the login_third form read below is
        // the one sent with the chosen nickname, and this time it succeeds.
        TestServer.reset();
        TestServer.answer("app_api/login_third", TestServer.ok("{\"user_id\":\"44\",\"token\":\"t4\",\"user_name\":\"新名字\"}"));
        Screens.type(container, R.id.edit_nickname, "新名字");
        Screens.tap(container, R.id.text_finish);
        TestServer.waitFor(container::isFinishing);
        String form = Screens.form("app_api/login_third");
        assertTrue(form, form.contains("third_type=3") && form.contains("nick_name=%E6%96%B0%E5%90%8D%E5%AD%97"));
        assertTrue(UserManager.getInstance(login).isLogin());
        // Robolectric does not pass results between activities on its own, so the nickname
        // screen's result code is handed to the login screen here; only then does the login screen
        // finish.
        shadowOf(login).receiveResult(toNickname, shadowOf(container).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void missingOrWrongPasswordKeepsTheScreen() throws Exception {
        TestServer.answer("app_api/login", "{\"code\":1002,\"msg\":\"密码错误\"}");
        LoginActivity login = open();
        logIn(login, "");
        // An empty password gives a toast and sends no request.
        assertEquals(login.getString(R.string.toast_empty_pwd), ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.request("app_api/login"));

        logIn(login, "wrong1");
        // The server's msg text is shown as the toast as it stands.
        TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance(login).isLogin());
    }

    @Test
    public void favoursKeptWhileLoggedOutAreOfferedForSync() throws Exception {
        HomeListBean favor = new HomeListBean();
        favor.setId(FAVOR_ID);
        HomeListBean.save(favor);
        TestServer.answer("app_api/login", TestServer.ok("{\"user_id\":\"42\",\"token\":\"tk\"}"));
        TestServer.answer("api/me/favorsync", TestServer.ok("{}"));
        final LoginActivity login = open();
        logIn(login, "secret1");
        // The sync offer comes as a dialog, so the flow waits until one is showing with its sure
        // button.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_sure_btn) != null);
        // The login screen stays open while the offer is pending.
        assertFalse(login.isFinishing());
        Screens.tap(ShadowDialog.getLatestDialog(), R.id.alert_sure_btn);
        TestServer.waitFor(() -> TestServer.request("me/favorsync") != null);

        // Decoded before matching because the JSON content is sent form-encoded; the time field is
        // not fixed, so only the start is compared.
        String form = java.net.URLDecoder.decode(Screens.form("me/favorsync"), "UTF-8");
        assertTrue(form, form.startsWith("type=0&content={\"list\":[{\"id\":\"" + FAVOR_ID + "\",\"time\":\""));
        // The screen finishes once the sync has been sent after the confirmation.
        assertTrue(login.isFinishing());
        assertTrue(events.contains(1));
    }
}
