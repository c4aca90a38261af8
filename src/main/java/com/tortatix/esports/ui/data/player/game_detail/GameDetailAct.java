/*
 * Shows a match's detail page in an embedded web view, with a bottom bar for comments and, when
 * the match belongs to the logged-in user, a favor toggle. The match id and an optional steam id
 * come either from a data URI's query parameters or from the "bundle" extra that the start helpers
 * set. isSelf compares that steam id with the user's own; only then is the favor control shown and
 * its status fetched. The isFavored field is the shared state: the status check, favor and
 * disFavor set it after a server reply and then call initFavorLayout to redraw icon, label and
 * color.
 */
package com.tortatix.esports.ui.data.player.game_detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.IsFavoredBean;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.comment.CommentListAct;
import com.tortatix.esports.ui.data.steam.UnFavorDialog;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.Locale;

public class GameDetailAct extends BaseActivity implements View.OnClickListener {
    private String matchId;
    private String steamId;
    /**
     * Starts false and changes only after a server reply; onClick reads it to choose between favor
     * and disFavor, so a tap before the status check returns is handled as "not favored".
     */
    private boolean isFavored;
    private LinearLayout tvParent1, tvParent2, tvParent3;
    private ImageView imageView1, imageView2, imageView3;
    private TextView bottomTv1, bottomTv2, bottomTv3;

    /**
     * Nests both ids in a Bundle under "bundle", the key onCreate reads when the intent has no
     * data URI.
     */
    public static void start(Context context, String matchId, String steamId) {
        Intent intent = new Intent(context, GameDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", matchId);
        bundle.putString("steam_id", steamId);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Leaves "steam_id" unset, so steamId is null, isSelf returns false and the favor control
     * stays hidden.
     */
    public static void start(Context context, String matchId) {
        Intent intent = new Intent(context, GameDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", matchId);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_detail_act);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // Data URI path: a query parameter that is absent gives null for that id.
                matchId = uri.getQueryParameter("matchId");
                steamId = uri.getQueryParameter("steamId");
            } else {
                bundle = intent.getBundleExtra("bundle");
                matchId = bundle.getString("id");
                steamId = bundle.getString("steam_id");
            }
            String title = String.format(Locale.getDefault(), getString(R.string.game_detail_title), matchId);
            // The web view fragment receives a page address built from matchId, the formatted
            // title, and share text built from steamId.
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    CommonWebViewFragment.init(this, String.format(Locale.getDefault(), "http://data.esports.example/static/match_detail.html?matchId=%s", matchId), true, true,
                            title, getString(R.string.game_detail_share_content, steamId), LoadingHelper.THEME_TYPE.DATA_THEME))
                    .commit();
        }
        // Views must be bound before initBottomLayout, which reads every bottom-bar field.
        initView();
        initBottomLayout();
    }

    private void initView() {
        tvParent1 = (LinearLayout) findViewById(R.id.text1_parent);
        imageView1 = (ImageView) findViewById(R.id.image1);
        bottomTv1 = (TextView) findViewById(R.id.text1);
        tvParent2 = (LinearLayout) findViewById(R.id.text2_parent);
        imageView2 = (ImageView) findViewById(R.id.image2);
        bottomTv2 = (TextView) findViewById(R.id.text2);
        tvParent3 = (LinearLayout) findViewById(R.id.text3_parent);
        imageView3 = (ImageView) findViewById(R.id.image3);
        bottomTv3 = (TextView) findViewById(R.id.text3);

    }

    private void initBottomLayout() {
        // The first slot of the bottom bar is hidden in every case.
        tvParent1.setVisibility(View.GONE);
        if (isSelf()) {
            initFavorLayout();
            // initFavorLayout first draws the unfavored look, since isFavored is still false; the
            // status request redraws it when the server answers.
            isFavored();
        } else {
            tvParent2.setVisibility(View.GONE);
        }
        bottomTv3.setText(R.string.match_comment);
        tvParent3.setOnClickListener(this);

        // The listener is set even when this slot is GONE; a view with that visibility is not
        // drawn and gets no taps.
        tvParent2.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to this screen, for example from the comment
        // list, so the count is refetched each time.
        getCommentCount();
    }

