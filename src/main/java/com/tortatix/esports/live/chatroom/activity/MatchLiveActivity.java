/*
 * Shows one esports match: a header with teams, scores, time, win markers, support rates and a
 * reminder or favorite toggle, above a tabbed pager whose tabs depend on whether the match is
 * before, during or after play. onCreate gets the Match from a parceled extra, or fetches it by id
 * from a deep link or a plain extra. It then either asks the server for the live status or, for a
 * finished match, builds that status locally, and setStatus turns the status into tabs. When a
 * real room id is present, setStatus starts the IM chain doLogin, registerYunxinRequest,
 * doYunxinLogin and enterRoom, which joins the chat room; the input panel then sends messages
 * through sendMessage. The fields status, room_id and liveStatus are shared by the page listener,
 * the input callbacks and the room calls, so they must be set before setStatus runs.
 */
package com.tortatix.esports.live.chatroom.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.input.InputPanel;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tools.utils.DeviceUtil;
import com.tools.utils.LayoutUtil;
import com.tools.utils.OsVersionUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.IMManager;
import com.tortatix.esports.base.manager.MatchRemindManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.IMBean;
import com.tortatix.esports.bean.IsFavoredBean;
import com.tortatix.esports.bean.LiveStatusBean;
import com.tortatix.esports.bean.SupportBean;
import com.tortatix.esports.bean.VideoSourceResult;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.bean.data.MatchSeries;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.live.chatroom.adapter.LiveTabBean;
import com.tortatix.esports.live.chatroom.dialog.VideoSourceDialog;
import com.tortatix.esports.live.chatroom.fragment.AfterLiveFragment;
import com.tortatix.esports.live.chatroom.fragment.BeforeLiveFragment;
import com.tortatix.esports.live.chatroom.fragment.LiveCommentFragment;
import com.tortatix.esports.live.chatroom.fragment.LiveFragment;
import com.tortatix.esports.live.chatroom.helper.ChatRoomMemberCache;
import com.tortatix.esports.live.session.DemoCache;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.webview.ScrollWebViewFragment;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.parceler.Parcels;

/**
 * Acts as the ModuleProxy for the input panel, so the panel's send, expand, collapse and
 * long-click calls come back to this activity. ScrollableHeader lets other code ask whether the
 * collapsing header is fully open or fully shut.
 */
public class MatchLiveActivity extends BaseActivity implements ScrollableHeader, ModuleProxy {

    private static final String TAG = MatchLiveActivity.class.getSimpleName();

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private View mHeader;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout layoutLive;
    private RelativeLayout layoutShare;
    private TextView textTitle;
    private ImageView imageBack;
    private LinearLayout layoutTeamLeft;
    private LinearLayout layoutTeamRight;
    private TextView textMatchTitle;
    private TextView textScoreLeft;
    private TextView textScoreRight;
    private TextView textTime;
    private TextView textRemind;
    private TextView textTeamLeft;
    private TextView textTeamRight;
    private ImageView imageTeamLeft;
    private ImageView imageTeamRight;
    private ImageView imageFlagLeft;
    private ImageView imageFlagRight;
    private ImageView imageWinLeft;
    private ImageView imageWinRight;
    private TextView textSupportLeft;
    private TextView textSupportRight;
    private ImageView imageSupportLeft;
    private ImageView imageSupportRight;
    private ProgressBar progressSupport;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Tabs for the current status, in pager order. setStatus replaces this with a new list on each
     * call, and the share action reads the title of the selected tab from it.
     */
    List<LiveTabBean> tabList = new ArrayList<>();
    private LiveViewPagerAdapter mLiveViewPagerAdapter;
    private ScrollWebViewFragment commonWebViewFragment;
    private ScrollWebViewFragment repWebViewFragment;
    private LiveFragment liveFragment;
    private BeforeLiveFragment beforeLiveFragment;
    private LiveCommentFragment liveCommentFragment;
    private AfterLiveFragment afterLiveFragment;

    private UserManager userManager;
    private IMManager imManager;
    private MatchRemindManager matchRemindManager;
    private SharedPreferencesUtil util;

    private Context mContext;

    /**
     * EXTRA_MATCH_ID names both the plain intent extra and the query parameter read from a deep
     * link, so renaming it changes both entry paths at once.
     */
    private static final String EXTRA_MATCH_ID = "matchId";
    private static final String EXTRA_SEQUENCE = "sequence";
    private static final String EXTRA_MATCH = "match";

    /**
     * Set on every entry path of onCreate before any request goes out, because the support,
     * live-source, status, favorite and page-URL calls all read it.
     */
    private String match_id;
    /**
     * Comes only from the deep-link query. While it is zero or less, the game page URL carries no
     * sequence parameter.
     */
    private int sequence = 0;
    /**
     * Turns false once a support vote is known for this match, either stored earlier or just
     * accepted by the server. From then on, tapping either thumb only shows a toast.
     */
    private boolean canSupport = true;
    private boolean isFavored = false;
    /**
     * Chat room id. An empty string or "0" means there is no room, so there is no live chat tab,
     * no input bar and no IM login. Finished matches always get an empty id.
     */
    private String room_id;
    private int status;
    private int liveStatus;
    /**
     * Assigned only on the finished-match paths. setStatus reads the same value straight from the
     * bean.
     */
    private int isHosts;

    private Match match;
    /**
     * The pending room entry. It is non-null only between enterRoom and onLoginDone, which lets
     * the dialog's cancel handler tell whether there is still something to abort.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRequest;

    /**
     * Set only when the live-video request reports live video with a non-empty list. Until then,
     * tapping the live button does nothing.
     */
    private ArrayList<VideoSourceResult.VideoSourceBean> liveSourceList;
    private VideoSourceDialog liveSourceDialog;

