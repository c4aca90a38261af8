/*
 * Shows a player's profile screen. The steam id and a starting tab index come either from a
 * deep-link URI or from intent extras, and the header is first filled from the avatar and name
 * passed in. A network call then replaces the name, avatar, last game time and auth badge. One
 * PlayerFragment in R.id.content gets the same values as arguments and handles sharing. init must
 * run before setListener, because setListener uses shareLayout, which initView assigns.
 */
package com.tortatix.esports.ui.data.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.data.GamerBaseDataResult;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;

public class PlayerActivity extends BaseActivity implements ScrollableHeader, View.OnClickListener, ViewPagerSwitcher {
    private String steamId;
    private String steamAvatar;
    private String steamName;
    private int index;
    private boolean isBindSteam;

    private PlayerFragment fragment;
    private SlidingTabLayout tabLayout;
    private View appBarLayout;
    private View shareLayout;

    private ImageView avatar;
    private TextView name;
    private TextView lastTime;
    private TextView id;
    private ImageView authImage;

    private View mHeader;

    /**
     * The extra keys here must match the ones init reads; a deep-link launch carries none of them,
     * so the avatar and name are null and the bind flag is false.
     */
    public static void start(Context context, String steamId, String avatar, String name, int index, boolean isBindSteam) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("id", steamId);
        intent.putExtra("index", index);
        intent.putExtra("steam_avatar", avatar);
        intent.putExtra("steam_name", name);
        intent.putExtra("is_bind_steam", isBindSteam);
        context.startActivity(intent);
    }

    public static void start(Context context, String steamId, String avatar, String name, int index) {
        start(context, steamId, avatar, name, index, false);
    }

    /**
     * Both shorter overloads default isBindSteam to false, and this one also opens tab index 0.
     */
    public static void start(Context context, String steamId, String avatar, String name) {
        start(context, steamId, avatar, name, 0, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_layout_new);
        init();
        setListener();
    }

    private void init() {
        Intent intent = getIntent();
        // For a deep link, the id and tab come from the "steamId" and "index" query parameters; a
        // missing "steamId" leaves steamId null.
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                steamId = uri.getQueryParameter("steamId");
                getIndex(uri.getQueryParameter("index"));
            }
        } else {
            index = getIntent().getIntExtra("index", 0);
            steamId = getIntent().getStringExtra("id");
        }
        // These are read on both paths, so in the URI case they fall back to false or null.
        isBindSteam = getIntent().getBooleanExtra("is_bind_steam", false);
        steamAvatar = getIntent().getStringExtra("steam_avatar");
        steamName = getIntent().getStringExtra("steam_name");
        // initView must come after steamAvatar and steamName are read, and before loadBaseData,
        // whose callback writes into the views it finds.
        initView();
        loadBaseData();
    }

    private void loadBaseData() {
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(this)
                .getDataAPIService()
                .getGamerBaseData(steamId), "self/steamBaseData", false)
                .subscribe(new SimpleNetSubscriber<GamerBaseDataResult>(this, "self/steamBaseData") {
                    @Override
                    protected void success(GamerBaseDataResult gamerBaseDataResult, String msg) {
                        name.setText(gamerBaseDataResult.getPersonname());
                        String time = "";
                        // A last game time of 0 counts as no recorded game and is shown as "--"
                        // inside the last_game_time string.
                        if (gamerBaseDataResult.getLastGameTime() == 0) {
                            time = "--";
                        } else {
                            time = TimeUtil.getFormatTime(gamerBaseDataResult.getLastGameTime());
                        }
                        lastTime.setText(getString(R.string.last_game_time, time));
                        ImageLoader.getInstance(PlayerActivity.this).loadAvatar(PlayerActivity.this, gamerBaseDataResult.getIcon(), avatar);
                        // Only the exact string "1" shows the badge; comparing from the literal
                        // side means a null auth value just hides it.
                        if ("1".equals(gamerBaseDataResult.getAuth())) {
                            authImage.setVisibility(View.VISIBLE);
                        } else {
                            authImage.setVisibility(View.GONE);
                        }
                    }

                    // On failure the header keeps the name and avatar taken from the intent.
                    @Override
                    protected void fail(int code, String msg) {

                    }
                });
    }

    /**
     * Maps the URI tab name to a tab index: null or empty gives 0, "game_list" gives 3 and
     * "hero_list" gives 2. Any other text leaves index unchanged, which is the field default of 0
     * when called from init.
     */
    private void getIndex(String indexStr) {
        if (TextUtils.isEmpty(indexStr)) {
            index = 0;
        } else {
            if (indexStr.equals("game_list")) {
                index = 3;
            } else if (indexStr.equals("hero_list")) {
                index = 2;
            }
        }
    }

    private void initView() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        shareLayout = findViewById(R.id.layout_share);
        avatar = (ImageView) findViewById(R.id.image_avatar);
        name = (TextView) findViewById(R.id.text_nickname);
        id = (TextView) findViewById(R.id.id_tv);
        lastTime = (TextView) findViewById(R.id.last_game_time);
        authImage = (ImageView) findViewById(R.id.auth_image);
        mHeader = findViewById(R.id.collapse_toolbar);
        ImageLoader.getInstance(this).loadAvatar(this, steamAvatar, avatar);
        name.setText(steamName);
        id.setText(getString(R.string.id_str, steamId));
        initFragment();
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("id", steamId);
        bundle.putBoolean("is_bind_steam", isBindSteam);
        bundle.putString("name", steamName);
        bundle.putString("avatar", steamAvatar);
        // After the activity is recreated, the fragment manager may already hold the fragment;
        // reusing it avoids adding a second one. In that case the new bundle is not used.
        fragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = (PlayerFragment) Fragment.instantiate(this, PlayerFragment.class.getCanonicalName(), bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }
    }

    private void setListener() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_share:
                // fragment is set by initFragment, which runs before setListener, so it is present
                // when this click arrives.
                fragment.share();
                break;
            case R.id.layout_back:
                finish();
                break;
        }
    }

    @Override
    public boolean isHeadExpandAll() {
        // getLocationInWindow fills the x and y of the header's top-left corner; a y of 0 means
        // the header sits fully at the top.
        int[] pos = new int[2];
        mHeader.getLocationInWindow(pos);
        return pos[1] == 0;
    }
    @Override
    public boolean isCollapseAll() {
        int[] pos = new int[2];
        mHeader.getLocationInWindow(pos);
        // Collapsed means the header has moved up exactly 300dp in pixels; if the conversion gives
        // 900 pixels, only y == -900 matches, and any other offset counts as neither state.
        return pos[1] == -LayoutUtil.GetPixelByDIP(this, 300.0F);
    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Exposes the app bar found in initView; it is null before onCreate has run init.
     */
    public View getAppBarLayout() {
        return appBarLayout;
    }
}
