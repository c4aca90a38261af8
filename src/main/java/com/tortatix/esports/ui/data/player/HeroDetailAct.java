/*
 * Shows a player's statistics for one hero in a web view, with a bottom bar linking to that hero's
 * comments and showing their count. onCreate gathers the player and hero ids from a deep-link URI
 * or from extras, builds the page address from them and places a web view fragment titled with the
 * id and hero name. The comment count is requested again on every onResume, so it updates after
 * returning from the comment list. heroId, used by both the comment link and the count request, is
 * set in onCreate before either can run.
 */
package com.tortatix.esports.ui.data.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.comment.CommentListAct;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.Locale;

/**
 * 英雄详情
 */
public class HeroDetailAct extends BaseActivity {

    private String steamId;
    private String heroId;
    private String heroName;
    /**
     * Count label, assigned in initBottom, which onCreate completes before onResume can call
     * getCommentCount.
     */
    private TextView bottomTv3;

    public static void start(Context context, String steamId, String heroId, String heroName) {
        Intent intent = new Intent(context, HeroDetailAct.class);
        intent.putExtra("steamId", steamId);
        intent.putExtra("heroId", heroId);
        intent.putExtra("heroName", heroName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hero_detail_layout);
        Uri uri = getIntent().getData();
        String url;
        // A URI path of exactly "/player" reads the playerId parameter and loads the player page;
        // any other path reads steamId and loads the steam page, the same one the extras path
        // uses.
        if (uri != null) {
            heroId = uri.getQueryParameter("heroId");
            heroName = uri.getQueryParameter("heroName");
            if ("/player".equals(uri.getPath())) {
                steamId = uri.getQueryParameter("playerId");
                url = String.format(Locale.getDefault(), "http://api.example/static/player_herodetail.html?playerId=%S&heroId=%S", steamId, heroId);
            } else {
                steamId = uri.getQueryParameter("steamId");
                url = String.format(Locale.getDefault(), "http://api.example/static/steam_herodetail.html?steamId=%s&heroId=%s", steamId, heroId);
            }
        } else {
            steamId = getIntent().getStringExtra("steamId");
            heroId = getIntent().getStringExtra("heroId");
            heroName = getIntent().getStringExtra("heroName");

            url = String.format(Locale.getDefault(), "http://api.example/static/steam_herodetail.html?steamId=%s&heroId=%s", steamId, heroId);
        }
        // The fragment title joins the id and hero name with a hyphen, for example id 123 and name
        // Axe give "123-Axe".
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, CommonWebViewFragment
                        .init(this, url,
                                true, true, steamId + "-" + heroName, LoadingHelper.THEME_TYPE.DATA_THEME))
                .commit();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCommentCount();
    }

    private void init() {
        initBottom();
    }

    private void initBottom() {
        bottomTv3 = (TextView) findViewById(R.id.text3);
        // Only the third bottom slot is used here; the first two are hidden.
        findViewById(R.id.text1_parent).setVisibility(View.GONE);
        findViewById(R.id.text2_parent).setVisibility(View.GONE);
        findViewById(R.id.text3_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same type value "8" and hero id are sent to the count request, so the link
                // and the displayed count refer to the same comments.
                CommentListAct.start(HeroDetailAct.this, "8", heroId);
            }
        });
    }

    private void getCommentCount() {
        NetWorkHelper.getInstance()
                .getCommentCount("8", heroId)
                .subscribe(new SimpleNetSubscriber<CommentCountBean>(this, "comment/count") {
                    @Override
                    protected void success(CommentCountBean commentCountBean, String msg) {
                        bottomTv3.setText(getString(R.string.leave_words, commentCountBean.getCommentCount()));
                    }

                    @Override
                    protected void fail(int code, String msg) {

                    }
                });
    }


}
