/*
 * Hosts the notice list fragment, which takes no arguments, and sets the fragment's title from the
 * activity. The title is applied in onStart rather than onCreate, after the fragment has built its
 * title bar. The instanceof check skips this when the content is not a BaseTitleFragment.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;

/**
 * 竞猜公告，承载 GuessNoticeListFragment。
 */
public class GuessNoticeActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuessNoticeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_center_layout);
        // Only on first creation. After recreation the restored fragment is reused, and onStart
        // titles it again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    Fragment.instantiate(this, GuessNoticeListFragment.class.getName())).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 列表 Fragment 不设标题，它的标题栏在 onStart 时已建好
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment instanceof BaseTitleFragment) {
            ((BaseTitleFragment) fragment).setTitleStr("竞猜公告");
        }
    }
}
