/*
 * Hosts GuessChooseGoodsFragment and hands the launch extras to it unchanged as fragment
 * arguments. It is started for a result. Once the confirm-bet screen it leads to reports success,
 * this screen returns RESULT_OK too and closes, which passes the success back to whoever opened
 * it.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailSummaryAndAllGuessBean;

/**
 * 选择投注饰品，承载 GuessChooseGoodsFragment。投注确认界面（请求码 110）成功后带 RESULT_OK 一并关闭。
 */
public class GuessChooseGoodsActivity extends BaseActivity {
    /**
     * The confirm-bet screen has to be started with this same code. Otherwise onActivityResult
     * ignores its success and this screen stays open.
     */
    private static final int REQUEST_CONFIRM_BET = 110;

    public static void start(Activity activity, int requestCode, String matchName,
                             GuessDetailSummaryAndAllGuessBean.Subject subject,
                             GuessDetailSummaryAndAllGuessBean.Subject.Item chooseItem) {
        Intent intent = new Intent(activity, GuessChooseGoodsActivity.class);
        intent.putExtra("matchName", matchName);
        intent.putExtra("subject", subject);
        intent.putExtra("selectedItem", chooseItem);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_center_layout);
        // Skipped on recreation because the fragment manager restores the existing fragment;
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    Fragment.instantiate(this, GuessChooseGoodsFragment.class.getName(), getIntent().getExtras())).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONFIRM_BET && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
