/*
 * Hosts the inventory history screen by placing a new InventoryHistoryFragment into content_frame
 * of the guess-center layout.
 */
package com.tortatix.esports.ui.center.guess.inventoryhistory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;

public class InventoryHistoryActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_center_layout);

        // Runs on every creation, including recreation with saved state, so any restored fragment
        // in content_frame is replaced by a fresh one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,
                        Fragment.instantiate(this, InventoryHistoryFragment.class.getName()))
                .commit();
    }
}
