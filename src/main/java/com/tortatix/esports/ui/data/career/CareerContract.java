/*
 * Declares the view and presenter interfaces for the career screens, grouped as nested types of
 * one holder class. Each screen pairs a view, which exposes its RecyclerView or fills in header
 * data, with a presenter that drives refresh, paging and sorting. BaseView and BasePresenter give
 * every list screen the same refresh, load-more and recycler hooks, while the home pair handles
 * basic info, comment and focus state.
 */
package com.tortatix.esports.ui.data.career;

import android.support.v7.widget.RecyclerView;

import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.LoadingView;
import com.tortatix.esports.base.frame.MVPView;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;

public class CareerContract {

    public interface BaseView extends LoadingView {
        RecyclerView getRecycler();
    }

    public interface BasePresenter extends IPresenter {
        /**
         * Constant page size shared by every presenter extending BasePresenter; interface fields
         * are implicitly public static final, so one screen cannot change it for itself.
         */
        int PAGE_SIZE = 20;
        void refreshData();
        void loadMoreData();
    }

    public interface PlayerView extends BaseView{
        void showRefreshHeader();
    }

    public interface PlayerPresenter extends BasePresenter{
        void setPosition(int position);
    }

    public interface PlayerHeroView extends BaseView {

    }

    public interface PlayerHeroPresenter extends BasePresenter{
        void sortPickRate(CRadioButton.CheckState checkState);
        void sortWinRate(CRadioButton.CheckState checkState);
        void sortKDA(CRadioButton.CheckState checkState);
        void sortGames(CRadioButton.CheckState checkState);
        /**
         * Re-declared as an override only; it adds nothing to the contract of
         * BasePresenter.refreshData.
         */
        @Override
        void refreshData();
    }

    /**
     * Joins the comment and focus callbacks of HomeView with the loading states of LoadingView.
     */
    public interface PlayerHomeView extends HomeView,LoadingView{
        void fillData(String broadcastNum, String cheerNum, String broadcastHeat, String socialTag, String birthday, String nickName, String describe);
        void initCareer(String bgUrl);
    }

    public interface BpPresenter extends BasePresenter{
        void setDataRange(int tag);
        void setBpType(int tag);
        void sortPickRate(CRadioButton.CheckState checkState);
        void sortWinRate(CRadioButton.CheckState checkState);
        void sortDependency(CRadioButton.CheckState checkState);
    }

    public interface HomeView extends MVPView {
        void setComment(String comment);
        void setFocus(boolean isFocus);
    }

    public interface HomePresenter extends IPresenter{
        void getBasicInfo();
        void comment();
        void focus();
    }
}
