/*
 * Groups the presenter and view interfaces for two match screens. The first is a paged list that
 * loads further and earlier data and can switch between all and upcoming matches. The second is a
 * ranking detail screen that switches between data types. Each view exposes its RecyclerView so
 * the presenter can drive it.
 */
package com.tortatix.esports.ui.data.match;

import android.support.v7.widget.RecyclerView;

import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.LoadingView;

/**
 * Description: 比赛
 */

public class MatchContract {
    public interface GlobalPresenter extends IPresenter {
        /**
         * Fixed page size of 20 made available to every implementation of this presenter;
         * interface fields are implicitly public static final.
         */
        public static final int PAGE_SIZE = 20;

        void initData();

        /**
         * 加载更多
         */
        void loadNextData();

        /**
         * 加载更早
         */
        void loadPreData();

        /**
         * 查看全部赛事
         */
        void seeAllMatch();

        /**
         * 查看即将开始
         */
        void seeOnGoingMatch();
    }

    public interface GlobalView extends LoadingView {

        /**
         * 没有更早数据
         */
        void loadNoPre();

        /**
         * 加载更早完成
         */
        void loadPreComplete();

        /**
         * 加载更早失败
         */
        void loadPreError();

        /**
         * 停留在当前位置
         */
        void scroll2OkPos(int groupStartPos);

        /**
         * 获取RecycleView
         *
         * @return RecycleView
         */
        RecyclerView getRecycler();

    }

    public interface DataRankDetailPresenter extends IPresenter {
        /**
         * Indices accepted by switchDataType, one per ranking data type, running from 0 to 6.
         */
        int POSITION_KDA = 0;
        int POSITION_KILL_SOLDIERS = 1;
        int POSITION_LEVEL = 2;
        int POSITION_EXP_PER_MIN = 3;
        int POSITION_GOLD_PER_MIN = 4;
        int POSITION_GOLD_LEFT = 5;
        int POSITION_GOLD = 6;

        void initData();

        void switchDataType(int position);
    }

    public interface DataRankDetailView extends LoadingView {

        /**
         * 获取RecycleView
         *
         * @return RecycleView
         */
        RecyclerView getRecycler();

        /**
         * 设置抽屉是否可见
         */
        void setFolderVisible(boolean visivle);

        /**
         * Title text for the ranking detail screen, set through the view by its presenter.
         */
        void setTitle(String title);

        RecyclerView getFolderRecycler();

    }

}
