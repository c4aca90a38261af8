/*
 * Hosts GuessSubjectFragment and passes it the match name and subject from the launch intent as
 * its arguments. Unlike the choose-goods flow, it is not started for a result, so nothing is
 * reported back to the caller.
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
 * 竞猜主题明细，承载 GuessSubjectFragment（参数 "matchName"、"subject"）。
 */
public class GuessSubjectActivity extends BaseActivity {

    public static void start(Activity activity, String matchName, GuessDetailSummaryAndAllGuessBean.Subject subject) {
        Intent intent = new Intent(activity, GuessSubjectActivity.class);
        intent.putExtra("matchName", matchName);
        // Passed through putExtra, so the subject travels as a Serializable or Parcelable extra,
        // and the fragment finds it in its arguments under this key.
        intent.putExtra("subject", subject);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_center_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    Fragment.instantiate(this, GuessSubjectFragment.class.getName(), getIntent().getExtras())).commit();
        }
    }
}
