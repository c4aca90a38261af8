/*
 * Hosts GuessChooseBotFragment and passes the goods_id extra through as its argument. A back press
 * becomes a cancel result unless the fragment has already shown a transition dialog.
 */
package com.tortatix.esports.ui.center.guess.bot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;

public class GuessChooseBotActivity extends BaseActivity {
	/**
	 * Differs from the fragment's ALL_TRANSITION_RESULT_CODE (100), so the caller can tell an
	 * early exit from a finished withdrawal.
	 */
	public static final int CANCEL_TRANSITION_RESULT_CODE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 1) Set the content view.
		setContentView(R.layout.activity_guess_center_layout);

		// 2) Init. fragment.
		Intent intent = getIntent();
		String goodsId = intent.getStringExtra("goods_id");
		Bundle arg = new Bundle();
		arg.putString("goods_id", goodsId);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, Fragment.instantiate(this, GuessChooseBotFragment.class.getName(), arg),
						"GuessChooseBotFragment").commit();
	}

	@Override public void onBackPressed() {
		// Found by the tag used in onCreate. The cast and the call assume that fragment is
		// attached.
		GuessChooseBotFragment guessChooseBotFragment = (GuessChooseBotFragment) getSupportFragmentManager().findFragmentByTag(
				"GuessChooseBotFragment");
		// 已经执行过回转
		if (guessChooseBotFragment.hasTransitioned()) {
			super.onBackPressed();
		} else {
			// The user left before any transition dialog was shown, so the caller gets 101 and the
			// activity closes.
			setResult(CANCEL_TRANSITION_RESULT_CODE);
			finish();
		}
	}
}
