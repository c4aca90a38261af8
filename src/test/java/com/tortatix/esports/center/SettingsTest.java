/*
 * Exercises the settings screen reached from My center. The match push switch writes through
 * SettingManager. Clearing the image cache deletes its files and updates the size shown. Tapping
 * the version row runs an upgrade check that reveals version 2.0, both on the plain settings page
 * and on its MVP variant. Every test starts with a reset server and a stored same-day upgrade
 * result, so the upgrade check the tests see comes from the tap.
 */
package com.tortatix.esports.center;

import android.app.Activity;
import android.view.View;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.manager.SettingManager;
import com.tortatix.esports.base.network.CachePath;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.ui.center.setting.SettingsMVPFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppTestRunner.class)
public class SettingsTest {

    /**
     * An empty description, APK address and extra data are enough for the page to learn of version
     * 2.0.
     */
    private static final String UPGRADE = CenterScreens.upgradeAnswer("", "", "");

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        CenterScreens.upgradeCheckedToday();
    }

    @Test
    public void pushSwitchIsKept() throws Exception {
        // Push starts on, so a single tap must turn it off.
        SettingManager.getInstance(Screens.app()).setPushMatch(true);
        Activity settings = CenterScreens.fromCenter(R.id.setting_rl);
        settings.findViewById(R.id.push).performClick();
        Activity push = Screens.next(settings);
        System.out.println("[screen] " + Screens.text(push));
        push.findViewById(R.id.switch_match).performClick();
        assertFalse(SettingManager.getInstance(Screens.app()).isPushMatch());
    }

    @Test
    public void clearingTheCacheEmptiesItsFolder() throws Exception {
        File file = new File(CachePath.getImgCache(), "a.jpg");
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // 1536 × 1024 bytes is 1.5 × 1024 × 1024, which the page shows as 1.5MB; setLength
            // gives the file that size without writing its content.
            out.setLength(1536 * 1024);
        }
        final Activity settings = CenterScreens.fromCenter(R.id.setting_rl);
        TestServer.waitFor(() -> Screens.text(settings).contains("[1.5MB]"));
        settings.findViewById(R.id.clear_cache_rl).performClick();
        Screens.confirm();
        TestServer.waitFor(() -> Screens.text(settings).contains("[0MB]"));
        // The file itself must be gone, not just emptied.
        assertFalse(file.exists());
    }

    @Test
    public void checkingForAnUpgradeShowsTheNewVersion() throws Exception {
        TestServer.answer("check_upgrade", UPGRADE);
        final Activity settings = CenterScreens.fromCenter(R.id.setting_rl);
        final View update = settings.findViewById(R.id.version_update);
        // The new-version mark stays hidden until a check returns a newer version.
        assertEquals(View.GONE, update.getVisibility());
        settings.findViewById(R.id.versionLayout).performClick();
        TestServer.waitFor(() -> update.getVisibility() == View.VISIBLE);
        System.out.println("[screen] " + Screens.text(settings));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.version_dot).getVisibility());
        assertEquals("2.0", SharedPreferencesUtil.getInstance(Screens.app()).getLatestVersionName());
        // The check goes to version 1 of the invoke API under /api.
        assertEquals("/api/invoke/v1/check_upgrade", TestServer.request("check_upgrade").getPath());
    }

    @Test
    public void mvpSettingsPageChecksThroughItsPresenter() throws Exception {
        TestServer.answer("check_upgrade", UPGRADE);
        final Activity settings = Screens.startFragmentPage(SettingsMVPFragment.class.getName());
        settings.findViewById(R.id.versionLayout).performClick();
        TestServer.waitFor(() -> Screens.text(settings).contains("[2.0]"));
        System.out.println("[screen] " + Screens.text(settings));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.version_update).getVisibility());
    }
}
