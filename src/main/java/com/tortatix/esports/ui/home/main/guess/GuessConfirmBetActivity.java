/*
 * Hosts GuessConfirmBetFragment and gives it every argument passed in plus the chosen goods. It is
 * started for a result so the choose-goods screen can close itself once a bet succeeds.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.home.main.guess.bean.GuessChooseGoodsBean;

import java.util.ArrayList;

/**
 * 投注确认，承载 GuessConfirmBetFragment：沿用选饰品界面的参数，再加上 "selectedGoods"。
 */
public class GuessConfirmBetActivity extends BaseActivity {

    public static void start(Activity activity, int requestCode, Bundle args,
                             ArrayList<GuessChooseGoodsBean.Goods> selectedGoods) {
        Intent intent = new Intent(activity, GuessConfirmBetActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        // Copies into a fresh list so later changes to the caller's list do not reach the intent.
        // A null selectedGoods throws NullPointerException here.
        intent.putExtra("selectedGoods", new ArrayList<>(selectedGoods));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_center_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    Fragment.instantiate(this, GuessConfirmBetFragment.class.getName(), getIntent().getExtras())).commit();
        }
    }
}
