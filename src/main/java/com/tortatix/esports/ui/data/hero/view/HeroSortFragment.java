/*
 * Ranks heroes for a type fixed when the fragment is created, and reuses BaseSortFragment for the
 * list and its two sort radios. This subclass supplies only the layout, the titles for the list
 * and the two radios (win rate and game count), and a HeroSortPresenter built from the type.
 */
package com.tortatix.esports.ui.data.hero.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.data.base.Contract;
import com.tortatix.esports.ui.data.base.view.BaseSortFragment;
import com.tortatix.esports.ui.data.hero.presenter.HeroSortPresenter;

public class HeroSortFragment extends BaseSortFragment {

    private int mType;
    private HeroSortPresenter mPresenter;

    /**
     * The type is stored under "type" and read back in getArgumentsExtra. With no arguments, mType
     * stays 0.
     */
    public static Fragment init(Context context, int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        return Fragment.instantiate(context, HeroSortFragment.class.getCanonicalName(), args);
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hero_rank, container, false);

        return rootView;
    }

    @Override
    protected void getArgumentsExtra(Bundle args) {
        if(getArguments() != null){
            mType = getArguments().getInt("type");
        }
    }

    @Override
    protected Contract.SortPresenter initPresenter() {
        // The presenter is created on the first call and cached after that. It captures mType at
        // that moment, so the arguments must already have been read.
        if(mPresenter == null)
            mPresenter = new HeroSortPresenter(this, mType);
        return mPresenter;
    }

    @Override
    protected int getListTitleRes() {
        return R.string.hero;
    }

    @Override
    protected int getFirstRadioTitleRes() {
        return R.string.win_rate;
    }

    @Override
    protected int getSecondRadioTitleRes() {
        return R.string.game_count;
    }
}
