/*
 * Provides the hero-specific parts of a sortable item ranking for BaseSortPresenter. The request
 * fetches page 1, up to 300 rows, of items used with hero mId, using the inherited data range,
 * order key and order type. The cache tag combines the hero id and range. Rows are bound with a
 * circular icon, win rate, game count and progress, and clicks open item detail. The comparator
 * sorts on two keys.
 */
package com.tortatix.esports.ui.data.hero.presenter;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.CommonListResult;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.base.Contract;
import com.tortatix.esports.ui.data.base.presenter.BaseSortPresenter;
import com.tortatix.esports.ui.data.equip.model.ItemRankModel;
import com.tortatix.esports.ui.data.equip.view.ItemDetailHomeActivity;
import com.tortatix.esports.ui.data.hero.view.CommonSortViewHolder;
import com.tortatix.esports.ui.widget.recyclerview.OnRecyclerItemClickListenerSimple1;

import rx.Observable;

public class HeroItemPresenter extends BaseSortPresenter<ItemRankModel> {
    private String mId;
    public HeroItemPresenter(Contract.SortView view,String id) {
        super(view);
        this.mId  = id;
        // The list sorts by games until the user picks another key.
        mOrderKey = "games";
    }

    @Override
    protected Observable<CommonListResult<ItemRankModel>> getDataObservable() {
        return DataNetHelper.getSafeInstance(getView().getContext())
                .getHeroItems(mId,mDataRangeType,mOrderKey,mOrderType,1,300);
    }

    @Override
    protected String getTagPrefix() {
        // The "{id}" text stays literal and the hero id is appended after it; for id 12 the prefix
        // is "self/hero/usedAnalyse/{id}_12".
        return "self/hero/usedAnalyse/{id}_" + mId;
    }

    @Override
    protected String getTag() {
        // The range is appended so that each data range gets its own tag under the same hero
        // prefix.
        return getTagPrefix() + "_" + mDataRangeType;
    }

    @Override
    protected OnRecyclerItemClickListenerSimple1 getOnRecyclerItemClickListener() {
        return new OnRecyclerItemClickListenerSimple1() {
            @Override
            public void onItemClick(int position) {
                ItemDetailHomeActivity
                        .start(getView().getContext(),
                                getModel(position));
            }
        };
    }

    @Override
    protected void onBind(CommonSortViewHolder viewHolder, ItemRankModel model) {
        ImageLoader.
                getInstance(getView().getContext())
                .loadCenterCropImageCircle(model.getSquareIcon(), viewHolder.icon, R.drawable.data_default_img);
        viewHolder.firstTv.setText(model.name);

        // winRate is a fraction; 0.534 is passed on as 53.4.
        viewHolder.secTv.setText(PwrdUtil.decimalToPer(model.winRate * 100));
        viewHolder.thirdTv.setText(PwrdUtil.get10ThousandCount(model.games));
        // Scaling by 10000 keeps two decimals of the percentage as an integer; 0.534 becomes
        // progress 5340.
        viewHolder.progressBar.setProgress((int) (model.winRate * 10000));
    }

    @Override
    protected RankComparator<ItemRankModel> initComparator() {
        return new RankComparator<ItemRankModel>() {
            @Override
            protected int getFirstKeySort(ItemRankModel lhs, ItemRankModel rhs) {
                // The first key passes win rate then games for each side to sortAttr. The second
                // key swaps that order to put games first.
                return sortAttr(lhs.winRate,lhs.games,rhs.winRate,rhs.games);
            }

            @Override
            protected int getSecondKeySort(ItemRankModel lhs, ItemRankModel rhs) {
                return sortAttr(lhs.games,lhs.winRate,rhs.games,rhs.winRate);
            }
        };
    }
}
