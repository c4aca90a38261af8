/*
 * Drives the personal homepage for the logged-in user's own id and for another id, plus changing
 * the avatar from the large image screen. setUp logs in user 42 and answers the article list with
 * two articles. page() returns a tab fragment's view once the fragment manager holds one, so the
 * checks run against tabs that exist. The own and other pages differ in title and in the
 * visibility of layout_account, and another user's name comes from get_userinfo.
 */
package com.tortatix.esports.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.ui.center.LargeImageActivity;
import com.tortatix.esports.ui.center.MyExploitsFragment;
import com.tortatix.esports.ui.center.PersonalHomepageActivity;
import com.tortatix.esports.ui.center.personalpage.Personalpage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal homepage, started as my center and the comment lists start it: with a user id. */
@RunWith(AppTestRunner.class)
public class PersonalHomepageTest {

    @Before
    public void setUp() throws Exception {
        Screens.resetLoggedIn("42", "tk42", "小明", "13812345678");
        TestServer.answer("api/info/by_user", TestServer.ok("{\"last_id\":\"0\",\"list\":["
                + "{\"id\":\"1\",\"type\":\"0\",\"user_id\":\"42\",\"publish_time\":\"1700000000000\",\"content\":\"第一篇\",\"status\":\"1\"},"
                + "{\"id\":\"2\",\"type\":\"0\",\"user_id\":\"42\",\"publish_time\":\"1700000000000\",\"content\":\"第二篇\",\"status\":\"1\"}]}"));
    }

    private static PersonalHomepageActivity open(String userId) throws Exception {
        return Screens.start(PersonalHomepageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonalHomepageActivity.class).putExtra("userid", userId));
    }

    /**
     * Polls the fragments until one of the given type has a view; if several match, the last one
     * with a view wins, and a null view never clears an earlier find.
     */
    private static View page(final FragmentActivity activity, final Class<? extends Fragment> type) throws Exception {
        // A one-slot array lets the lambda store its find.
        final View[] found = new View[1];
        TestServer.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                found[0] = type.isInstance(fragment) ? fragment.getView() : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void ownHomepageShowsTheUserTheirArticlesAndRecord() throws Exception {
        // Stores Steam id 76561 so the record tab asks exploit with steamId=76561.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).saveSteamData("76561", "steamer", "", "0", "2");
        TestServer.answer("self/player/exploit", TestServer.ok("{\"list\":[{\"title\":\"最高击杀\",\"value\":\"21\",\"matchId\":\"m9\"}]}"));
        PersonalHomepageActivity home = open("42");
        assertEquals(home.getString(R.string.my_main_page), Screens.text(home, R.id.text_title));
        assertEquals("小明", Screens.text(home, R.id.text_nickname));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_account).getVisibility());

        final View articles = page(home, Personalpage.class);
        final View record = page(home, MyExploitsFragment.class);
        // Waits on the second article and the record title together, since the two tabs load
        // separately.
        TestServer.waitFor(() -> Screens.shows(articles, "第二篇") && Screens.shows(record, "最高击杀"));
        assertTrue(Screens.form("info/by_user").contains("user_id=42"));
        assertEquals("steamId=76561", Screens.form("self/player/exploit"));
    }

    @Test
    public void anotherUsersHomepageIsLoadedFromTheServer() throws Exception {
        // Code 1005 replaces the article answer from setUp, and its msg must appear in the no data
        // view.
        TestServer.answer("api/info/by_user", "{\"code\":1005,\"msg\":\"文章暂不可见\"}");
        TestServer.answer("app_api/get_userinfo", TestServer.ok("{\"user_id\":\"99\",\"user_name\":\"别人\",\"gender\":\"2\"}"));
        PersonalHomepageActivity home = open("99");
        TestServer.waitFor(() -> "别人".equals(Screens.text(home, R.id.text_nickname)));
        assertEquals("user_id=99", Screens.form("get_userinfo"));
        assertEquals(home.getString(R.string.ta_main_page), Screens.text(home, R.id.text_title));
        // Another user's account layout is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.layout_account).getVisibility());
        // No Steam data is known for user 99, so the record tab shows the bind tip.
        assertTrue(Screens.shows(page(home, MyExploitsFragment.class), home.getString(R.string.bind_steam_tip)));
        final View articles = page(home, Personalpage.class);
        TestServer.waitFor(() -> Screens.shows(articles, "文章暂不可见"));
        assertEquals(View.VISIBLE, articles.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void changeOwnAvatar() throws Exception {
        TestServer.answer("app_api/set_avatar", TestServer.ok("{\"avatar\":\"http://img.example/new.jpg\"}"));
        PersonalHomepageActivity home = open("42");
        Screens.tap(home, R.id.layout_avatar);
        final Activity large = Screens.next(home);
        assertEquals(View.VISIBLE, large.findViewById(R.id.text_change_avatar).getVisibility());

        Screens.tap(large, R.id.text_change_avatar);
        Intent gallery = shadowOf(large).getNextStartedActivity();
        // A temp file stands for the picked photo; only its Uri is handed back.
        File photo = File.createTempFile("photo", ".jpg");
        // Results are handed over in order, gallery first and then crop, and the crop returns no
        // data.
        shadowOf(large).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(large).getNextStartedActivity();
        shadowOf(large).receiveResult(crop, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> "http://img.example/new.jpg".equals(UserManager.getInstance(large).getUserInfo().getAvatar()));
        // The avatar is uploaded as a multipart request.
        assertTrue(TestServer.request("app_api/set_avatar").getHeader("Content-Type").startsWith("multipart/"));
    }
}
