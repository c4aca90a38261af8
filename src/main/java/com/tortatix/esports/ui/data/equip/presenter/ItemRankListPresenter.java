/*
 * Supplies an item ranking list to the shared sort-list flow of BaseSortPresenter. It fetches
 * ranked items from the data service, orders them with a two-key comparator and binds each row to
 * icon, name, win rate and games count. The click listener it supplies opens the item detail
 * screen for the tapped model.
 */
package com.tortatix.esports.ui.data.equip.presenter;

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

public class ItemRankListPresenter extends BaseSortPresenter<ItemRankModel> {

    public ItemRankListPresenter(Contract.SortView mView) {
        super(mView);
        // Games is the initial order key sent with the first request; mOrderType and
        // mDataRangeType come from the base class.
        mOrderKey = "games";
    }

    @Override
    protected RankComparator<ItemRankModel> initComparator() {
        return new RankComparator<ItemRankModel>() {
            @Override
            protected int getFirstKeySort(ItemRankModel lhs, ItemRankModel rhs) {
                // Win rate is passed as the primary attribute and games as the secondary one; the
                // second key swaps the two.
                return sortAttr(lhs.winRate, lhs.games, rhs.winRate, rhs.games);
            }

            @Override
            protected int getSecondKeySort(ItemRankModel lhs, ItemRankModel rhs) {
                return sortAttr(lhs.games, lhs.winRate, rhs.games, rhs.winRate);
            }

        };
    }

    @Override
    protected Observable<CommonListResult<ItemRankModel>> getDataObservable() {
        // Sends the current range, order key and order type, with the fixed arguments 1 and 300.
        return DataNetHelper.getSafeInstance(getView().getContext()).getItemRankList(mDataRangeType, mOrderKey, mOrderType, 1, 300);
    }

    @Override
    protected String getTag() {
        // The tag varies with the range type, so each range gets its own tag; for example, a range
        // type of 2 gives "self/item/rank_2".
        return getTagPrefix() + "_" + mDataRangeType;
    }

    @Override
    protected String getTagPrefix() {
        return "self/item/rank";
    }

    @Override
    protected OnRecyclerItemClickListenerSimple1 getOnRecyclerItemClickListener() {
        return new OnRecyclerItemClickListenerSimple1() {

            @Override
            public void onItemClick(int position) {
                ItemDetailHomeActivity.start(getView().getContext(), (ItemRankModel) getModel(position));
            }
        };
    }

    @Override
    protected void onBind(CommonSortViewHolder holder, ItemRankModel model) {
        ImageLoader.getInstance(getView().getContext())
                .loadCenterCropImageCircle(model.getSquareIcon(),
                        holder.icon, R.drawable.data_default_img);
        holder.firstTv.setText(model.name);
        // winRate is a fraction, so it is scaled to a percentage before formatting.
        holder.secTv.setText(PwrdUtil.decimalToPer(model.winRate*100));
        holder.thirdTv.setText(model.getGamesStr());
        // Scaling by 10000 keeps two decimals of the percentage as an integer; for example, a win
        // rate of 0.5234 gives progress 5234.
        holder.progressBar.setProgress((int) (model.winRate * 10000));
    }

}
