/*
 * Groups the view and presenter interfaces for the hero screens. The detail screen receives a
 * filled HeroModel and a comment count. The restrain/cooperate list is driven by sort, selection
 * and refresh calls. The player statistics list is paged through refresh and load-more calls.
 * Views extend LoadingView or MVPView, and presenters extend IPresenter.
 */
package com.tortatix.esports.ui.data.hero;

import android.support.v7.widget.RecyclerView;

import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.LoadingView;
import com.tortatix.esports.base.frame.MVPView;
import com.tortatix.esports.ui.data.hero.model.HeroModel;

public class HeroContract {
    public interface HomeView extends MVPView {

    }

    public interface DetailView extends LoadingView {
        void fillData(HeroModel model);

        void setComment(String count);
    }

    public interface DetailPresenter extends IPresenter {
        /**
         * 查看评论
         * */
        void comment();

        /**
         * 获取英雄的基本信息
         * */
        void getHeroBasicInfo();
    }

    public interface RestrainView extends LoadingView {
        RecyclerView getRecycler();
    }

    public interface RestrainPresenter extends IPresenter{
        /**
         * Selector values for the two list modes: restraining heroes and cooperating heroes.
         */
        public static final int RESTRAIN = 1;
        public static final int COOPERATE = 2;
        public static final int PAGE_SIZE = 500;

        void sortIndex(int order);

        void sortWinRate(int order);

        void selectRestrainHero();

        void selectCooperateHero();

        void refreshData();
    }

    public interface StaticView extends LoadingView{
        LoadMoreRecyclerView getRecycler();
    }

    public interface StaticPresenter extends IPresenter {
        /**
         * HeroPlayerStaticsPresenter requests this many rows per page, and a load-more page with
         * fewer rows ends paging.
         */
        int PAGE_SIZE = 20;
        void refreshData();

        void loadMoreData();

        void setVersionId(String versionId);
    }
}
