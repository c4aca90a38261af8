/*
 * Hosts the item ranking list fragment under a data-themed top bar that has back and share
 * actions. The system back press and the top bar's back both go through
 * FragmentManagerHelper.goBack, so going back is handled by the helper rather than the default
 * activity behaviour. Sharing takes a screenshot with a fixed caption. The activity has no
 * presenter of its own.
 */
package com.tortatix.esports.ui.data.equip.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.MVPActivity;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.top.FragmentManagerHelper;
import com.tortatix.esports.ui.base.ui.top.TopBar;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ItemListActivity extends MVPActivity {
    private FragmentManagerHelper mManagerHelper;

    private TopBar mTopBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, ItemListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initVariable();
        initViews();
    }

    private void initVariable() {

    }

    private void initViews() {
        // The layout is set before initTop, because initTop looks up views inside it.
        setContentView(R.layout.activity_item);

        initTop();

        mManagerHelper = new FragmentManagerHelper(this, getSupportFragmentManager());
        // The fragment is created by class name with no arguments and placed in the container.
        mManagerHelper.replaceFragment(R.id.container, ItemRankListFragment.class.getCanonicalName(), null);
    }

    private void initTop() {
        mTopBar = new TopBar(findViewById(R.id.topBar));
        mTopBar.setDataTheme(this);
        mTopBar.getRoot().setBackgroundColor(getResources().getColor(R.color.black_00));
        mTopBar.setTitle(getString(R.string.item_statics));

        // Only the first click in each 300 ms window triggers back. For example, two taps 100 ms
        // apart cause a single back.
        RxView.clicks(mTopBar.getLeftLayout())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onBackPressed();
                    }
                });

        mTopBar.getRightImg().setVisibility(View.VISIBLE);
        mTopBar.getRightImg().setImageResource(R.drawable.icon_share);
        mTopBar.getRightImg().setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                share();
            }
        });
    }

    private void share() {
        PwrdUtil.shareForScreenshot(this, "Dota2数据统计--物品");
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // If the helper has not been created yet, the back press is ignored.
        if (mManagerHelper != null) {
            mManagerHelper.goBack(this);
        }
    }
}
