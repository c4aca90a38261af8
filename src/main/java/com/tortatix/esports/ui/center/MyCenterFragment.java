/*
 * Shows the personal-center menu screen. On every resume it reloads the cached user and login flag
 * from UserManager, fills the profile header and the Steam row, and then asks the server for new
 * notices to show or hide the red dots. All row clicks go through one onClick switch, and most
 * rows send a logged-out user to LoginActivity instead of their target. The last successful notice
 * response is kept so the comment screen can receive its reply and mention values.
 */
package com.tortatix.esports.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.SystemManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.base.utils.SteamBindHelper;
import com.tortatix.esports.bean.NewNoticeBean;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.center.article.PublishArticleFragment;
import com.tortatix.esports.ui.center.comment.CommentActivity;
import com.tortatix.esports.ui.center.guess.guesshistory.MyGuessHistoryActivity;
import com.tortatix.esports.ui.center.guess.inventory.MyInventoryActivity;
import com.tortatix.esports.ui.center.message.MessageFragment;
import com.tortatix.esports.ui.center.myfavor.MyFavorFragment;
import com.tortatix.esports.ui.center.setting.SettingsFragment;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.myfollow.MyFollowFragment;
import com.tortatix.esports.ui.data.player.PlayerActivity;

public class MyCenterFragment extends BaseTitleFragment implements View.OnClickListener {
    private ImageView avatar;
    private RelativeLayout comment;
    private TextView id;
    private RelativeLayout inventory;
    private RelativeLayout guess;
    private TextView nickName;
    private RelativeLayout favor;
    private RelativeLayout follow;
    private RelativeLayout settings;
    private RelativeLayout steam;
    private RelativeLayout publishArticle;
    private TextView steamNickName;
    private RelativeLayout message;
    private View messageRedDot;
    /**
     * Both are refreshed in onResume before initData reads them, so they always reflect the state
     * at the last resume.
     */
    private UserBean mUserBean;
    private boolean isLogin;

    private ImageView steamRightArrow;
    private TextView steamTip;
    private RelativeLayout myCenter;
    private RelativeLayout personalInfoLayout;
    private TextView loginTv;
    private View commentRedDot;
    /**
     * Stays null until a notice request succeeds; until then a comment-row click passes a null
     * bundle.
     */
    private NewNoticeBean mNewNoticeBean;

    @Override
    public void onResume() {
        super.onResume();
        // Reading this on each resume makes the header pick up a login or logout that happened on
        // another screen.
        mUserBean = UserManager.getInstance(getActivity()).getUserInfo();
        isLogin = UserManager.getInstance(getActivity()).isLogin();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.left_menu_layout;
    }

    @Override
    protected void init() {
        // initView must run first, because guess and inventory stay null until it binds them.
        initView();
        // The guess and inventory rows and their separator views are hidden. Their click cases in
        // onClick remain but cannot be reached while the rows are gone.
        guess.setVisibility(View.GONE);
        findViewById(R.id.guess_line1).setVisibility(View.GONE);
        findViewById(R.id.guess_line2).setVisibility(View.GONE);
        findViewById(R.id.guess_space).setVisibility(View.GONE);
        inventory.setVisibility(View.GONE);
        if (isLogin) {
        }
    }

