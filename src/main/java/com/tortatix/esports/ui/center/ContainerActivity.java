/*
 * Hosts account screens in one container. start copies a bundle into the intent extras, and
 * onCreate adds the fragment named under "fragment_name", passing the whole bundle as its
 * arguments. Later screens are swapped in through replaceFragment. Adding, replacing and going
 * back all pass through one FragmentManagerHelper, which the hosted fragments reach through the
 * TopBarWrapper interface.
 */
package com.tortatix.esports.ui.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.top.FragmentManagerHelper;
import com.tortatix.esports.ui.base.ui.top.TopBar;
import com.tortatix.esports.ui.base.ui.top.TopBarWrapper;

/**
 * 账号相关界面的容器：extras 中的 "fragment_name" 决定显示的 Fragment，其余 extras 作为它的参数。
 */
public class ContainerActivity extends BaseActivity implements TopBarWrapper {

    private FragmentManagerHelper mFragmentManagerHelper;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);
        mFragmentManagerHelper = new FragmentManagerHelper(this, getSupportFragmentManager());
        Bundle bundle = getIntent().getExtras();
        // Skipped on state restore, because the fragment manager brings back the fragment itself
        // and adding it again would stack a duplicate. A missing or empty name leaves the
        // container empty.
        if (savedInstanceState == null && bundle != null && !TextUtils.isEmpty(bundle.getString("fragment_name"))) {
            mFragmentManagerHelper.addFragment(R.id.container, bundle.getString("fragment_name"), bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is sent to the same goBack that the fragments call from their own back buttons,
        // instead of the default behaviour.
        goBack();
    }

    @Override
    public void goBack() {
        mFragmentManagerHelper.goBack(this);
    }

    @Override
    public void replaceFragment(Class<? extends Fragment> fragment, Bundle bundle) {
        // The helper receives only the class name, together with the bundle.
        mFragmentManagerHelper.replaceFragment(R.id.container, fragment.getName(), bundle);
    }

    /**
     * 这里的 Fragment 自带标题栏。
     */
    @Override
    public TopBar getTopBar() {
        return TopBar.EMPTY;
    }
}
