/*
 * Tests the favourites screen in two modes. Logged in, the tabs load from me/favorites, and a
 * match selected in delete mode is removed through me/disfavor. Logged out, the info tab lists an
 * item saved on the device. Liking that item calls me/like and records the like locally, and
 * unfavouring it drops the row and the local copy.
 */
package com.tortatix.esports.center;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.db.realm.dao.InfoLikeDao;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.center.myfavor.MyFavorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class MyFavorTest {

    /** One page answers all three tabs (they share me/favorites): a match, a personal game and an info item. */
    private static final String PAGE = "{\"last_id\":\"0\",\"list\":[{\"id\":\"m1\",\"team1Id\":\"t1\",\"team2Id\":\"t2\","
            + "\"team1Name\":\"战队甲\",\"team2Name\":\"战队乙\",\"team1Score\":\"2\",\"team2Score\":\"1\",\"winner\":\"t1\","
            + "\"tourName\":\"职业联赛\",\"group\":\"A组\",\"startTime\":\"1500000000\",\"gameId\":\"g1\",\"result\":\"1\","
            + "\"skill\":\"2\",\"gameMode\":\"天梯\",\"kda\":2.5,\"kill\":\"5\",\"death\":\"2\",\"assist\":\"3\",\"type\":\"0\","
            + "\"content\":\"收藏的资讯\",\"publish_time\":\"1500000000\",\"status\":\"3\",\"favored\":\"1\"}]}";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void favouriteMatchIsListedAndDeletedInDeleteMode() throws Exception {
        Screens.logIn("u1", "tok", "小明", "13800000000");
        TestServer.answer("me/favorites", TestServer.ok(PAGE));
        TestServer.answer("me/disfavor", TestServer.ok("{}"));
        final FragmentActivity activity = CenterScreens.fromCenter(R.id.favor_rl);
        TestServer.waitFor(() -> Screens.text(activity).contains("[战队甲]"));
        System.out.println("[screen] " + Screens.text(activity));

        MyFavorFragment favor = (MyFavorFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MyFavorFragment.class.getName());
        favor.rightView.performClick();
        // In delete mode a tap on the row selects it instead of opening it.
        Screens.row(activity, "战队甲").performClick();
        Screens.withText(activity.getWindow().getDecorView(), "删除(1)").performClick();
        Screens.confirm();
        TestServer.waitFor(() -> !Screens.text(activity).contains("[战队甲]"));
        assertEquals("type=3&id=m1", TestServer.request("me/disfavor").getBody().readUtf8());
    }

    @Test
    public void loggedOutInfoTabShowsLocalFavouriteThatCanBeLikedAndRemoved() throws Exception {
        Screens.logOut();
        TestServer.answer("me/like", TestServer.ok("{}"));
        // Any i9 left by an earlier test is removed first, so the bean saved below is the only
        // copy.
        HomeListBean.delete("i9");
        HomeListBean bean = new HomeListBean();
        bean.setId("i9");
        bean.setType("0");
        bean.setStatus("1");
        bean.setContent("本地收藏的资讯");
        bean.setPublishTime("1500000000");
        HomeListBean.save(bean);
        final FragmentActivity activity = CenterScreens.fromCenter(R.id.favor_rl);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        TestServer.waitFor(() -> Screens.text(activity).contains("[本地收藏的资讯]"));
        System.out.println("[screen] " + Screens.text(activity));

        Screens.row(activity, "本地收藏的资讯").findViewById(R.id.like_btn).performClick();
        TestServer.waitFor(() -> TestServer.request("me/like") != null);
        assertEquals("type=0&id=i9", TestServer.request("me/like").getBody().readUtf8());
        // Besides the request, the like is stored on the device under type 0 and id i9.
        assertTrue(InfoLikeDao.isSaved("0", "i9"));

        // Unfavouring removes the row and the saved bean; no server request is checked for it.
        Screens.row(activity, "本地收藏的资讯").findViewById(R.id.favor_parent).performClick();
        TestServer.waitFor(() -> !Screens.text(activity).contains("[本地收藏的资讯]"));
        assertFalse(HomeListBean.isSaved("i9"));
    }
}
