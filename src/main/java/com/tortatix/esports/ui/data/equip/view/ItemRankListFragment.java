/*
 * Supplies the item ranking list to BaseSortFragment: its presenter, the list header label and the
 * labels of the two sort options (win rate and use count). No arguments are read.
 */
package com.tortatix.esports.ui.data.equip.view;

import android.os.Bundle;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.data.base.Contract;
import com.tortatix.esports.ui.data.base.view.BaseSortFragment;
import com.tortatix.esports.ui.data.equip.presenter.ItemRankListPresenter;

public class ItemRankListFragment extends BaseSortFragment {
    ItemRankListPresenter mPresenter;

    @Override
    protected void getArgumentsExtra(Bundle bundle) {

    }

    @Override
    protected Contract.SortPresenter initPresenter() {
        // Created once and reused on every later call.
        if (mPresenter == null) {
            mPresenter = new ItemRankListPresenter(this);
        }

        return mPresenter;
    }

    @Override
    protected int getListTitleRes() {
        return R.string.item;
    }

    @Override
    protected int getFirstRadioTitleRes() {
        return R.string.win_rate;
    }

    @Override
    protected int getSecondRadioTitleRes() {
        return R.string.use_count;
    }
}
