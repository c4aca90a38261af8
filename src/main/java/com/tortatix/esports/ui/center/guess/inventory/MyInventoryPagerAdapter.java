/*
 * Supplies the inventory ViewPager's pages, each a new InventoryFragment whose arguments choose
 * which inventory it lists. With displayType 0 there are two pages, inventory_type 0 then 1. Any
 * other displayType gives one page with inventory_type 1 and display_type 1. getCount and
 * getPageTitle follow the same branches as getItem. setPrimaryItem records the fragment on screen
 * so callers can reach it through getCurrentFragment.
 */
package com.tortatix.esports.ui.center.guess.inventory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.tortatix.esports.R;

public class MyInventoryPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Holds the application context rather than the one passed in; it is used to instantiate pages
     * and to load title strings.
     */
    private Context mContext;
    /**
     * Stays 0 when the two-argument constructor is used, which selects the two-page layout.
     */
    private int displayType;
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private InventoryFragment currentFragment;

    public MyInventoryPagerAdapter(Context context, FragmentManager fm)
    {
        super(fm);
        mContext = context.getApplicationContext();
    }

    public MyInventoryPagerAdapter(Context context, FragmentManager fm, int displayType)
    {
        super(fm);
        mContext = context.getApplicationContext();
        this.displayType = displayType;
    }

    @Override
    public Fragment getItem(int position)
    {
        Bundle args = new Bundle();
        // Example: with displayType 0, position 1 falls to the default branch and gets
        // inventory_type 1. No higher position is requested, since getCount returns 2.
        if (displayType == 0)
        {
            switch (position)
            {
                case 0: //766背包
                    args.putInt("inventory_type", 0);
                    return Fragment.instantiate(mContext, InventoryFragment.class.getName(), args);

                default: //steam背包
                    args.putInt("inventory_type", 1);
                    return Fragment.instantiate(mContext, InventoryFragment.class.getName(), args);
            }
        }
        else
        {
            args.putInt("inventory_type", 1);
            // display_type is only put here, so pages built in the two-page layout carry no
            // display_type key.
            args.putInt("display_type", 1);  //只展示steam背包中的列表
            return Fragment.instantiate(mContext, InventoryFragment.class.getName(), args);
        }
    }

    /**
     * Must agree with the branches in getItem and getPageTitle, or the pager asks for pages that
     * do not match their titles.
     */
    @Override
    public int getCount()
    {
        if (displayType == 0)
            return 2;
        else
            return 1;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        if (displayType == 0)
        {
            switch (position)
            {
                case 0:
                    return mContext.getString(R.string.inventory_766);
                default:
                    return mContext.getString(R.string.inventory_steam);
            }
        }
        else
            return mContext.getString(R.string.inventory_steam);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // The cast holds because getItem only ever instantiates InventoryFragment.
        currentFragment = (InventoryFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public InventoryFragment getCurrentFragment()
    {
        return currentFragment;
    }
}