    /**
     * Opens the screen with a Match already in hand, so onCreate skips the match request. The
     * object is wrapped with Parceler here and unwrapped in onCreate.
     */
    public static void start(Context context, Match match) {
        Intent intent = new Intent();
        intent.setClass(context, MatchLiveActivity.class);
        intent.putExtra(EXTRA_MATCH, Parcels.wrap(match));
        // With single top, an instance of this activity already at the top of the task is reused
        // instead of a new one being created, so onCreate does not run again for it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Status values are compared with Match.status and the LiveStatusBean status. The live flags
     * and the sides are separate value sets even where the numbers coincide, and LEFT_SIDE or
     * RIGHT_SIDE is sent to the server as the vote position.
     */
    private static final int BEFORE_MATCH = 1;//赛前
    private static final int IS_MATCHING = 2;//赛中
    private static final int AFTER_MATCH = 3;//赛后
    private static final int HAS_LIVE = 1;//有直播
    private static final int NO_LIVE = 0;//没有直播
    private static final int LEFT_SIDE = 1;//左边队伍
    private static final int RIGHT_SIDE = 2;//右边队伍

    /**
     * Opens the screen by id only. onCreate then fetches the match before it builds any tabs.
     */
    public static void start(Context context, String matchId) {
        Intent intent = new Intent();
        intent.setClass(context, MatchLiveActivity.class);
        intent.putExtra(EXTRA_MATCH_ID, matchId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any WebView is created, and so before setContentView inflates the
        // layout. It lets WebViews draw their whole document, not only the visible part, when
        // drawn to a canvas.
        if (OsVersionUtils.hasLollipop()) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_match_live);

        // initView must come before the intent is read, because initData and the requests below
        // write into the views it looks up.
        initView(this);

        // There are three entry paths: a parceled Match, a deep-link Uri carrying matchId and an
        // optional sequence, or a plain matchId extra. Only the first has the Match at hand; the
        // other two wait for getMatchInfo.
        match = (Match) Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_MATCH));
        if (match == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                match_id = uri.getQueryParameter(EXTRA_MATCH_ID);
                String s = uri.getQueryParameter(EXTRA_SEQUENCE);

                if (!TextUtils.isEmpty(s)) {
                    // Integer.valueOf accepts only a decimal integer here. For example, sequence=3
                    // in the query gives 3, which getGameUrl then appends to the game page URL.
                    sequence = Integer.valueOf(s);
                }
                getMatchInfo(match_id);
            } else {
                match_id = getIntent().getStringExtra(EXTRA_MATCH_ID);
                getMatchInfo(match_id);
            }
        } else {
            // match.id becomes the string key used for every request and for the stored support
            // vote.
            match_id = String.valueOf(match.id);
            initData(match);

            // A finished match has no room to join, so its status is built locally with an empty
            // room id instead of being requested. The fields are copied from the bean before
            // setStatus because later callbacks read the fields, not the bean.
            if (match.status == AFTER_MATCH) {
                LiveStatusBean liveStatusBean = new LiveStatusBean();
                liveStatusBean.setStatus(AFTER_MATCH);
                liveStatusBean.setRoom_id("");
                liveStatusBean.setLiveStatus(match.isLive);
                liveStatusBean.setHost_status(match.isHost);
                status = liveStatusBean.getStatus();
                room_id = liveStatusBean.getRoom_id();
                liveStatus = liveStatusBean.getLiveStatus();
                isHosts = liveStatusBean.getHost_status();
                setStatus(liveStatusBean);
            } else {
                getLiveStatus();
            }
        }

        // These three run on every entry path, even while the Match is still loading, since they
        // depend only on match_id. The listeners read match when they are clicked, not when they
        // are attached.
        getSupport();
        setListener();
        getLiveSourceData();
    }

    /**
     * Looks up the header, tab and pager views and fetches the shared managers. The Context passed
     * in is stored in mContext, which the rest of the class uses for toasts, images and requests.
     */
    private void initView(Context mContext) {
        this.mContext = mContext;
        // Registered here and unregistered in onDestroy, so the room-status and kick-out observers
        // stay active from onCreate until onDestroy.
        registerObservers(true);
        userManager = UserManager.getInstance(mContext);
        imManager = IMManager.getInstance(mContext);
        matchRemindManager = MatchRemindManager.getInstance(mContext);
        util = SharedPreferencesUtil.getInstance(mContext);
        messageActivityBottomLayout = (LinearLayout) findViewById(R.id.messageActivityBottomLayout);
        // The input bar starts hidden. setStatus and the page listener show it only for a live
        // chat tab with a real room.
        messageActivityBottomLayout.setVisibility(View.GONE);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);

        layoutLive = (RelativeLayout) findViewById(R.id.layout_live);
        layoutShare = (RelativeLayout) findViewById(R.id.layout_share);
        textTitle = (TextView) findViewById(R.id.text_title);
        imageBack = (ImageView) findViewById(R.id.image_back);
        layoutTeamLeft = (LinearLayout) findViewById(R.id.layout_team_left);
        layoutTeamRight = (LinearLayout) findViewById(R.id.layout_team_right);
        textMatchTitle = (TextView) findViewById(R.id.text_match_title);

        textScoreLeft = (TextView) findViewById(R.id.text_count_left);
        textScoreRight = (TextView) findViewById(R.id.text_count_right);
        textTime = (TextView) findViewById(R.id.text_time);
        textRemind = (TextView) findViewById(R.id.text_remind);
        textTeamLeft = (TextView) findViewById(R.id.text_team_left);
        textTeamRight = (TextView) findViewById(R.id.text_team_right);
        imageTeamLeft = (ImageView) findViewById(R.id.image_team_left);
        imageTeamRight = (ImageView) findViewById(R.id.image_team_right);
        imageFlagLeft = (ImageView) findViewById(R.id.image_country_left);
        imageFlagRight = (ImageView) findViewById(R.id.image_country_right);
        imageWinLeft = (ImageView) findViewById(R.id.image_win_left);
        imageWinRight = (ImageView) findViewById(R.id.image_win_right);
        textSupportLeft = (TextView) findViewById(R.id.text_support_left);
        textSupportRight = (TextView) findViewById(R.id.text_support_right);
        imageSupportLeft = (ImageView) findViewById(R.id.image_support_left);
        imageSupportRight = (ImageView) findViewById(R.id.image_support_right);
        progressSupport = (ProgressBar) findViewById(R.id.progress_support);

        mHeader = findViewById(R.id.collapse_toolbar);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * Fills the header from a Match. It is called once per Match, either from onCreate or after
     * getMatchInfo returns.
     */
    private void initData(Match match) {
        textTitle.setText(match.seriesName);
        textScoreLeft.setText(match.team1Score + "");
        textScoreRight.setText(match.team2Score + "");
        textTime.setText(match.startTimeStr);
        textTeamLeft.setText(match.team1Name);
        textTeamRight.setText(match.team2Name);
        // The win marker shows only for a finished match with unequal scores. A score of 3 to 1
        // marks the left team, 1 to 3 marks the right team, and a tie hides both markers.
        if (match.status == AFTER_MATCH) {
            if (match.team1Score > match.team2Score) {
                imageWinLeft.setVisibility(View.VISIBLE);
                imageWinRight.setVisibility(View.GONE);
            } else if (match.team1Score < match.team2Score) {
                imageWinLeft.setVisibility(View.GONE);
                imageWinRight.setVisibility(View.VISIBLE);
            } else {
                imageWinLeft.setVisibility(View.GONE);
                imageWinRight.setVisibility(View.GONE);
            }
        } else {
            imageWinLeft.setVisibility(View.GONE);
            imageWinRight.setVisibility(View.GONE);
        }

        ImageLoader.getInstance(mContext).loadImageToView(mContext, match.team1Icon, imageTeamLeft);
        ImageLoader.getInstance(mContext).loadImageToView(mContext, match.team2Icon, imageTeamRight);
        ImageLoader.getInstance(mContext).loadImageToView(mContext, match.team1Flag, imageFlagLeft);
        ImageLoader.getInstance(mContext).loadImageToView(mContext, match.team2Flag, imageFlagRight);

        // Before the match, the toggle is a start reminder kept by MatchRemindManager. Later it
        // becomes a favorite whose state is fetched from the server and drawn by initFavorLayout.
        if (match.status == BEFORE_MATCH) {
            if (matchRemindManager.isRemind(match_id)) {
                textRemind.setText("取消提醒");
            } else {
                textRemind.setText("+比赛提醒");
            }
        } else {
            isFavored();
        }

        // The vote is remembered in shared preferences under the match id, with the chosen team id
        // as the value. Any stored value disables voting; a value matching neither team id leaves
        // both thumbs in their default look.
        String hasSupportTeam = util.getStringParam(match_id);
        if (!TextUtils.isEmpty(hasSupportTeam)) {
            canSupport = false;
            if (hasSupportTeam.equals(String.valueOf(match.team1Id))) {
                imageSupportLeft.setImageResource(R.drawable.like_blue);
            } else if (hasSupportTeam.equals(String.valueOf(match.team2Id))) {
                imageSupportRight.setImageResource(R.drawable.like_red);
            }
        }
    }

    /**
     * Draws the favorite label from isFavored. Before the match it leaves the text alone, because
     * there the same view shows the reminder.
     */
    private void initFavorLayout() {
        if (match.status != BEFORE_MATCH) {
            if (isFavored) {
                textRemind.setText("取消收藏");
            } else {
                textRemind.setText("添加收藏");
            }
        }
    }

    /**
     * Wires every header control and the pager. It is called once from onCreate, after the entry
     * path has started its requests.
     */
    private void setListener() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the chat room and clears its member cache before closing, so the IM
                // service is not left in a room this screen no longer shows.
                logoutChatRoom();
                finish();
            }
        });

        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is shared until the Match has arrived and setStatus has built the tabs.
                // The text includes the title of the selected tab, so the share names the page in
                // view.
                if (match == null || tabList.isEmpty()) {
                    return;
                }
                String content = match.seriesName + "--" + match.team1Name + " VS " +
                        match.team2Name + " : " + tabList.get(viewPager.getCurrentItem()).title +
                        "(比赛时间：" + textTime.getText().toString() + ")";
                PwrdUtil.shareForScreenshot(MatchLiveActivity.this, content);
            }
        });

        textRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reminder requests go through MatchRemindManager. On success the label flips to
                // the opposite action and the server message is shown.
                if (match.status == BEFORE_MATCH) {
                    if (matchRemindManager.isRemind(match_id)) {
                        matchRemindManager.cancel(match_id, new MatchRemindManager.RemindCallback() {
                            @Override
                            public void doAfterSuc(String msg, List<MatchSeries> series) {
                                textRemind.setText("+比赛提醒");
                                toast(msg);
                            }

                            @Override
                            public void doAfterFail(int code, String msg) {
                                // Code 1001 also opens LoginActivity on top of showing the
                                // message; any other failure code only shows the message.
                                if (code == 1001) {
                                    LoginActivity.start(MatchLiveActivity.this);
                                }
                                toast(msg);
                            }
                        });
                    } else {
                        matchRemindManager.remind(match_id, new MatchRemindManager.RemindCallback() {
                            @Override
                            public void doAfterSuc(String msg, List<MatchSeries> series) {
                                textRemind.setText("取消提醒");
                                toast(msg);
                            }

                            @Override
                            public void doAfterFail(int code, String msg) {
                                if (code == 1001) {
                                    LoginActivity.start(MatchLiveActivity.this);
                                }
                                toast(msg);
                            }
                        });
                    }
                } else {
                    // After kickoff the same view toggles the favorite, choosing favor or disFavor
                    // from the last known isFavored.
                    if (isFavored) {
                        disFavor();
                    } else {
                        favor();
                    }
                }
            }
        });

        // The team page receives the id, name, icon and flag of the side that was tapped.
        layoutTeamLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamHomeActivity.start(mContext, String.valueOf(match.team1Id), match.team1Name, match.team1Icon, match.team1Flag);
            }
        });

        layoutTeamRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamHomeActivity.start(mContext, String.valueOf(match.team2Id), match.team2Name, match.team2Icon, match.team2Flag);
            }
        });

        imageSupportLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both thumbs are disabled while a vote request is in flight, so a second tap
                // cannot send another vote. setSupport enables them again on success or failure.
                if (canSupport) {
                    imageSupportLeft.setClickable(false);
                    imageSupportRight.setClickable(false);
                    setSupport(String.valueOf(match.team1Id), LEFT_SIDE);
                } else {
                    ToastUtils.getInstance(mContext).showToast("您已经点赞，不能再次点赞");
                }
            }
        });

        imageSupportRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSupport) {
                    imageSupportLeft.setClickable(false);
                    imageSupportRight.setClickable(false);
                    setSupport(String.valueOf(match.team2Id), RIGHT_SIDE);
                } else {
                    ToastUtils.getInstance(mContext).showToast("您已经点赞，不能再次点赞");
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The input bar belongs to the first page only. It shows there when there is live
                // content with a real room, before or during the match.
                if (position > 0) {
                    messageActivityBottomLayout.setVisibility(View.GONE);
                } else {
                    if (liveStatus == HAS_LIVE) {
                        if ((status == BEFORE_MATCH || status == IS_MATCHING) && !TextUtils.isEmpty(room_id) && !room_id.equals("0")) {
                            messageActivityBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            messageActivityBottomLayout.setVisibility(View.GONE);
                        }
                    } else {
                        messageActivityBottomLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The dialog lists the live video sources. liveSourceList is filled only by
        // getLiveSourceData.
        layoutLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveSourceList != null) {
                    VideoSourceDialog.newInstance(liveSourceList).show(getSupportFragmentManager(), "live");
                }
            }
        });
    }

    /**
     * Created on the first setStatus call and reloaded on later ones. Until then it is null, so
     * the methods that forward to it rely on setStatus having run.
     */
    protected InputPanel inputPanel;
    protected LinearLayout messageActivityBottomLayout;

    /**
     * Binds the input panel to the current room_id as a chat room session, with this activity as
     * the proxy. setStatus calls it even when there is no room; in that case the bar stays hidden.
     */
    private void initInputPanel() {

        Container container = new Container(this, room_id, SessionTypeEnum.ChatRoom, this);

        if (inputPanel == null) {
            inputPanel = new InputPanel(container, coordinatorLayout, getActionList(), false);
        } else {
            inputPanel.reload(container, null);
        }

    }

    // 操作面板集合
    protected List<BaseAction> getActionList() {
        // Returns an empty list, so the panel offers no extra actions.
        List<BaseAction> actions = new ArrayList<>();
        return actions;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The panel exists only after setStatus has run, so a pause before that skips it.
        if (inputPanel != null) {
            inputPanel.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerObservers(true) in initView.
        registerObservers(false);
    }

    @Override
    public void onBackPressed() {
        // Back goes through logoutChatRoom, which exits the room, clears the member cache and
        // finishes, instead of the default back handling.
        logoutChatRoom();
    }

    //判断是否登录，如果本地没有保存对应的云信账号就注册一个，然后登录
    private void doLogin() {
        // The account type saved by IMManager picks the path: "2" means a formal account is saved
        // and "1" means a temporary one is saved. A logged-in user who has only a temporary
        // account gets a formal one registered.
        boolean isLogin = userManager.isLogin();
        if (isLogin) {
            if (imManager.getAccountType().equals("2")) {
                //已登录，本地已保存正式云信账号，直接登录
                doYunxinLogin(imManager.getIMInfo().getAccid(), imManager.getIMInfo().getToken());
            } else {
                //已登录，注册一个正式账号
                registerYunxinRequest(false);
            }
        } else {
            if (imManager.getAccountType().equals("1")) {
                //未登录，已经注册过临时账号，本地会保存一个云信，直接登录
                doYunxinLogin(imManager.getTMPIMInfo().getAccid(), imManager.getTMPIMInfo().getToken());
            } else {
                //未登录，注册一个临时账号
                registerYunxinRequest(true);
            }
        }

    }

    //登录云信，成功后进入聊天室
    private void doYunxinLogin(String accid, String token) {
        // A login failure or exception shows the code or message and closes the screen. Only
        // success moves on to enterRoom.
        LoginInfo info = new LoginInfo(accid, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.e(TAG, "doLogin() onSuccess");
                        enterRoom();
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.e(TAG, "doLogin() onFailed i=" + code);
                        ToastUtils.getInstance(mContext).showToast("进入直播间出错，code=" + code);
                        finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.e(TAG, "doLogin() onException e=" + exception.getMessage());
                        ToastUtils.getInstance(mContext).showToast("进入直播间异常，e=" + exception.getMessage());
                        finish();
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    /**
     * Asks the server for an IM account keyed by the device id, saves it as temporary or formal
     * according to isTmpAccount, and logs in with it. A failure only shows the message, and the
     * screen stays open without a room.
     */
    private void registerYunxinRequest(final boolean isTmpAccount) {
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_user_search));
        String netTag = "live/im_account";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).
                getCommonAPIService().imAccount(DeviceUtil.getDeviceId(mContext)), netTag, false).
                subscribe(new SimpleNetSubscriber<IMBean>(this, netTag) {
                    @Override
                    protected void success(IMBean o, String msg) {
                        super.success(o, msg);
                        ProgressUtils.dismissProgress();
                        imManager.saveIMInfo(o, isTmpAccount);
                        doYunxinLogin(o.getAccid(), o.getToken());
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                        ToastUtils.getInstance(mContext).showToast(msg);
                    }
                });
    }

    /**
     * Fetches the status, room id and live flag for a match that has not finished. The fields are
     * set from the result before setStatus so later callbacks see them. A failure closes the
     * screen, since no tabs can be built without a status.
     */
    private void getLiveStatus() {
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_live_status));
        String netTag = "live/get_live_status";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).
                getCommonAPIService().liveStatus(match_id), netTag, false).
                subscribe(new SimpleNetSubscriber<LiveStatusBean>(this, netTag) {
                    @Override
                    protected void success(LiveStatusBean liveStatusBean, String msg) {
                        super.success(liveStatusBean, msg);
                        ProgressUtils.dismissProgress();
                        status = liveStatusBean.getStatus();
                        room_id = liveStatusBean.getRoom_id();
                        liveStatus = liveStatusBean.getLiveStatus();
                        setStatus(liveStatusBean);

                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                        ToastUtils.getInstance(mContext).showToast(msg);
                        finish();
                    }

                });
    }

    /**
     * Loads the vote counts and draws them as a progress bar plus two percentages.
     */
    private void getSupport() {
        String netTag = "live/support_list";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).
                getCommonAPIService().getSupport(match_id), netTag, false).
                subscribe(new SimpleNetSubscriber<SupportBean>(this, netTag) {
                    @Override
                    protected void success(SupportBean bean, String msg) {
                        super.success(bean, msg);
                        if (bean != null) {
                            // Equal counts, including zero to zero, show 50 to 50. Without this
                            // branch, zero votes on each side would divide 0 by 0 and give NaN.
                            if (bean.team1 == bean.team2) {
                                progressSupport.setProgress(50);
                                textSupportLeft.setText("支持率 " + PwrdUtil.formatNum1(50.0) + "%");
                                textSupportRight.setText("支持率 " + PwrdUtil.formatNum1(50.0) + "%");
                            } else {
                                // Example: 3 left and 1 right vote give a count of 4, a rate of
                                // 75.0, progress 75, and 75 and 25 percent. The cast truncates, so
                                // 2 of 3 gives progress 66.
                                int count = bean.team1 + bean.team2;
                                double rate = bean.team1 * 100.0 / count;
                                int rateInt = (int) rate;
                                progressSupport.setProgress(rateInt);
                                textSupportLeft.setText("支持率 " + PwrdUtil.formatNum1(rate) + "%");
                                textSupportRight.setText("支持率 " + PwrdUtil.formatNum1(100.0 - rate) + "%");
                            }

                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ToastUtils.getInstance(mContext).showToast(msg);
                    }
                });
    }

    /**
     * Casts a vote for team_id on side pos, then redraws the rates from the returned counts the
     * same way getSupport does.
     */
    private void setSupport(final String team_id, final int pos) {
        String netTag = "live/support";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).
                getCommonAPIService().setSupport(match_id, team_id, pos), netTag, false).
                subscribe(new SimpleNetSubscriber<SupportBean>(this, netTag) {
                    @Override
                    protected void success(SupportBean bean, String msg) {
                        super.success(bean, msg);
                        if (bean != null) {
                            if (bean.team1 == bean.team2) {
                                progressSupport.setProgress(50);
                                textSupportLeft.setText("支持率 " + PwrdUtil.formatNum1(50.0) + "%");
                                textSupportRight.setText("支持率 " + PwrdUtil.formatNum1(50.0) + "%");
                            } else {
                                int count = bean.team1 + bean.team2;
                                double rate = bean.team1 * 100.0 / count;
                                int rateInt = (int) rate;
                                progressSupport.setProgress(rateInt);
                                textSupportLeft.setText("支持率 " + PwrdUtil.formatNum1(rate) + "%");
                                textSupportRight.setText("支持率 " + PwrdUtil.formatNum1(100.0 - rate) + "%");
                            }

                            // The vote is stored and canSupport cleared only after the server
                            // accepts, so a failed request leaves voting open.
                            util.saveStringParam(match_id, team_id);
                            imageSupportLeft.setClickable(true);
                            imageSupportRight.setClickable(true);
                            canSupport = false;
                            if (pos == LEFT_SIDE) {
                                imageSupportLeft.setImageResource(R.drawable.like_blue);
                            } else {
                                imageSupportRight.setImageResource(R.drawable.like_red);
                            }
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        imageSupportLeft.setClickable(true);
                        imageSupportRight.setClickable(true);
                        ToastUtils.getInstance(mContext).showToast(msg);
                    }
                });
    }

    /**
     * Fetches the Match for the deep-link and plain-id entry paths. On success it follows the same
     * finished-or-not branch as the parceled path in onCreate.
     */
    private void getMatchInfo(String match_id) {
        String netTag = "comp/match/batchGetMatch";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).
                getDataAPIService().getMatchInfo(match_id), netTag, false).
                subscribe(new SimpleNetSubscriber<MatchWrapper>(this, netTag) {
                    @Override
                    protected void success(MatchWrapper matchWrapper, String msg) {
                        super.success(matchWrapper, msg);
                        // The match is the first match of the first group of the first series. An
                        // empty result shows a toast and closes the screen, as a request failure
                        // does.
                        if (matchWrapper == null || matchWrapper.series == null || !(matchWrapper.series.size() > 0)
                                || !(matchWrapper.series.get(0).groups.size() > 0) || matchWrapper.series.get(0).groups.get(0) == null ||
                                matchWrapper.series.get(0).groups.get(0).matches == null || !(matchWrapper.series.get(0).groups.get(0).matches.size() > 0)) {
                            ToastUtils.getInstance(mContext).showToast(R.string.result_error_default_retry_tips);
                            finish();
                        } else {
                            match = matchWrapper.series.get(0).groups.get(0).matches.get(0);
                            initData(match);
                            // The series and group names returned here overwrite the title set by
                            // initData and fill the match title, which the parceled path leaves
                            // unchanged.
                            textTitle.setText(matchWrapper.series.get(0).name);
                            textMatchTitle.setText(matchWrapper.series.get(0).groups.get(0).name);
                            if (match.status == AFTER_MATCH) {
                                LiveStatusBean liveStatusBean = new LiveStatusBean();
                                liveStatusBean.setStatus(match.status);
                                liveStatusBean.setRoom_id("");
                                liveStatusBean.setLiveStatus(match.isLive);
                                liveStatusBean.setHost_status(match.isHost);
                                status = liveStatusBean.getStatus();
                                room_id = liveStatusBean.getRoom_id();
                                liveStatus = liveStatusBean.getLiveStatus();
                                isHosts = liveStatusBean.getHost_status();
                                setStatus(liveStatusBean);
                            } else {
                                getLiveStatus();
                            }

                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ToastUtils.getInstance(mContext).showToast(R.string.result_error_default_retry_tips);
                        finish();
                    }

                });
    }

    /**
     * Builds the tab list for a status and, when a real room is present, starts the IM login.
     * Before play there is an optional live or countdown tab, then analysis and comments. During
     * play there is an optional live tab, then data, rep and comments. After play there is an
     * optional review tab, then data, rep and comments. Any other status gives no tabs.
     */
    private void setStatus(LiveStatusBean liveStatusBean) {
        tabList = new ArrayList<>();
        // These locals shadow the fields of the same names. The fields must already match the
        // bean, because the async login and the page listener read the fields.
        int status = liveStatusBean.getStatus();
        String room_id = liveStatusBean.getRoom_id();
        int liveStatus = liveStatusBean.getLiveStatus();
        int isHosts = liveStatusBean.getHost_status();
        int index = 0;
        if (status == BEFORE_MATCH) {
            if (liveStatus == HAS_LIVE) {
                LiveTabBean live = new LiveTabBean();
                // With a real room, the first tab is the live chat and the IM login starts.
                // Without one, a countdown tab built from the start time takes its place and the
                // input bar stays hidden.
                if (!TextUtils.isEmpty(room_id) && !room_id.equals("0")) {
                    liveFragment = LiveFragment.getInstance(room_id);
                    live.fragment = liveFragment;
                    live.tabIndex = index++;
                    live.title = getResources().getString(R.string.chat_room_game);
                    tabList.add(live);
                    messageActivityBottomLayout.setVisibility(View.VISIBLE);
                    doLogin();
                } else {
                    beforeLiveFragment = BeforeLiveFragment.getInstance(match.startTimeStr);
                    live.fragment = beforeLiveFragment;
                    live.tabIndex = index++;
                    live.title = getResources().getString(R.string.chat_room_game);
                    tabList.add(live);
                    messageActivityBottomLayout.setVisibility(View.GONE);
                }

            }
            LiveTabBean beforeGame = new LiveTabBean();
            commonWebViewFragment = ScrollWebViewFragment.init(mContext, getBeforeGameUrl());
            commonWebViewFragment.setTheme(LoadingHelper.THEME_TYPE.DATA_THEME);
            beforeGame.fragment = commonWebViewFragment;
            beforeGame.tabIndex = index++;
            beforeGame.title = "赛前分析";
            tabList.add(beforeGame);

            LiveTabBean chat = new LiveTabBean();
            liveCommentFragment = LiveCommentFragment.getInstance("2", match_id);
            chat.fragment = liveCommentFragment;
            // The last tab takes index without incrementing it, so the indexes run from 0 to one
            // less than the tab count.
            chat.tabIndex = index;
            chat.title = getResources().getString(R.string.chat_room_forum);
            tabList.add(chat);
        } else if (status == IS_MATCHING) {
            if (liveStatus == HAS_LIVE) {
                // During play, no real room means no live tab at all, so the data tab becomes the
                // first page.
                if (!TextUtils.isEmpty(room_id) && !room_id.equals("0")) {
                    LiveTabBean live = new LiveTabBean();
                    liveFragment = LiveFragment.getInstance(room_id);
                    live.fragment = liveFragment;
                    live.tabIndex = index++;
                    live.title = getResources().getString(R.string.chat_room_game);
                    tabList.add(live);
                    messageActivityBottomLayout.setVisibility(View.VISIBLE);
                }
            }
            LiveTabBean match = new LiveTabBean();
            commonWebViewFragment = ScrollWebViewFragment.init(mContext, getGameUrl());
            commonWebViewFragment.setTheme(LoadingHelper.THEME_TYPE.DATA_THEME);
            match.fragment = commonWebViewFragment;
            match.tabIndex = index++;
            match.title = "实时数据";
            tabList.add(match);

            LiveTabBean rep = new LiveTabBean();
            repWebViewFragment = ScrollWebViewFragment.init(mContext, getRepUrl());
            repWebViewFragment.setTheme(LoadingHelper.THEME_TYPE.DATA_THEME);
            rep.fragment = repWebViewFragment;
            rep.tabIndex = index++;
            rep.title = "rep解析";
            tabList.add(rep);

            LiveTabBean chat = new LiveTabBean();
            liveCommentFragment = LiveCommentFragment.getInstance("2", match_id);
            chat.fragment = liveCommentFragment;
            chat.tabIndex = index;
            chat.title = getResources().getString(R.string.chat_room_forum);
            tabList.add(chat);
            // Here the login starts after all tabs are added, while the before-match path starts
            // it while adding the live tab. In both cases it completes later, on callbacks.
            if (liveStatus == HAS_LIVE) {
                if (!TextUtils.isEmpty(room_id) && !room_id.equals("0")) {
                    doLogin();
                }
            }
        } else if (status == AFTER_MATCH) {
            if (liveStatus == HAS_LIVE) {
                LiveTabBean live = new LiveTabBean();
                // isHosts comes from the bean, which on the finished-match paths holds the Match's
                // host flag.
                afterLiveFragment = AfterLiveFragment.getInstance(match_id, match.seriesName, isHosts);
                live.fragment = afterLiveFragment;
                live.tabIndex = index++;
                live.title = "直播回顾";
                tabList.add(live);
            }
            LiveTabBean match = new LiveTabBean();
            commonWebViewFragment = ScrollWebViewFragment.init(mContext, getGameUrl());
            commonWebViewFragment.setTheme(LoadingHelper.THEME_TYPE.DATA_THEME);
            match.fragment = commonWebViewFragment;
            match.tabIndex = index++;
            match.title = "单场数据";
            tabList.add(match);

            LiveTabBean rep = new LiveTabBean();
            repWebViewFragment = ScrollWebViewFragment.init(mContext, getRepUrl());
            repWebViewFragment.setTheme(LoadingHelper.THEME_TYPE.DATA_THEME);
            rep.fragment = repWebViewFragment;
            rep.tabIndex = index++;
            rep.title = "rep分析";
            tabList.add(rep);

            LiveTabBean chat = new LiveTabBean();
            liveCommentFragment = LiveCommentFragment.getInstance("2", match_id);
            chat.fragment = liveCommentFragment;
            chat.tabIndex = index;
            chat.title = getResources().getString(R.string.chat_room_forum);
            tabList.add(chat);
        }


        // Each call makes a new adapter over the new list. The adapter returns the stored fragment
        // instances rather than creating them.
        mLiveViewPagerAdapter = new LiveViewPagerAdapter(getSupportFragmentManager(), mContext, tabList);
        viewPager.setAdapter(mLiveViewPagerAdapter);
        // With at most four tabs, a limit of three keeps every tab's fragment alive whichever tab
        // is selected.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);

        // The panel is bound after the pager, so it uses the room_id of this status.
        initInputPanel();
    }

    /**
     * Each page URL carries match_id as a query parameter. These pages load in the
     * ScrollWebViewFragment tabs.
     */
    private String getBeforeGameUrl() {
        return String.format(Locale.getDefault(), "http://data.esports-live.example/static/match_beforegame.html?matchId=%s", match_id);
    }

    private String getGameUrl() {
        String rel;
        // Example: sequence 0 gives only matchId, while sequence 2 also adds sequence=2.
        if (sequence <= 0) {
            rel = String.format(Locale.getDefault(), "http://data.esports-live.example/static/match_game.html?matchId=%s", match_id);
        } else {
            rel = String.format(Locale.getDefault(), "http://data.esports-live.example/static/match_game.html?matchId=%s&sequence=%s", match_id, sequence);
        }
        return rel;
    }

    private String getRepUrl() {
        return String.format(Locale.getDefault(), "http://data.esports-live.example/static/rep_overview.html?matchId=%s", match_id);
    }

    /**
     * Marks the match as a favorite with type "3". isFavored and the label change only on success.
     */
    private void favor() {
        ProgressUtils.showProgress(this, R.string.commit_progress);
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this).
                getCommonAPIService().favor("3", match_id), "me/favor", false).
                subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/favor") {
                    @Override
                    protected void success(EmptyBean emptyBean, String msg) {
                        super.success(emptyBean, msg);
                        isFavored = true;
                        initFavorLayout();
                        ProgressUtils.dismissProgress();
                        ToastUtils.getInstance(mContext).showToast(msg);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                        ToastUtils.getInstance(mContext).showToast(msg);
                    }
                });
    }

    /**
     * Removes the favorite with the same type "3". isFavored and the label change only on success.
     */
    private void disFavor() {
        ProgressUtils.showProgress(this, R.string.commit_progress);
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this).
                getCommonAPIService().disFavor("3", match_id), "me/favor", false).
                subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/favor") {
                    @Override
                    protected void success(EmptyBean emptyBean, String msg) {
                        super.success(emptyBean, msg);
                        isFavored = false;
                        initFavorLayout();
                        ProgressUtils.dismissProgress();
                        ToastUtils.getInstance(mContext).showToast(msg);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                        ToastUtils.getInstance(mContext).showToast(msg);
                    }
                });
    }

    /**
     * Reads the favorite flag: "1" means favored and any other value means not. A failure still
     * draws the label from the current isFavored, which is false unless set earlier.
     */
    private void isFavored() {
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this).
                getCommonAPIService().isFavored(match_id, "3"), "me/favor", false).
                subscribe(new SimpleNetSubscriber<IsFavoredBean>(this, "me/favor") {
                    @Override
                    protected void success(IsFavoredBean isFollowBean, String msg) {
                        super.success(isFollowBean, msg);
                        if ("1".equals(isFollowBean.getIsFavored())) {
                            isFavored = true;
                        } else {
                            isFavored = false;
                        }
                        initFavorLayout();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        initFavorLayout();
                    }
                });
    }

    /**
     * Shows a cancelable progress dialog and joins the room named by room_id. Cancelling while the
     * request is pending aborts it and closes the screen; once onLoginDone has cleared
     * enterRequest, cancelling does nothing.
     */
    private void enterRoom() {
        DialogMaker.showProgressDialog(this, null, "", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (enterRequest != null) {
                    enterRequest.abort();
                    onLoginDone();
                    finish();
                }
            }
        }).setCanceledOnTouchOutside(false);
        // 进入聊天室
        EnterChatRoomData data = new EnterChatRoomData(room_id);
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                onLoginDone();
                // roomInfo is kept for getRoomInfo. This user's member, tagged with the room id,
                // is cached so sendMessage can look up this user's member type.
                roomInfo = result.getRoomInfo();
                Toast.makeText(MatchLiveActivity.this, "成功进入直播间:" + roomInfo.getRoomId(), Toast.LENGTH_SHORT).show();
                ChatRoomMember member = result.getMember();
                member.setRoomId(roomInfo.getRoomId());
                ChatRoomMemberCache.getInstance().saveMyMember(member);
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                // Code 13003 gets its own message and other codes show the number. In either case
                // the screen closes.
                if (code == 13003) {
                    Toast.makeText(MatchLiveActivity.this, "你已被拉入黑名单，不能再进入", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MatchLiveActivity.this, "enter chat room failed, code=" + code, Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                onLoginDone();
                Toast.makeText(MatchLiveActivity.this, "enter chat room exception, e=" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Room connection states drive the progress dialog text while connecting or logging in.
     * Unlogin shows a toast and logged-in does nothing. Among the remaining states, only a broken
     * network that will still auto-login shows a toast. Every state is logged.
     */
    Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {
            if (chatRoomStatusChangeData.status == StatusCode.CONNECTING) {
                DialogMaker.updateLoadingMessage("连接中...");
            } else if (chatRoomStatusChangeData.status == StatusCode.UNLOGIN) {
                Toast.makeText(MatchLiveActivity.this, R.string.nim_status_unlogin, Toast.LENGTH_SHORT).show();
            } else if (chatRoomStatusChangeData.status == StatusCode.LOGINING) {
                DialogMaker.updateLoadingMessage("登录中...");
            } else if (chatRoomStatusChangeData.status == StatusCode.LOGINED) {
            } else {
                if (chatRoomStatusChangeData.status.wontAutoLogin()) {
                } else {
                    if (chatRoomStatusChangeData.status == StatusCode.NET_BROKEN) {
                        Toast.makeText(MatchLiveActivity.this, R.string.net_broken, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            LogUtil.i(TAG, "Chat Room Online Status:" + chatRoomStatusChangeData.status.name());
        }
    };

    /**
     * Being kicked out shows the reason and closes the screen through clearChatRoom, without
     * calling exitChatRoom.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            Toast.makeText(MatchLiveActivity.this, "被踢出聊天室，原因:" + chatRoomKickOutEvent.getReason(), Toast.LENGTH_SHORT).show();
            clearChatRoom();
        }
    };

    /**
     * One method adds or removes both observers, so the two always change together.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }

    /**
     * Exits the room on the IM service, then clears the member cache and finishes.
     */
    private void logoutChatRoom() {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(room_id);
        clearChatRoom();
    }

    public void clearChatRoom() {
        ChatRoomMemberCache.getInstance().clearRoomCache(room_id);
        finish();
    }

    /**
     * Clears the pending request before hiding the dialog, so a later cancel callback finds
     * nothing to abort.
     */
    private void onLoginDone() {
        enterRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    private ChatRoomInfo roomInfo;

    /**
     * Returns null until a room has been entered.
     */
    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Runs when LoginActivity, started from sendMessage, returns. For any request or result code
     * it leaves the room, logs out of IM and restarts doLogin, which then picks the account that
     * matches the user's current login state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(room_id);
        NIMClient.getService(AuthService.class).logout();
        doLogin();

    }

    /**
     * Feeds the pager from a list of prebuilt tabs, taking the titles from the tab beans.
     */
    class LiveViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<LiveTabBean> fragmentList;

        private Context context;

        public LiveViewPagerAdapter(FragmentManager fm, Context context, List<LiveTabBean> list) {
            super(fm);
            this.context = context;
            this.fragmentList = list;
        }

        /**
         * Returns the fragment already stored in the tab. FragmentStatePagerAdapter may save and
         * drop pages that fall beyond the offscreen limit.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("noTitle", true);
            bundle.putString("roomId", room_id);
            return this.fragmentList.get(position).fragment;
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentList.get(position).title;
        }
    }

    /**
     * Reports fully expanded when the visible part of the header starts at its own top, meaning
     * nothing is scrolled off above.
     */
    @Override
    public boolean isHeadExpandAll() {
        Rect rect = new Rect();
        mHeader.getLocalVisibleRect(rect);
        return rect.top == 0;
    }

    /**
     * Reports fully collapsed when the header's top in the window sits exactly 350 dp above the
     * window top, converted to pixels; at density 2 that is -700. The match must be exact, so any
     * other offset counts as not collapsed.
     */
    @Override
    public boolean isCollapseAll() {
        int[] pos = new int[2];
        mHeader.getLocationInWindow(pos);
        return pos[1] == -LayoutUtil.GetPixelByDIP(this, 350.0F);
    }

    /**
     * Called by the input panel. A logged-out user is sent to LoginActivity for a result, which
     * leads to onActivityResult. Otherwise the message is sent and true is returned at once,
     * before the send outcome is known.
     */
    @Override
    public boolean sendMessage(IMMessage msg) {
        if (!userManager.isLogin()) {
            ToastUtils.getInstance(mContext).showToast("请先登录后再发言");
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivityForResult(intent, 0);
            return false;
        } else {
            if (msg != null && msg.getContent() != null) {
                // The message is treated as a chat room message. The sender's member type is
                // attached as remote extension "type" only if enterRoom has cached this user's
                // member.
                ChatRoomMessage temp = (ChatRoomMessage) msg;
                Map<String, Object> ext = new HashMap<>();
                ChatRoomMember member = ChatRoomMemberCache.getInstance().getChatRoomMember(room_id, DemoCache.getAccount());
                if (member != null && member.getMemberType() != null) {
                    ext.put("type", member.getMemberType().getValue());
                    temp.setRemoteExtension(ext);
                }
                NIMClient.getService(ChatRoomService.class).sendMessage(temp, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                        // Code 13004 gets its own message and other failure codes show the number.
                        if (code == 13004) {
                            ToastUtils.getInstance(mContext).showToast("用户被禁言");
                        } else {
                            ToastUtils.getInstance(mContext).showToast("消息发送失败：code:" + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.getInstance(mContext).showToast("消息发送失败！");
                    }
                });
                // The message is also handed to the live fragment, which setStatus creates on the
                // live tab before or during play.
                if (status == BEFORE_MATCH || status == IS_MATCHING) {
                    liveFragment.sendMsg(msg);
                }
                return true;
            } else {
                ToastUtils.getInstance(mContext).showToast("发言内容不能为空");
                return false;
            }

        }

    }

    /**
     * Scrolls the live chat to the end when the panel opens, for the two statuses that can have a
     * live tab.
     */
    @Override
    public void onInputPanelExpand() {
        if (status == BEFORE_MATCH || status == IS_MATCHING) {
            liveFragment.scrollToBottom();
        }
    }

    /**
     * Forwards the panel's own collapse request straight back to it.
     */
    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    /**
     * Long clicks are disabled while the panel is recording.
     */
    @Override
    public boolean isLongClickEnabled() {
        return !inputPanel.isRecording();
    }


    /**
     * Asks for the live video sources. A live flag of 1 with a non-empty list shows the live
     * button and stores the list. Otherwise, and on failure, the button's visibility is left
     * unchanged and the list stays null.
     */
    private void getLiveSourceData() {
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this).getDataAPIService()
                .getLiveVideoList(match_id), "comp/match/liveVideo", false)
                .subscribe(new SimpleNetSubscriber<VideoSourceResult>(this, "comp/match/liveVideo") {
                    @Override
                    protected void success(VideoSourceResult videoResult, String msg) {
                        super.success(videoResult, msg);
                        if (videoResult.getIsVideoLive() == 1
                                && videoResult.getList() != null
                                && !videoResult.getList().isEmpty()) {
                            layoutLive.setVisibility(View.VISIBLE);
                            liveSourceList = videoResult.getList();
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {}
                });
    }
}
