/*
 * Declares view and presenter interfaces for two screens. One is a match schedule that pages in
 * both directions and is served by BaseGameInfoPresenter. The other is a ranking list filtered by
 * day range and sorted locally, served by BaseSortPresenter.
 */
package com.tortatix.esports.ui.data.base;

import android.support.v7.widget.RecyclerView;

import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.LoadingView;
import com.tortatix.esports.bean.data.MatchSeries;
import com.tortatix.esports.ui.data.career.view.team.GameInfoAdapter;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;

import java.util.List;

public class Contract {

    /**
     * The loadPre callbacks report the state of loading earlier data at the top of the list.
     * Loading later data is reported through the load-more callbacks, which BaseGameInfoPresenter
     * calls on the LoadingView side.
     */
    public interface InfoView extends LoadingView {

        void loadPre();

        void loadPreComplete();

        void loadNoPre();

        void loadPreError();

        GameInfoAdapter getAdapter();

        RecyclerView getRecycler();

        /**
         * Used by the presenters to reach the list and its adapter directly, so they can notify
         * changes and scroll after each load.
         */
        void refreshFragment();

        void showRefreshHeader();

        void scroll2Position(int position);

        void scroll2Today();
    }

    public interface InfoPresenter extends IPresenter {

        int PAGE_SIZE = 20;

        void loadPreData();

        void loadNextData();

        void refreshData();

        List<MatchSeries> getSeriesList();
    }

    public interface SortView extends LoadingView {

        void check(int position);

        RecyclerView getRecycler();
    }

    public interface SortPresenter extends IPresenter {

        /**
         * These day-range values start at 1. BaseSortPresenter.queryByDataRange maps a zero-based
         * tab position to them by adding one, so position 0 becomes TYPE_DAY7.
         */
        int TYPE_DAY7 = 1;
        int TYPE_DAY30 = 2;
        int TYPE_DAY90 = 3;

        int PAGE_SIZE = 300;

        /**
         * 查询指定日期内的数据 {@link #TYPE_DAY7},{@link #TYPE_DAY30},{@link #TYPE_DAY90}
         */
        void queryByDataRange(int pos);

        /**
         * 更新数据
         */
        void refreshData();

        /**
         * 以第一个key排序
         */
        void sortByFirstKey(CRadioButton.CheckState checkState);

        /**
         * 以第二个key排序
         */
        void sortBySecondKey(CRadioButton.CheckState checkState);
    }
}
