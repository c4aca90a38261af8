/*
 * Services a host activity offers its fragments: going back, replacing content, finishing and
 * reaching the top bar.
 */
package com.tortatix.esports.ui.base.ui.top;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface TopBarWrapper {
    void goBack();

    void replaceFragment(Class<? extends Fragment> fragment, Bundle bundle);

    void finish();

    TopBar getTopBar();
}