    private void initFavorLayout() {
        if (isFavored) {
            imageView2.setImageResource(R.drawable.data_favored_icon);
            bottomTv2.setText(R.string.disfavor);
            bottomTv2.setTextColor(getResources().getColor(R.color.red_f43954));
        } else {
            imageView2.setImageResource(R.drawable.data_favor_icon);
            bottomTv2.setText(R.string.favor);
            bottomTv2.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text2_parent:
                if (isFavored) {
                    disFavor();
                } else {
                    favor();
                }
                break;

            case R.id.text3_parent:
                // Passes the same "4" type code that getCommentCount uses, so the list and the
                // count refer to the same target.
                CommentListAct.start(this, "4", matchId);
                break;
        }
    }

    /**
     * True only when logged in and both steam ids are non-empty and equal; for example, a null
     * steamId from the one-argument start always gives false.
     */
    private boolean isSelf() {
        boolean isLogin = UserManager.getInstance(this).isLogin();
        if (isLogin) {
            String userSteamId = UserManager.getInstance(this).getUserInfo().getSteamId();
            if (!TextUtils.isEmpty(userSteamId) && !TextUtils.isEmpty(steamId) && steamId.equals(userSteamId)) {
                return true;
            }
        }
        return false;
    }

    private void getCommentCount() {
        NetWorkHelper.getInstance().getCommentCount("4", matchId)
                .subscribe(new SimpleNetSubscriber<CommentCountBean>(this, "comment/count") {
                    @Override
                    protected void success(CommentCountBean commentCountBean, String msg) {
                        // Example: a count of 12 shows the comment label followed by "(12)".
                        bottomTv3.setText(getString(R.string.match_comment) + "(" + commentCountBean.getCommentCount() + ")");
                    }

                    @Override
                    protected void fail(int code, String msg) {

                    }
                });
    }

    private void favor() {
        // Without authorization a dialog is shown and no request or progress indicator starts.
        if (!UserManager.getInstance(this).isAuth()) {
            new UnFavorDialog(this).showDialog();
        } else {
            // The progress indicator is dismissed in both the success and fail callbacks, so it is
            // cleared whichever way the request ends.
            ProgressUtils.showProgress(this, R.string.commit_progress);
            // Uses type code "2", the same code disFavor and the status check pass, though the
            // status check takes matchId first.
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this).getCommonAPIService().favor("2", matchId), "me/favor", false)
                    .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/favor") {
                        @Override
                        protected void success(EmptyBean emptyBean, String msg) {
                            super.success(emptyBean, msg);
                            // The flag and the layout change together only after the server
                            // confirms.
                            isFavored = true;
                            initFavorLayout();
                            ProgressUtils.dismissProgress();
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            super.fail(code, msg);
                            ProgressUtils.dismissProgress();
                        }
                    });

        }
    }

    private void disFavor() {
        if (!UserManager.getInstance(this).isAuth()) {
            new UnFavorDialog(this).showDialog();
        } else {
            ProgressUtils.showProgress(this, R.string.commit_progress);
            // Mirrors favor, calling the disFavor endpoint and setting the flag to false on
            // success.
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this).getCommonAPIService().disFavor("2", matchId), "me/favor", false)
                    .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/favor") {
                        @Override
                        protected void success(EmptyBean emptyBean, String msg) {
                            super.success(emptyBean, msg);
                            isFavored = false;
                            initFavorLayout();
                            ProgressUtils.dismissProgress();
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            super.fail(code, msg);
                            ProgressUtils.dismissProgress();
                        }
                    });

        }
    }

    private void isFavored() {
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this).getCommonAPIService().isFavored(matchId, "2"), "me/favor", false)
                .subscribe(new SimpleNetSubscriber<IsFavoredBean>(this, "me/favor") {
                    @Override
                    protected void success(IsFavoredBean isFollowBean, String msg) {
                        super.success(isFollowBean, msg);
                        // Only the exact string "1" counts as favored; any other value, including
                        // null, gives false because the call is made on the literal.
                        if ("1".equals(isFollowBean.getIsFavored())) {
                            isFavored = true;
                        } else {
                            isFavored = false;
                        }
                        initFavorLayout();
                    }

                    @Override
                    protected void fail(int code, String msg) {

                    }
                });
    }
}
