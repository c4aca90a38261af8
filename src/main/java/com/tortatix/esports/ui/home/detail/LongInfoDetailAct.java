/*
 * Hosts LongInfoWebViewFragment in R.id.container and hands it an argument bundle. The bundle
 * comes from one of two sources: the start overloads, or a link whose data URI carries the page
 * URL. The two start overloads differ only in the toCommentPos flag. Whichever bundle is built is
 * passed as-is to the fragment.
 */
package com.tortatix.esports.ui.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.tortatix.esports.R;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.top.FragmentManagerHelper;

import org.parceler.Parcels;

public class LongInfoDetailAct extends BaseActivity {
    
    public static void start(Context context, String url, HomeListBean bean) {
        Intent intent = new Intent(context, LongInfoDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // With a null bean the "bean" key is left out rather than holding a wrapped null, so the
        // receiver must cope with the key being absent.
        if (bean != null) {
            bundle.putParcelable("bean", Parcels.wrap(bean));
        }
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, HomeListBean bean, boolean toCommentPos) {
        Intent intent = new Intent(context, LongInfoDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("toCommentPos", toCommentPos);
        if (bean != null) {
            bundle.putParcelable("bean", Parcels.wrap(bean));
        }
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
        Bundle bundle;
        if (getIntent().getData() != null) {
            // Opened via a link: the page URL arrives Base64-encoded in the "url" query parameter
            bundle = new Bundle();
            String url = getIntent().getData().getQueryParameter("url");
            bundle.putString("url", new String(Base64.decode(url, Base64.DEFAULT)));
        } else {
            bundle = getIntent().getBundleExtra("bundle");
        }
        // The fragment class name is used both as the class to create and as its tag.
        FragmentManagerHelper.replaceFragment(this, getSupportFragmentManager(), R.id.container,
                LongInfoWebViewFragment.class.getName(), bundle, LongInfoWebViewFragment.class.getName());
    }
}
