/*
 * Shows a match's report page in a web view fragment. The match id comes from a deep link's
 * matchId query parameter when the launching intent carries data, and otherwise from the id extra
 * that start puts in. The same id fills both the page address and the screen title.
 */
package com.tortatix.esports.live.rep;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.Locale;

public class RepOverViewActivity extends BaseActivity {

    public static void start(Context context, String matchId) {
        Intent intent = new Intent(context, RepOverViewActivity.class);
        intent.putExtra("id", matchId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);

        String id;
        // Intent data takes precedence; if it is present but lacks matchId, id is null and
        // String.format writes it as the text null.
        Uri uri = getIntent().getData();
        if (uri != null) {
            id = uri.getQueryParameter("matchId");
        } else {
            id = getIntent().getStringExtra("id");
        }
        String url = String.format(Locale.getDefault(), "http://stats.example/static/rep_overview.html?matchId=%s", id);


        String title = getString(R.string.rep_overview, id);
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        // The fragment replaces whatever the container holds, so the page is the screen's only
        // content.
        fm.beginTransaction().replace(R.id.container,
                CommonWebViewFragment.init(this,
                        url,
                        false, true,
                        title,
                        LoadingHelper.THEME_TYPE.DATA_THEME)).commit();
    }
}
