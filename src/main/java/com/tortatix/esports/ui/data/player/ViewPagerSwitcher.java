/*
 * Lets a host activity hand its tab layout to PlayerFragment's pager.
 */
package com.tortatix.esports.ui.data.player;

import com.flyco.tablayout.SlidingTabLayout;

public interface ViewPagerSwitcher {
    SlidingTabLayout getTabLayout();
}
