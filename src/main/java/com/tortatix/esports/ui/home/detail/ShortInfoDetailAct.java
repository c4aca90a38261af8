/*
 * Hosts ShortInfoDetailFragment in a container and turns the way it was launched into that
 * fragment's arguments. A launch comes either from a link whose query carries "id" or from a start
 * helper with a Parceler-wrapped bean, an optional comment flag, or a plain id.
 */
package com.tortatix.esports.ui.home.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.top.FragmentManagerHelper;

import org.parceler.Parcels;

public class ShortInfoDetailAct extends BaseActivity {

    private final static String TAG = "ShortInfoDetailAct";

    private boolean toCommentPos;

    private String infoId;

    public static void start(Context context, HomeListBean bean) {
        Intent intent = new Intent(context, ShortInfoDetailAct.class);
        intent.putExtra("bean", Parcels.wrap(bean));
        context.startActivity(intent);
    }

    /**
     * Same as the bean-only start, plus a flag passed on as the fragment's "toCommentPos"
     * argument.
     */
    public static void start(Context context, HomeListBean bean, boolean toCommentPos) {
        Intent intent = new Intent(context, ShortInfoDetailAct.class);
        intent.putExtra("bean", Parcels.wrap(bean));
        intent.putExtra("toCommentPos", toCommentPos);
        context.startActivity(intent);
    }

    /**
     * Starts from an id alone; no bean is passed, so the "bean" argument is null.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ShortInfoDetailAct.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.short_info_detail_act);
        init();
    }

    /**
     * A data Uri wins: only its "id" query value is forwarded, and any extras are ignored.
     * Otherwise all three keys are always set, with null for a bean or id the chosen helper did
     * not supply and false for a missing flag.
     */
    private void init() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String id = uri.getQueryParameter("id");
                bundle.putString("id", id);
            } else {
                Parcelable bean = intent.getParcelableExtra("bean");
                toCommentPos = intent.getBooleanExtra("toCommentPos", false);
                bundle.putParcelable("bean", bean);
                bundle.putBoolean("toCommentPos", toCommentPos);
                bundle.putString("id", intent.getStringExtra("id"));
            }
        }
        // Puts the fragment in the container, tagged with TAG.
        FragmentManagerHelper.replaceFragment(this, getSupportFragmentManager(), R.id.short_info_container, ShortInfoDetailFragment.class.getName(), bundle, TAG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtils.d(TAG, "onBackPressed");
    }
}
