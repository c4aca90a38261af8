/*
 * Opens a generic host screen that shows one fragment, chosen by class name at launch time. The
 * static starter packs the fragment name and its arguments into the intent, and init() reads them
 * back after the layout is set, so the container view already exists.
 */
package com.tortatix.esports.ui.base.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.top.FragmentManagerHelper;

public class CommonFragmentActivity extends BaseActivity {

    /**
     * The fragment name must be a fully qualified class name, because the host later passes it on
     * to instantiate the fragment and also uses it as the fragment tag.
     */
    public static void start(Context context, String fragmentName, Bundle bundle) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra("fragment_name", fragmentName);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("fragment_name");
        Bundle bundle = intent.getBundleExtra("bundle");
        // A missing or empty name adds no fragment, so the container stays blank.
        if (!TextUtils.isEmpty(fragmentName)) {
            FragmentManagerHelper.replaceFragment(this, getSupportFragmentManager(), R.id.container,
                    fragmentName, bundle, fragmentName);
        }
    }
}
