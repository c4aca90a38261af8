/*
 * Shared helpers for the center tests. fromCenter reaches a screen by opening My center as a
 * fragment page, tapping the row with the given id and returning the activity that tap started.
 * upgradeCheckedToday stores a same-day "no update needed" result before a screen opens.
 * upgradeAnswer builds the check_upgrade reply, always offering version 2.0 with no forced update.
 */
package com.tortatix.esports.center;

import android.app.Activity;

import com.brimemex.upgrade.UpgradeManager;
import com.tortatix.esports.Screens;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.center.MyCenterFragment;

/** How the center tests reach their screens (from a row of My center), and the upgrade check they share. */
final class CenterScreens {

    private CenterScreens() {
    }

    /** Opens My center as the home screens do, taps one of its rows and shows the screen it starts. */
    static <A extends Activity> A fromCenter(int rowId) throws Exception {
        Activity center = Screens.startFragmentPage(MyCenterFragment.class.getName());
        center.findViewById(rowId).performClick();
        // The returned activity is typed by the caller, so a wrong expected type fails at the
        // caller's assignment.
        return Screens.next(center);
    }

    /** Checked today with nothing new: the screens don't check again on their own. */
    static void upgradeCheckedToday() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(Screens.app());
        // Both the state and the time are stored, because the time is what ties the saved result
        // to today.
        prefs.saveCheckUpdateState(UpgradeManager.CheckUpdateState.NotNeedUpadte.typeCode);
        prefs.saveCheckUpdateTime(TimeUtil.getCurrentTime());
    }

    /** The server's answer to an upgrade check: version 2.0, with this description, APK address and extra data (JSON-escaped). */
    static String upgradeAnswer(String description, String apkUrl, String extraData) {
        // The arguments are pasted in raw, so callers must pass text that is already JSON-escaped,
        // as UpgradeTest does for extra_data.
        return "{\"code\":0,\"message\":\"\",\"result\":{\"need_update\":\"1\",\"new_version_name\":\"2.0\","
                + "\"force_update\":\"0\",\"description\":\"" + description + "\",\"new_version_apk_url\":\"" + apkUrl
                + "\",\"new_version_patch_url\":\"\",\"extra_data\":\"" + extraData + "\",\"valid_time\":0}}";
    }
}
