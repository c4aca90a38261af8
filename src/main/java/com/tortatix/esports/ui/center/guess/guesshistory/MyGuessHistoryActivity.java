/*
 * Shows the personal-center guess history screen by placing a new MyGuessHistoryFragment into the
 * layout's content_frame when the activity is created.
 */
package com.tortatix.esports.ui.center.guess.guesshistory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;

/**
 * 个人中心-我的竞猜历史界面
 */

public class MyGuessHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_center_layout);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                Fragment.instantiate(this, MyGuessHistoryFragment.class.getName())).commit();
    }

}
