/*
 * Base fragment that reaches its host activity through TopBarWrapper, captured in onCreate when
 * the activity implements it. Navigation calls do nothing without such a host, and getTopBar falls
 * back to TopBar.EMPTY.
 */
package com.tortatix.esports.ui.base.ui.top;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.base.frame.MVPFragment;

public abstract class TopBarFragment extends MVPFragment {

    protected TopBarWrapper mTopBarWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Before this runs, and for hosts that don't implement the interface, the wrapper stays
        // null.
        if (getActivity() instanceof TopBarWrapper) {
            mTopBarWrapper = (TopBarWrapper) getActivity();
        }
    }

    public void goBack() {
        if (mTopBarWrapper != null) {
            mTopBarWrapper.goBack();
        }
    }

    public void finish() {
        if (mTopBarWrapper != null) {
            mTopBarWrapper.finish();
        }
    }


    public void goToNext(Class<? extends Fragment> clazz, Bundle bundle) {
        if (mTopBarWrapper != null) {
            mTopBarWrapper.replaceFragment(clazz, bundle);
        }
    }

    public TopBar getTopBar() {
        return mTopBarWrapper != null ? mTopBarWrapper.getTopBar() : TopBar.EMPTY;
    }
}