    private void initView() {
        setTitleStr(R.string.my_center);
        myCenter = (RelativeLayout) findViewById(R.id.my_center_rl);
        avatar = (ImageView) findViewById(R.id.avatar_image);
        loginTv = (TextView) findViewById(R.id.login_tv);
        personalInfoLayout = (RelativeLayout) findViewById(R.id.personal_info_layout);
        steam = (RelativeLayout) findViewById(R.id.steam_rl);
        settings = (RelativeLayout) findViewById(R.id.setting_rl);
        favor = (RelativeLayout) findViewById(R.id.favor_rl);
        publishArticle = (RelativeLayout) findViewById(R.id.publish_article_rl);
        comment = (RelativeLayout) findViewById(R.id.comment_rl);
        message = (RelativeLayout) findViewById(R.id.message_rl);
        guess = (RelativeLayout) findViewById(R.id.guess_rl);
        inventory = (RelativeLayout) findViewById(R.id.inventory_rl);
        follow = (RelativeLayout) findViewById(R.id.follow_rl);
        commentRedDot = findViewById(R.id.comment_red_dot_view);
        messageRedDot = findViewById(R.id.msg_red_dot_view);

        nickName = (TextView) findViewById(R.id.center_nick_name);
        id = (TextView) findViewById(R.id.center_id_text);
        steamNickName = (TextView) findViewById(R.id.steam_nick);
        steamRightArrow = (ImageView) findViewById(R.id.steam_right_arrow);
        steamTip = (TextView) findViewById(R.id.steam_tip_tv);

        myCenter.setOnClickListener(this);
        steam.setOnClickListener(this);
        settings.setOnClickListener(this);
        favor.setOnClickListener(this);
        publishArticle.setOnClickListener(this);
        comment.setOnClickListener(this);
        message.setOnClickListener(this);
        guess.setOnClickListener(this);
        inventory.setOnClickListener(this);
        follow.setOnClickListener(this);
    }

    private void initData() {
        // When isLogin is true, mUserBean is dereferenced directly, so UserManager must return a
        // user whenever it reports a login.
        if (isLogin) {
            loginTv.setVisibility(View.GONE);
            personalInfoLayout.setVisibility(View.VISIBLE);
            nickName.setText(mUserBean.getUserName());
            // For example, a userId of 123 is shown as "ID:123".
            id.setText("ID:" + mUserBean.getUserId());
            ImageLoader.getInstance(getActivity()).loadAvatar(getActivity(), mUserBean.getAvatar(), R.drawable.no_login_avatar_image, avatar);

            // A bound account shows the arrow and the Steam name. An unbound one uses INVISIBLE
            // rather than GONE, so the row keeps its layout space.
            if (UserManager.getInstance(getActivity()).isBindSteam()) {
                steamRightArrow.setVisibility(View.VISIBLE);
                steamTip.setText(R.string.match_detail);
                steamNickName.setText(mUserBean.getSteamName());
            } else {
                steamRightArrow.setVisibility(View.INVISIBLE);
                steamTip.setText(R.string.bind_steam_tip);
                steamNickName.setText(R.string.bind_steam);
            }
        } else {
            // A logged-out user always gets the unbound Steam texts and the placeholder avatar,
            // whatever the stored binding says.
            loginTv.setVisibility(View.VISIBLE);
            personalInfoLayout.setVisibility(View.GONE);
            steamRightArrow.setVisibility(View.INVISIBLE);
            steamTip.setText(R.string.bind_steam_tip);
            steamNickName.setText(R.string.bind_steam);
            avatar.setImageResource(R.drawable.no_login_avatar_image);
        }
        // The notice request runs on every initData call, whether or not the user is logged in.
        newNotice();
    }


