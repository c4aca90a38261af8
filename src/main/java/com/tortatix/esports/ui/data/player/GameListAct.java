/*
 * Hosts the game history list full screen, taking the player id and date either from a deep-link
 * URI or from intent extras. init picks the source, then replaces the content frame with a
 * GameFrament that shows its title bar.
 */
package com.tortatix.esports.ui.data.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;

public class GameListAct extends BaseActivity{

    /**
     * Launches without a hero filter; only the URI path can supply one.
     */
    public static void start(Context context, String playerId, String date) {
        Intent intent = new Intent(context, GameListAct.class);
        intent.putExtra("id", playerId);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_layout);

        init();
    }

    private void init(){
        String playerId;
        String date;
        String useHero = null;
        // A URI takes priority over extras: its keys are steamId, date and useHero, while the
        // extras path reads id and date and leaves useHero null.
        Uri uri = getIntent().getData();
        if (uri != null) {
            playerId = uri.getQueryParameter("steamId");
            date = uri.getQueryParameter("date");
            useHero = uri.getQueryParameter("useHero");
        } else {
            playerId = getIntent().getStringExtra("id");
            date = getIntent().getStringExtra("date");
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, GameFrament.init(this,playerId,date,useHero,true)).commit();
    }

}
