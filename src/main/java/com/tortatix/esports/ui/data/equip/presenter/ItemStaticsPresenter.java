/*
 * Lists hero statistics for a single item id, reusing BaseSortPresenter's fetch-sort-bind flow
 * with use rate and win rate as the two sort keys. Rows are inflated here into ItemSortViewHolder,
 * which carries a second progress bar so both rates can be drawn, and onBind fills only holders of
 * that type. getMaxUseRate lazily caches the largest use rate across mModels in mMaxUseRate. The
 * click listener it supplies opens the hero detail screen for the tapped model.
 */
package com.tortatix.esports.ui.data.equip.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;
import com.tortatix.esports.ui.widget.recyclerview.OnRecyclerItemClickListenerSimple1;

import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import rx.Observable;

public class ItemStaticsPresenter extends BaseSortPresenter<HeroModel> {
    private String mId;
    /**
     * A negative value means the maximum has not been computed yet; once it is set, later calls
     * return it without rescanning.
     */
    private double mMaxUseRate = -1;

    public ItemStaticsPresenter(Contract.SortView mView, String id) {
        super(mView);
        mId = id;
        mOrderKey = "useRate";
    }

    @Override
    protected RankComparator<HeroModel> initComparator() {
        return new RankComparator<HeroModel>() {
            @Override
            protected int getFirstKeySort(HeroModel lhs, HeroModel rhs) {
                return PwrdUtil.sortAttr(mOrderType, lhs.winRate, lhs.useRate, rhs.winRate, rhs.useRate);
            }

            @Override
            protected int getSecondKeySort(HeroModel lhs, HeroModel rhs) {
                return PwrdUtil.sortAttr(mOrderType*100, lhs.useRate, lhs.winRate, rhs.useRate, rhs.winRate);
            }

        };
    }

    @Override
    public void sortByFirstKey(CRadioButton.CheckState status) {
        String newKey = "useRate";
        // An ascending check maps to -1 and any other state to 1; the key is always useRate,
        // whatever the current one is.
        sort(newKey, status == CRadioButton.CheckState.ASC_CHECKED ? -1 : 1);
    }

    @Override
    public void sortBySecondKey(CRadioButton.CheckState status) {
        String newKey = "winRate";
        sort(newKey, status == CRadioButton.CheckState.ASC_CHECKED ? -1 : 1);
    }

    @Override
    protected Observable<CommonListResult<HeroModel>> getDataObservable() {
        return DataNetHelper.getSafeInstance(getView().getContext()).getItemStatics(mId, mDataRangeType, mOrderKey, mOrderType, 1, 300);
    }

    @Override
    protected String getTag() {
        // Returns the same fixed string as getTagPrefix, so unlike the rank list, the tag does not
        // change with the range type or the item id.
        return "self/item/usedAnalyse/{id}";
    }

    @Override
    protected String getTagPrefix() {
        return "self/item/usedAnalyse/{id}";
    }

    @Override
    protected OnRecyclerItemClickListenerSimple1 getOnRecyclerItemClickListener() {
        return new OnRecyclerItemClickListenerSimple1() {
            @Override
            public void onItemClick(int position) {
                HeroDetailActivity.start(getView().getContext(), (HeroModel) getModel(position));
            }
        };

    }

    public double getMaxUseRate() {
        if (mMaxUseRate < 0) {
            // Collections.max throws NoSuchElementException on an empty list, so this must run
            // only after models are loaded.
            HeroModel max = Collections.max(mModels, new Comparator<HeroModel>() {
                @Override
                public int compare(HeroModel lhs, HeroModel rhs) {
                    return PwrdUtil.sortAttr(-100, lhs.useRate, rhs.useRate);
                }
            });
            mMaxUseRate = max.useRate;
        }
        // Returns 1 instead of a zero or negative maximum, so the result is always positive. For
        // example, rates 0.12 and 0.30 return 0.30; if all rates are zero the method returns 1,
        // and the 0 is cached.
        return mMaxUseRate > 0? mMaxUseRate : 1;

    }

    @Override
    protected void onBind(CommonSortViewHolder holder1, HeroModel model) {
        ItemSortViewHolder holder = null;
        // The fields used below are redeclared in ItemSortViewHolder and hide those of
        // CommonSortViewHolder, so a cast is needed; any other holder type is left unbound.
        if (holder1 instanceof ItemSortViewHolder) {
            holder = (ItemSortViewHolder) holder1;
        }
        if (holder != null) {
            ImageLoader.getInstance(getView().getContext())
                    .loadCenterCropImageCircle(model.getSquareIcon(),
                            holder.icon, R.drawable.data_default_img);
            holder.firstTv.setText(model.name);
            // Use rate is formatted to two decimals in the default locale; for example, 0.1234
            // becomes "12.34%".
            holder.secTv.setText(String.format(Locale.getDefault(), "%.2f", model.useRate*100)+ "%");
            holder.thirdTv.setText(PwrdUtil.decimalToPer(model.winRate*100));
            // Both bars take the rate times 10000; for example, a win rate of 0.5 sets 5000.
            holder.progressBar.setProgress((int) (model.useRate * 10000));
            holder.secProgressBar.setProgress((int) (model.winRate * 10000));
        }
    }

    @Override
    protected CommonSortViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Built with the one-argument constructor, so the holder installs no click handler of its
        // own.
        return new ItemSortViewHolder(inflater.inflate(R.layout.layout_item_rank_list_item, parent, false));
    }

    /**
     * Row holder for the two-bar layout. Its view fields hide the base holder's fields of the same
     * names, and it adds secProgressBar.
     */
    public class ItemSortViewHolder extends CommonSortViewHolder{
        public ImageView icon;
        public TextView firstTv;
        public TextView secTv;
        public TextView thirdTv;
        public ProgressBar progressBar;
        public ProgressBar secProgressBar;

        private OnRecyclerItemClickListenerSimple1 listenerSimple1;

        public ItemSortViewHolder(View itemView) {
            this(itemView, null);
        }

        public ItemSortViewHolder(View itemView, OnRecyclerItemClickListenerSimple1 listenerSimple1) {
            super(itemView);
            this.listenerSimple1 = listenerSimple1;
            icon = (ImageView) itemView.findViewById(R.id.avatarIcon);
            firstTv = (TextView) itemView.findViewById(R.id.firstTv);
            secTv = (TextView) itemView.findViewById(R.id.secondTv);
            thirdTv = (TextView) itemView.findViewById(R.id.thirdTv);
            // progressBar is bound to the view with id secProgressBar, and secProgressBar to
            // thirdProgressBar, so the use-rate bar is the layout's second bar.
            progressBar = (ProgressBar) itemView.findViewById(R.id.secProgressBar);
            secProgressBar = (ProgressBar) itemView.findViewById(R.id.thirdProgressBar);
            if (this.listenerSimple1 != null) {
                itemView.setOnClickListener(new RxSafeOnClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // The position is read at click time, so it reflects the row's current
                        // adapter position.
                        ItemSortViewHolder.this.listenerSimple1.onItemClick(getAdapterPosition());
                    }
                });
            }
        }


    }


}
