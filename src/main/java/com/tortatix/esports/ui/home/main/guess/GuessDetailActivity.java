/*
 * Hosts GuessDetailFragment for one match and opens it on a chosen tab. When the choose-goods
 * screen returns success under request code 100, it rebuilds the fragment from the original launch
 * extras with the tab index forced to 1. The detail then reloads and lands on that tab.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;

/**
 * 竞猜赛事详情，承载 GuessDetailFragment。下注成功（选饰品界面请求码 100 返回 RESULT_OK）后重新加载并显示“我的投注”。
 */
public class GuessDetailActivity extends BaseActivity {
    private static final int REQUEST_CHOOSE_GOODS = 100;

    public static void start(Context context, String matchId) {
        // Opens on tab 0 by default.
        start(context, matchId, 0);
    }

    public static void start(Context context, String matchId, int viewpagerItem) {
        Intent intent = new Intent(context, GuessDetailActivity.class);
        intent.putExtra(GuessDetailFragment.BUNDLE_MATCH_ID, matchId);
        intent.putExtra(GuessDetailFragment.BUNDLE_VIEWPAGER_ITEM, viewpagerItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_center_layout);
        if (savedInstanceState == null) {
            showFragment(getIntent().getExtras());
        }
    }

    private void showFragment(Bundle bundle) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                Fragment.instantiate(this, GuessDetailFragment.class.getName(), bundle)).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_GOODS && resultCode == Activity.RESULT_OK) {
            // Copies the launch extras instead of editing the intent's own bundle, so the stored
            // intent keeps the original tab. For example, when launched with tab 0 the intent
            // still holds 0 while the new fragment gets 1.
            Bundle bundle = new Bundle(getIntent().getExtras());
            bundle.putInt(GuessDetailFragment.BUNDLE_VIEWPAGER_ITEM, 1);
            showFragment(bundle);
        }
    }
}