    private void newNotice() {
        RetrofitManager manager = RetrofitManager.getInstance(getActivity());
        String tag = "me/new_notice";
        // Sends the time of the last message-list request kept by SystemManager, so the server can
        // report what is new since then.
        DataProvider.getNormalNetObservable(manager.getCommonAPIService().notice(SystemManager.getInstance(getActivity()).getLastReqMsgListTime()), tag, false).subscribe(new SimpleNetSubscriber<NewNoticeBean>(this, tag) {
            @Override
            protected void success(NewNoticeBean newNoticeBean, String msg) {
                super.success(newNoticeBean, msg);
                // The response can arrive after the fragment is detached. In that case getActivity
                // is null and every view and SystemManager update is skipped.
                if (getActivity() != null) {
                    mNewNoticeBean = newNoticeBean;
                    // The shared red-dot flag is first cleared, then set again if either flag
                    // equals "1". For example, newComment "0" and newMessage "1" ends with the
                    // flag true and only the message dot visible.
                    SystemManager.getInstance(getActivity()).setShowRedDot(false);
                    if ("1".equals(newNoticeBean.getNewComment())) {
                        commentRedDot.setVisibility(View.VISIBLE);
                        SystemManager.getInstance(getActivity()).setShowRedDot(true);
                    } else {
                        commentRedDot.setVisibility(View.GONE);
                    }

                    if ("1".equals(newNoticeBean.getNewMessage())) {
                        messageRedDot.setVisibility(View.VISIBLE);
                        SystemManager.getInstance(getActivity()).setShowRedDot(true);
                    } else {
                        messageRedDot.setVisibility(View.GONE);
                    }
                }
            }

            // A failed request changes nothing, so the dots and mNewNoticeBean keep their previous
            // state.
            @Override
            protected void fail(int code, String msg) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // isLogin is the value captured at the last onResume, not re-read on each click.
        switch (v.getId()) {
            case R.id.my_center_rl:
                if (isLogin) {
                    PersonalHomepageActivity.start(getActivity(), UserManager.getInstance(getActivity()).getUserInfo().getUserId());
                } else {
                    LoginActivity.start(getActivity());
                }
                break;

            case R.id.steam_rl:
                if (isLogin) {
                    // With a bound Steam account, a career player opens CareerPlayerActivity with
                    // the Steam id; anyone else opens PlayerActivity with the Steam id, avatar and
                    // name. Without a binding, SteamBindHelper is started from this fragment.
                    if (UserManager.getInstance(getActivity()).isBindSteam()) {
                        // 如果有检查过绑定的steamId是否是选手，
                        if (UserManager.getInstance(getActivity()).isCareerPlayer()) {
                            // 如果是选手，直接进入选手详情
                            CareerPlayerActivity.start(getActivity(), UserManager.getInstance(getActivity()).getUserInfo().getSteamId());
                        } else {
                            // 如果不是选手直接进入数据的选手详情acti
                            PlayerActivity.start(getActivity(),
                                    UserManager.getInstance(getActivity()).getUserInfo().getSteamId(),
                                    UserManager.getInstance(getActivity()).getUserInfo().getSteamAvatar(),
                                    UserManager.getInstance(getActivity()).getUserInfo().getSteamName());
                        }
                    } else {
                        new SteamBindHelper(this).verifySteam();
                    }
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.guess_rl:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyGuessHistoryActivity.class));
                } else {
                    LoginActivity.start(getActivity());
                }
                break;

            case R.id.inventory_rl:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyInventoryActivity.class));
                } else {
                    LoginActivity.start(getActivity());
                }
                break;

            // Favorites, messages and settings open without any login check.
            case R.id.favor_rl:
                StartActHelper.startSettingsAct(getActivity(), MyFavorFragment.class.getName());
                break;

            case R.id.follow_rl:
                if (isLogin) {
                    // The follow list is opened with the user's Steam id, not the account id.
                    MyFollowFragment.start(getActivity(), UserManager.getInstance(getActivity()).getUserInfo().getSteamId());
                } else {
                    LoginActivity.start(getActivity());
                }
                break;

            case R.id.publish_article_rl:
                if (isLogin) {
                    StartActHelper.startPublishArticleAct(getActivity(), PublishArticleFragment.class.getName());
                } else {
                    LoginActivity.start(getActivity());
                }
                break;

            case R.id.comment_rl:
                if (isLogin) {
                    // The bundle stays null if no notice response has arrived yet. Otherwise it
                    // carries the reply and mention values under at_me_key and reply_me_key.
                    Bundle bundle = null;
                    if (mNewNoticeBean != null) {
                        bundle = new Bundle();
                        // 某某在评论中@我
                        bundle.putString("at_me_key", mNewNoticeBean.getNewReplyMyComment());
                        // 某某回复了您的评论
                        bundle.putString("reply_me_key", mNewNoticeBean.getNewReplyMyInfo());
                    }
                    CommentActivity.start(getActivity(), bundle);
                } else {
                    LoginActivity.start(getActivity());
                }
                break;


            case R.id.message_rl:
                StartActHelper.startMyMessageAct(getActivity(), MessageFragment.class.getName());
                break;

            case R.id.setting_rl:
                StartActHelper.startSettingsAct(getActivity(), SettingsFragment.class.getName());
                break;
        }
    }
}
