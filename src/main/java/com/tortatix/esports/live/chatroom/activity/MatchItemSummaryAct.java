/*
 * Activity that only runs the base class's onCreate and sets no layout or views of its own.
 */
package com.tortatix.esports.live.chatroom.activity;

import android.os.Bundle;

import com.tortatix.esports.ui.base.ui.BaseActivity;

public class MatchItemSummaryAct extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
