/*
 * Covers the match live screen in each phase of a match. setUp logs in and stubs the calls every
 * test shares: the match list, the chat account and the support counts. Each test then answers
 * live/get_live_status, whose status, room_id and live_status decide what the screen does. It
 * opens the screen from the match tab or through MatchLiveActivity.start, and checks chat,
 * reminders, video sources, history, comments or the error path. match and open let a test reach
 * the screen without the match list.
 */
package com.tortatix.esports.match;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.live.chatroom.activity.AfterLiveChatRoomActivity;
import com.tortatix.esports.live.chatroom.activity.MatchLiveActivity;
import com.tortatix.esports.live.chatroom.activity.VideoWebViewActivity;
import com.tortatix.esports.live.chatroom.dialog.VideoSourceDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.esports.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MatchLiveTest {

    /**
     * One final-group match, m9, Wings against DC with status 2 and isLive 1. The after-match test
     * turns it into status 3 by text replacement, which works because "status":2 occurs once.
     */
    static final String ONGOING = "{\"hasMore\":false,\"series\":[{\"id\":\"s1\",\"name\":\"国际邀请赛\",\"year\":2016,\"month\":8,\"day\":5,"
            + "\"week\":\"星期五\",\"group\":[{\"group\":\"决赛\",\"today\":0,\"match\":[{\"id\":\"m9\",\"team1Id\":1,\"team1Name\":\"Wings\","
            + "\"team2Id\":2,\"team2Name\":\"DC\",\"status\":2,\"isLive\":1,\"team1Score\":1,\"startTime\":1470380400000}]}]}]}";

    @Before
    public void setUp() throws Exception {
        // Every test here starts logged in as u1 with token t1.
        Screens.resetLoggedIn("u1", "t1", null, null);
        TestServer.answer("comp/match/matchList", TestServer.ok(ONGOING));
        TestServer.answer("live/im_account", TestServer.ok("{\"accid\":\"acc1\",\"token\":\"tk1\"}"));
        // Support counts 3 and 1 give 3 / (3 + 1) = 75.0%, the rate the chat test reads from the
        // page.
        TestServer.answer("live/support_list", TestServer.ok("{\"team1\":3,\"team2\":1}"));
    }

    @Test
    public void duringTheMatchTheUserChatsInTheRoomAndSeesPushedMessages() throws Exception {
        // room_id r1 with live_status 1 makes the screen enter chat room r1, which the success
        // toast names.
        TestServer.answer("live/get_live_status", TestServer.ok("{\"status\":2,\"room_id\":\"r1\",\"live_status\":1}"));
        View home = MatchHomeTest.openMatchTab();
        TestServer.waitFor(() -> text(home).contains("Wings"));
        home.findViewById(R.id.contentLayout).performClick();
        MatchLiveActivity live = Screens.next(Screens.app());
        TestServer.waitFor(() -> "成功进入直播间:r1".equals(ShadowToast.getTextOfLatestToast()));
        // The account from live/im_account is the one logged into the NIM AuthService.
        assertEquals("acc1", NIMClient.getService(AuthService.class).getAccount());
        View page = live.getWindow().getDecorView();
        assertTrue(text(page).contains("支持率 75.0%"));

        ViewGroup bar = (ViewGroup) live.findViewById(R.id.messageActivityBottomLayout);
        EditText input = Screens.firstOfType(bar, EditText.class);
        input.setText("加油Wings");
        ((ViewGroup) input.getParent()).getChildAt(1).performClick();
        TestServer.waitFor(() -> text(page).contains("加油Wings"));

        // A custom message of type 4 pushed into room r1 carries the ten-minute team comparison.
        // Radiant KDA 7,2,9 against dire 2,7,3 gives 7 kills to 2, so the page reports a kill
        // lead.
        NIMClient.getService(ChatRoomService.class).deliver("r1", "host", MsgTypeEnum.custom,
                "{\"type\":4,\"data\":{\"radiantMoney\":12000,\"direMoney\":9000,\"radiantXP\":8000,\"direXP\":9500,"
                        + "\"radiantKDA\":\"7,2,9\",\"direKDA\":\"2,7,3\",\"interval\":\"10\"}}");
        TestServer.waitFor(() -> text(page).contains("10分钟团队数据对比") && text(page).contains("人头数暂时领先"));
    }

    @Test
    public void beforeTheStartWithoutARoomShowsTheStartTimeAndTakesAReminder() throws Exception {
        // Status 1 with an empty room_id puts the screen in the before-start state, with the chat
        // bar gone and the reminder button shown.
        TestServer.answer("live/get_live_status", TestServer.ok("{\"status\":1,\"room_id\":\"\",\"live_status\":1}"));
        TestServer.answer("remind/my_competition", TestServer.ok("{\"hasMore\":false,\"series\":[]}"));
        TestServer.answer("remind/one_competition", TestServer.ok("{}"));
        MatchLiveActivity live = open(match("m5", Match.NOT_START));
        View page = live.getWindow().getDecorView();
        // The start time shown is the startTimeStr set by match, not one computed from a server
        // time.
        TestServer.waitFor(() -> text(page).contains("开赛时间：08-05 15:00"));
        assertEquals(View.GONE, live.findViewById(R.id.messageActivityBottomLayout).getVisibility());
        TextView remind = (TextView) live.findViewById(R.id.text_remind);
        assertEquals("+比赛提醒", remind.getText().toString());
        remind.performClick();
        TestServer.waitFor(() -> "取消提醒".equals(remind.getText().toString()));
        assertTrue(TestServer.request("remind/one_competition").getBody().readUtf8().contains("id=m5"));
    }

    @Test
    public void aLiveVideoSourceOpensItsPage() throws Exception {
        // room_id 0 and live_status 0 give no chat room; the live button appears once
        // comp/match/liveVideo answers with isVideoLive 1.
        TestServer.answer("live/get_live_status", TestServer.ok("{\"status\":2,\"room_id\":\"0\",\"live_status\":0}"));
        TestServer.answer("comp/match/liveVideo", TestServer.ok("{\"isVideoLive\":1,\"list\":[{\"name\":\"斗鱼\",\"url\":\"http://video.example/room/1\"}]}"));
        MatchLiveActivity live = open(match("m6", Match.ON_GOING));
        View button = live.findViewById(R.id.layout_live);
        TestServer.waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        // The click shows VideoSourceDialog as a fragment tagged live, and idling the looper
        // commits it so findFragmentByTag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        VideoSourceDialog dialog = (VideoSourceDialog) live.getSupportFragmentManager().findFragmentByTag("live");
        ListView list = (ListView) dialog.getView().findViewById(R.id.listview);
        assertEquals("斗鱼", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Choosing row 0 opens the first source's URL in VideoWebViewActivity, which also shows
        // the source name.
        list.performItemClick(null, 0, 0);
        VideoWebViewActivity video = Screens.next(Screens.app());
        assertEquals("http://video.example/room/1", shadowOf(video.webView).getLastLoadedUrl());
        assertTrue(text(video.getWindow().getDecorView()).contains("斗鱼"));
    }

    @Test
    public void afterTheMatchShowsTheLiveHistoryAndTheChatHistory() throws Exception {
        TestServer.answer("live/history", TestServer.ok("{\"last_id\":\"\",\"list\":[{\"message_id\":\"1\",\"nim_type\":100,"
                + "\"custom_type\":0,\"content\":{\"text\":\"一血！\"},\"time_stamp\":1470380400000}]}"));
        TestServer.answer("live/comment_history", TestServer.ok("{\"last_id\":\"\",\"list\":[{\"message_id\":\"2\",\"nim_type\":0,"
                + "\"content\":{\"text\":\"好比赛\"},\"sender_name\":\"路人甲\",\"time_stamp\":1470380400000}]}"));
        // The match arrives through comp/match/batchGetMatch, answered with m9 at status 3.
        TestServer.answer("comp/match/batchGetMatch", TestServer.ok(ONGOING.replace("\"status\":2", "\"status\":3")));
        // Started by match id alone, the screen fetches the match itself. Because that match has
        // ended, the null check below shows it did not ask for the live status.
        MatchLiveActivity live = Screens.startFromCaller(favorites -> MatchLiveActivity.start(favorites, "m9"));
        View page = live.getWindow().getDecorView();
        TestServer.waitFor(() -> text(page).contains("一血！") && text(page).contains("决赛"));
        assertTrue(TestServer.request("comp/match/batchGetMatch").getBody().readUtf8().contains("ids=m9"));
        assertEquals(null, TestServer.request("live/get_live_status"));
        // The chat-room entry starts AfterLiveChatRoomActivity with the match id in match_id, and
        // the test starts that Intent itself to read the stubbed comment history.
        live.findViewById(R.id.layout_chatroom).performClick();
        Intent intent = Screens.nextStarted(Screens.app());
        assertEquals("m9", intent.getStringExtra("match_id"));
        View chat = Screens.start(AfterLiveChatRoomActivity.class, intent).getWindow().getDecorView();
        TestServer.waitFor(() -> text(chat).contains("好比赛") && text(chat).contains("路人甲"));
    }

    @Test
    public void theCommentTabListsCommentsAndPostsOne() throws Exception {
        TestServer.answer("live/get_live_status", TestServer.ok("{\"status\":2,\"room_id\":\"0\",\"live_status\":0}"));
        TestServer.answer("comment/list", TestServer.ok("{\"last_id\":\"\",\"list\":[{\"comment_id\":\"c1\",\"nick_name\":\"老王\",\"content\":\"精彩\"}]}"));
        TestServer.answer("comment/commit", TestServer.ok("{\"comment_id\":\"c2\",\"content\":\"同意\"}"));
        MatchLiveActivity live = open(match("m8", Match.ON_GOING));
        ((ViewPager) live.findViewById(R.id.viewpager)).setCurrentItem(2);
        View page = live.getWindow().getDecorView();
        TestServer.waitFor(() -> text(page).contains("精彩"));
        live.findViewById(R.id.input_comment_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the comment bar opens a dialog, found as the latest one once the looper has run.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.firstOfType(dialog, EditText.class).setText("同意");
        dialog.findViewById(R.id.send_btn).performClick();
        TestServer.waitFor(() -> TestServer.request("comment/commit") != null);
        String form = TestServer.request("comment/commit").getBody().readUtf8();
        // Comments on a match are sent with type=2 and the match id.
        assertTrue(form, form.contains("type=2") && form.contains("id=m8"));
    }

    @Test
    public void aFailedLiveStatusTellsWhyAndClosesTheScreen() throws Exception {
        // The body skips TestServer.ok, so the reply is exactly this error envelope with code 0.
        // Its msg becomes the toast and the screen finishes.
        TestServer.answer("live/get_live_status", "{\"code\":0,\"msg\":\"比赛不存在\",\"result\":null}");
        MatchLiveActivity live = open(match("m4", Match.ON_GOING));
        TestServer.waitFor(live::isFinishing);
        assertEquals("比赛不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a Match by hand with the fields these tests check against, so a test needs no match
     * list. status takes a Match constant such as NOT_START or ON_GOING.
     */
    static Match match(String id, int status) {
        Match match = new Match();
        match.id = id;
        match.status = status;
        match.team1Id = 1;
        match.team1Name = "Wings";
        match.team2Id = 2;
        match.team2Name = "DC";
        match.seriesName = "国际邀请赛";
        match.startTimeStr = "08-05 15:00";
        return match;
    }

    /** As a match list opens the live screen. */
    static MatchLiveActivity open(Match match) throws Exception {
        return Screens.startFromCaller(list -> MatchLiveActivity.start(list, match));
    }
}
