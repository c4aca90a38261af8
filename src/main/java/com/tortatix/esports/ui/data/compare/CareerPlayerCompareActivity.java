/*
 * Shows a data comparison page inside a web view fragment. The page is chosen by how the launch
 * Intent's data URI path ends: "player", "steam" or "team". That URI's id query parameters are
 * URL-encoded into the page address, and a matching title string is picked.
 */
package com.tortatix.esports.ui.data.compare;

import android.net.Uri;
import android.os.Bundle;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.Locale;

/**
 * 比较详情，以H5页面展示
 */
public class CareerPlayerCompareActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        Uri uri = getIntent().getData();
        String titleName = null;
        String varyUrl = null;

        // When the Intent has no data URI, no fragment is added and the container stays empty.
        if (uri != null) {
            //选手
            if (uri.getPath().endsWith("player")) {
                String player1Id = uri.getQueryParameter("player1Id");
                String player2Id = uri.getQueryParameter("player2Id");
                String player1Name = uri.getQueryParameter("player1Name");
                String player2Name = uri.getQueryParameter("player2Name");
                // Uri.encode escapes each id, so characters such as & or = inside an id cannot
                // split the page's query string.
                varyUrl = String.format(Locale.getDefault(), "http://compare.example/static/player_compare.html?player1Id=%s&player2Id=%s", Uri.encode(player1Id), Uri.encode(player2Id));
                titleName = getString(R.string.career_data_compare);
            }
            //个人
            else if (uri.getPath().endsWith("steam")) {
                String steamId1 = uri.getQueryParameter("steamId1");
                String steamId2 = uri.getQueryParameter("steamId2");
                varyUrl = "http://compare.example/static/steam_compare.html?steamId1=" + Uri.encode(steamId1) + "&steamId2=" + Uri.encode(steamId2);
                titleName = getString(R.string.person_data_compare);
            }
            //战队
            else if (uri.getPath().endsWith("team")) {
                String team1Id = uri.getQueryParameter("team1Id");
                String team2Id = uri.getQueryParameter("team2Id");
                varyUrl = "http://compare.example/static/team_compare.html?team1Id=" + Uri.encode(team1Id) + "&team2Id=" + Uri.encode(team2Id);
                titleName = getString(R.string.team_data_compare);
            }

            // This is reached even when the path matches none of the three endings. In that case a
            // null URL and a null title are passed to the web view fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    CommonWebViewFragment.init(this, varyUrl, true, true, titleName, LoadingHelper.THEME_TYPE.DATA_THEME)).commit();
        }
    }
}
