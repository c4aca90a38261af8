/*
 * Hosts SteamFriendsFragment for one Steam id. start puts the id in the "id" extra, and onCreate
 * reads it back and passes it to SteamFriendsFragment.init, which places the fragment in the
 * container view.
 */
package com.tortatix.esports.ui.data.steam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;

public class SteamFriendActivity extends BaseActivity {

    public static void start(Context context, String steamId){
        Intent intent = new Intent(context, SteamFriendActivity.class);
        intent.putExtra("id", steamId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);
        findViewById(R.id.frame_layout).setBackgroundColor(getResources().getColor(R.color.data_main_bg_color));
        String steamId = getIntent().getStringExtra("id");
        // Runs on every onCreate, including recreation after a configuration change, so a new
        // fragment replaces any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SteamFriendsFragment.init(this, steamId)).commit();

    }
}
