/*
 * Generic host that shows a top bar and fills its container with a fragment named in the launching
 * intent. The static builders store the fragment's canonical class name and an optional argument
 * bundle under shared extra keys. onCreate reads them back, binds the TopBar, creates a
 * FragmentManagerHelper and adds the first fragment with a back-stack entry. The back key and the
 * bar's back button both go through the helper, which finishes the activity once only that first
 * entry is left.
 */
package com.tortatix.esports.ui.base.ui.top;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.BaseActivity;

import rx.functions.Action1;

/**
 * <P>Description: 有一个头部栏的公用模板
 *      带顶部栏界面的模板
 */

public class TopBarTemplateActivity extends BaseActivity implements TopBarWrapper {

    private static final String TAG = TopBarTemplateActivity.class.getSimpleName();

    /**
     * Extra keys shared by the intent builders and getBundleData; writers and the reader must use
     * the same strings.
     */
    private static final String FRAGMENT_NAME = "fragmentName";
    private static final String BUNDLE = "bundle";


    private String mFragmentName ;

    private Bundle mFragmentBundle ;

    private FragmentManagerHelper mFragmentManagerHelper ;

    private TopBar mTopBar ;

    public static Intent getStartIntent(Context context, @NonNull Class<? extends Fragment> fragment) {
        return getStartIntent(context, fragment, null);
    }

    public static Intent getStartIntent(Context context, @NonNull Class<? extends Fragment> fragment, Bundle bundle) {
        Intent intent = new Intent(context, TopBarTemplateActivity.class);
        intent.putExtra(FRAGMENT_NAME, fragment.getCanonicalName());
        if (null != bundle) {
            intent.putExtra(BUNDLE, bundle);
        }

        return intent;
    }

    /**
     * Same extras aimed at another activity class, so subclasses can reuse this launch contract.
     */
    public static Intent getStartIntent(Context context, @NonNull Class<? extends Activity> activity,
            @NonNull Class<? extends Fragment> fragment, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(FRAGMENT_NAME, fragment.getCanonicalName());
        if (null != bundle) {
            intent.putExtra(BUNDLE, bundle);
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_template);

        // Extras must be read before the helper adds the fragment, because the name and bundle
        // come from them.
        getBundleData();
        setTop(findViewById(R.id.topBar));
        mFragmentManagerHelper = new FragmentManagerHelper(this, getSupportFragmentManager());
        // Without a fragment name, the container is left empty.
        if (!TextUtils.isEmpty(mFragmentName)) {
            mFragmentManagerHelper.addFragment(R.id.fragmentContainer, mFragmentName, mFragmentBundle);
        }
    }

    private void setTop(View view) {
        mTopBar = new TopBar(view);
        mTopBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goBack runs in the subscriber of PwrdUtil.safeDo with the value 500, not
                // directly in onClick.
                PwrdUtil.safeDo(v, 500)
                        .subscribe(new Action1<View>() {
                            @Override
                            public void call(View view) {
                                goBack();
                            }
                        });
            }
        });
    }

    private void getBundleData() {
        if (null != getIntent()) {
            mFragmentName = getIntent().getStringExtra(FRAGMENT_NAME);
            mFragmentBundle = getIntent().getBundleExtra(BUNDLE);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void goBack() {
        mFragmentManagerHelper.goBack(this);
    }

    @Override
    public void replaceFragment(Class<? extends Fragment> fragment, Bundle bundle) {
        mFragmentManagerHelper.replaceFragment(R.id.fragmentContainer, fragment.getCanonicalName(), bundle);

    }

    /**
     * Public override that satisfies TopBarWrapper.finish by delegating to Activity.finish.
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public TopBar getTopBar() {
        return mTopBar;
    }
}
