/*
 * Drives the launch path end to end. launch() builds LoadingActivity from a launcher intent, and
 * next() advances the main looper three seconds before starting whatever screen the current one
 * asked for. Each test begins with an empty TestServer; the tests that must skip the guide call
 * saveFirstLaunch first. The ad test registers its answers before the launches that fetch them and
 * calls clearAdData when done. Every screen reached is printed with its visible texts through
 * Screens.text.
 */
package com.tortatix.esports;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tortatix.esports.base.manager.AdManager;
import com.tortatix.esports.base.manager.SystemManager;
import com.tortatix.esports.ui.AdActivity;
import com.tortatix.esports.ui.GuideActivity;
import com.tortatix.esports.ui.LoadingActivity;
import com.tortatix.esports.ui.data.DataTabFragment;
import com.tortatix.esports.ui.home.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the launcher does it: LoadingActivity, then each screen it starts in turn. Prints
 * every screen reached with the text it shows (README: the start command).
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // Drops answers and recorded requests left by earlier tests; on first use it also starts
        // the server on the esports.host port.
        TestServer.reset();
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseLastPageEntersHome() throws Exception {
        Activity guide = next(launch());
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // Index 2 is taken as the guide's last page; false skips the smooth scroll, so a single
        // idle settles the page.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View enter = null;
        // The pager can hold several pages as children, so each child's enter_btn is checked and
        // the first VISIBLE one is taken; the loop stops once one is found.
        for (int i = 0; i < pager.getChildCount() && enter == null; i++) {
            View button = pager.getChildAt(i).findViewById(R.id.enter_btn);
            enter = button.getVisibility() == View.VISIBLE ? button : null;
        }
        assertNotNull(enter);
        enter.performClick();
        assertTrue(next(guide) instanceof HomeActivity);
    }

    @Test
    public void laterLaunchGoesStraightToHomeWithTheDataTab() throws Exception {
        // Marks the first launch as done before the app starts, so the launch takes the path that
        // leads straight to HomeActivity.
        SystemManager.getInstance(RuntimeEnvironment.getApplication()).saveFirstLaunch();
        Activity home = next(launch());
        assertTrue(home instanceof HomeActivity);
        assertNotNull(((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(DataTabFragment.class.getName()));
    }

    @Test
    public void aBootAdFetchedByHomeShowsAtTheNextLaunchUntilItsCountdownEnds() throws Exception {
        SystemManager.getInstance(RuntimeEnvironment.getApplication()).saveFirstLaunch();
        // Registered before the first launch, so the bootscreen request that the home screen sends
        // gets ad1 with a duration of 2 and one image on the test host.
        TestServer.answer("client/bootscreen", TestServer.ok("{\"id\":\"ad1\",\"url\":\"\",\"duration\":2,"
                + "\"images\":[{\"url\":\"" + System.getProperty("esports.host") + "/ad.png\",\"width\":1080,\"height\":1920}]}"));
        next(launch());
        AdManager ads = AdManager.getInstance(RuntimeEnvironment.getApplication());
        // The server answers on its own thread, so the test polls, idling the looper between
        // checks, until the manager reports ad1 stored.
        TestServer.waitFor(() -> ads.isHaveAd("ad1"));
        // the image download stands in here: the stored ad's picture is a file on the device
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        // createNewFile leaves an existing file in place and returns false, which is ignored here;
        // only the path is handed to the ad manager.
        image.createNewFile();
        ads.saveImageLocalPath(image.getPath());
        Activity ad = next(launch());
        assertTrue(ad instanceof AdActivity);
        // the countdown's first tick: 1999 ms left shows as 1
        assertEquals("1", ((TextView) ad.findViewById(R.id.duration_tv)).getText().toString());
        // a new ad whose picture is not fetched yet leaves the old picture unused
        TestServer.answer("client/bootscreen", TestServer.ok("{\"id\":\"ad2\",\"url\":\"\",\"duration\":2,"
                + "\"images\":[{\"url\":\"" + System.getProperty("esports.host") + "/ad2.png\",\"width\":1080,\"height\":1920}]}"));
        // Three seconds of looper time outlast the two-second countdown, so the ad screen has
        // asked for HomeActivity, whose fetch now receives ad2.
        assertTrue(next(ad) instanceof HomeActivity);
        TestServer.waitFor(() -> ads.isHaveAd("ad2"));
        assertTrue(next(launch()) instanceof HomeActivity);
        // Removes the stored ad, so later tests in the same process start without one.
        ads.clearAdData();
    }

    private static Activity launch() {
        // The same intent a launcher sends, MAIN with the LAUNCHER category, made explicit for
        // LoadingActivity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        return show(Screens.start(LoadingActivity.class, intent));
    }

    /** Lets the screen's time pass, then starts the screen it asked for. */
    private static Activity next(Activity from) throws Exception {
        // Three seconds of looper time cover the ad's two-second countdown, so the next screen has
        // been requested before Screens.next looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return show(Screens.next(from));
    }

    private static Activity show(Activity activity) {
        // Each screen reached is printed as its simple class name followed by its bracketed
        // visible texts.
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + Screens.text(activity));
        return activity;
    }
}
