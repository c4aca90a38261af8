/*
 * Lists hero statistics for a single item on BaseSortFragment, using its own layout and offering
 * sorting by use rate and by use win rate. The item id travels through the "id" fragment argument
 * that init sets, getArgumentsExtra copies it into mId, and the presenter is built from mId.
 */
package com.tortatix.esports.ui.data.equip.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.data.base.Contract;
import com.tortatix.esports.ui.data.base.view.BaseSortFragment;
import com.tortatix.esports.ui.data.equip.presenter.ItemStaticsPresenter;

public class ItemStaticsFragment extends BaseSortFragment {
    private String mId;

    public static Fragment init(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The fragment is created by class name with the bundle set as its arguments.
        return instantiate(context, ItemStaticsFragment.class.getCanonicalName(), bundle);
    }

    private ItemStaticsPresenter mPresenter;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_item_statics_rank, container, false);
    }

    @Override
    protected void getArgumentsExtra(Bundle bundle) {
        // The argument is read from getArguments() rather than from the passed bundle; without
        // arguments, mId stays null.
        if (getArguments() != null) {
            mId = getArguments().getString("id");
        }
    }

    @Override
    protected Contract.SortPresenter initPresenter() {
        // The presenter takes mId when it is first built and is reused after that, so any later
        // change to mId does not reach it.
        if (mPresenter == null) {
            mPresenter = new ItemStaticsPresenter(this, mId);
        }

        return mPresenter;
    }

    @Override
    protected int getListTitleRes() {
        return R.string.hero;
    }

    @Override
    protected int getFirstRadioTitleRes() {
        return R.string.use_rate;
    }

    @Override
    protected int getSecondRadioTitleRes() {
        return R.string.use_win_rate;
    }
}
