/*
 * Item page of the hero detail screen: a BaseSortFragment list whose title and two sort-option
 * labels come from string resources, with a HeroItemPresenter for one hero id behind it. init
 * stores the id in the arguments, and getArgumentsExtra reads it back. initPresenter relies on
 * that read having happened first, since it passes mId to the presenter.
 */
package com.tortatix.esports.ui.data.hero.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.data.base.Contract;
import com.tortatix.esports.ui.data.base.view.BaseSortFragment;
import com.tortatix.esports.ui.data.hero.presenter.HeroItemPresenter;

public class HeroItemFragment extends BaseSortFragment {
    private HeroItemPresenter mPresenter;
    private String mId;

    public static Fragment init(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return Fragment.instantiate(context, HeroItemFragment.class.getCanonicalName(), bundle);
    }

    @Override
    protected void getArgumentsExtra(Bundle bundle) {
        if (this.getArguments() != null) {
            mId = this.getArguments().getString("id");
        }
    }

    @Override
    protected Contract.SortPresenter initPresenter() {
        // Created once, then the same presenter is returned on later calls.
        if (mPresenter == null) {
            mPresenter = new HeroItemPresenter(this, mId);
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
