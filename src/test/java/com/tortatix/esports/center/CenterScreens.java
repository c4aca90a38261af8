package com.tortatix.esports.center;

import android.app.Activity;

import com.tortatix.esports.Screens;
import com.tortatix.esports.ui.center.MyCenterFragment;

/** How the center tests reach their screens: from a row of My center. */
final class CenterScreens {

    private CenterScreens() {
    }

    /** Opens My center as the home screens do, taps one of its rows and shows the screen it starts. */
    static <A extends Activity> A fromCenter(int rowId) throws Exception {
        Activity center = Screens.startFragmentPage(MyCenterFragment.class.getName());
        center.findViewById(rowId).performClick();
        return Screens.next(center);
    }
}
