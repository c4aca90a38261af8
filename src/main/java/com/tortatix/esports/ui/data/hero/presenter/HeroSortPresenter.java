/*
 * Gives BaseSortPresenter the hero rank list's parts: the request for the data, the tag strings,
 * row binding, the two comparison keys and the row click handler. mType picks which rank list is
 * requested and is built into the tag. mDataRangeType, mOrderKey and mOrderType belong to the base
 * class, with the order key started here at "games".
 */
package com.tortatix.esports.ui.data.hero.presenter;

import android.content.Context;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.CommonListResult;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.base.Contract;
import com.tortatix.esports.ui.data.base.presenter.BaseSortPresenter;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.CommonSortViewHolder;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;
import com.tortatix.esports.ui.widget.recyclerview.OnRecyclerItemClickListenerSimple1;

import rx.Observable;

public class HeroSortPresenter extends BaseSortPresenter<HeroModel> {
    private int mType;

    /**
     * One listener serves every row, fetching the model for the clicked position through getModel.
     */
    private OnRecyclerItemClickListenerSimple1 listenerSimple1 = new OnRecyclerItemClickListenerSimple1() {
        @Override
        public void onItemClick(int position) {
            HeroDetailActivity.start(getView().getContext(), getModel(position));
        }
    };


    public HeroSortPresenter(Contract.SortView view, int type) {
        super(view);

        mType = type;
        mOrderKey = "games";
    }

    @Override
    protected Observable<CommonListResult<HeroModel>> getDataObservable() {
        // Requests the rank list for mType with the base class's current range, key and order
        // type.
        return DataNetHelper.getSafeInstance(getView().getContext()).getHeroRankList(mType, mDataRangeType, mOrderKey, mOrderType, 1, 300);
    }

    @Override
    protected String getTagPrefix() {
        return "self/hero/rank_" + mType;
    }

    @Override
    protected String getTag() {
        // Adds the range to the prefix, so type 2 with range 1 gives "self/hero/rank_2_1".
        return getTagPrefix() + "_" + mDataRangeType;
    }

    @Override
    protected void onBind(CommonSortViewHolder holder, HeroModel model) {
        Context context = holder.itemView.getContext();

        ImageLoader.getInstance(context).loadCenterCropImageCircle(context, model.getSquareIcon(), holder.icon, R.drawable.data_default_img);
        holder.firstTv.setText(model.name);
        // Win rate is a fraction scaled to a percent, so 0.5234 is passed as 52.34.
        holder.secTv.setText(PwrdUtil.decimalToPer(model.winRate * 100));
        holder.thirdTv.setText(PwrdUtil.get10ThousandCount(model.games));
        // The bar value is win rate times 10000, cut toward zero: 0.5234 gives 5234.
        holder.progressBar.setProgress((int) (model.winRate * 10000));
    }

    @Override
    protected RankComparator<HeroModel> initComparator() {
        // The first key orders by win rate with games passed as the second pair; the second key
        // swaps them. The base class decides which key is in use.
        return new RankComparator<HeroModel>() {
            @Override
            protected int getFirstKeySort(HeroModel lhs, HeroModel rhs) {
                return sortAttr(lhs.winRate, lhs.games, rhs.winRate, rhs.games);
            }

            @Override
            protected int getSecondKeySort(HeroModel lhs, HeroModel rhs) {
                return sortAttr(lhs.games, lhs.winRate, rhs.games, rhs.winRate);
            }
        };
    }

    @Override
    protected OnRecyclerItemClickListenerSimple1 getOnRecyclerItemClickListener() {
        return listenerSimple1;
    }
}
