/*
 * Loads the heroes related to one hero, in one of two relation kinds picked by mType, and lists
 * them in a RecyclerView whose rows open that hero's detail screen on tap. start must run first:
 * it builds the adapter over the shared mHeroes list, attaches it, shows loading and makes the
 * first request. refreshData replaces the list's contents from the network using the current type,
 * order key and order type. The sort methods only reorder the loaded list in place through
 * RestrainComparator and refresh the adapter without fetching. Their key and order type are kept,
 * so the next fetch asks for the same order.
 */
package com.tortatix.esports.ui.data.hero.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tools.utils.ResourceUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.hero.HeroContract;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.CommonSortViewHolder;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;
import com.tortatix.esports.ui.widget.recyclerview.OnRecyclerItemClickListenerSimple1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

public class HeroRestrainPresenter extends RxPresenter implements HeroContract.RestrainPresenter {
    private HeroContract.RestrainView mView;

    /**
     * The same list object is handed to the adapter, so it is cleared and refilled, never
     * reassigned; a new list here would leave the adapter showing the old one.
     */
    private List<HeroModel> mHeroes;
    private Adapter mAdapter;
    private RestrainComparator mComparator;

    /**
     * 1: restrain heroes, 2: cooperate heroes
     */
    private int mType;
    private String mHeroId;
    /**
     * Sent with every fetch and overwritten by the sort methods, so a type switch after sorting
     * requests the last chosen order.
     */
    private String mOrderKey;
    private int mOrderType;

    public HeroRestrainPresenter(HeroContract.RestrainView view, String heroId) {
        mView = view;
        mHeroId = heroId;


        // Starts on relation type 1, ordered by "index" with order type 1.
        mType = 1;
        mOrderKey = "index";
        mOrderType = 1;

        mHeroes = new ArrayList<>();
        mComparator = new RestrainComparator();
    }

    @Override
    public void start() {
        super.start();

        // mAdapter is only set here, and the success callback and both sort methods call it, so
        // start must run before any of them.
        mAdapter = new Adapter(getView().getContext(), mHeroes);
        getView().getRecycler().setAdapter(mAdapter);

        getView().loading();
        refreshData();
    }

    @Override
    public void refreshData() {
        // The subscription is registered through addSubscription so its lifetime is handled by
        // RxPresenter.
        Subscription subscription = DataNetHelper.getSafeInstance(getView().getContext()).getHeroRelations(mHeroId, mType,
                mOrderKey, mOrderType, 1, 500)
                .subscribe(new SimpleListNetSubscriber<HeroModel>(getView(), "self/hero/relations/{id}") {
                    @Override
                    protected void success(List<HeroModel> list, String msg, int totalPage,
                                           String lastId, boolean hasMore) {
                        super.success(list, msg, totalPage, lastId, hasMore);

                        // A null or empty result shows the empty state and leaves mHeroes and the
                        // adapter as they were.
                        if (PwrdUtil.isCollectionEmpty(list)) {
                            HeroRestrainPresenter.this.mView.loadEmpty();
                        } else {
                            // Replaces the contents in place, in the order the server returned
                            // them.
                            mHeroes.clear();
                            mHeroes.addAll(list);
                            mAdapter.notifyDataSetChanged();

                            HeroRestrainPresenter.this.mView.loadSuc();
                            HeroRestrainPresenter.this.mView.refreshComplete();
                        }
                    }

                    @Override
                    protected void fail(int errCode, String errMsg) {
                        super.fail(errCode, errMsg);

                        // Still loading means a first load or a type switch, so the error message
                        // is shown; otherwise a refresh failed and only the refresh indicator is
                        // ended, keeping the current rows.
                        if (HeroRestrainPresenter.this.getView().isLoading()) {
                            HeroRestrainPresenter.this.getView().loadFail(errMsg);
                        } else {
                            HeroRestrainPresenter.this.getView().refreshComplete();
                        }
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void consumeObservable(RxEvent event) {
    }

    @Override
    public void selectCooperateHero() {
        // Choosing the type already shown does nothing; otherwise loading is shown first, so a
        // failed fetch goes to the loadFail branch.
        if (mType != 2) {
            mType = 2;
            getView().loading();
            refreshData();
        }
    }

    @Override
    public void selectRestrainHero() {
        if (mType != 1) {
            mType = 1;
            getView().loading();
            refreshData();
        }
    }

    @Override
    public void sortIndex(int status) {
        // status becomes the order type given to PwrdUtil.sortAttr, which decides what each value
        // means.
        mOrderKey = "index";
        mOrderType = status;

        mComparator.setParams(mOrderKey, mOrderType);
        Collections.sort(mHeroes, mComparator);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void sortWinRate(int status) {
        mOrderKey = "winRate";
        mOrderType = status;

        mComparator.setParams(mOrderKey, mOrderType);
        Collections.sort(mHeroes, mComparator);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public HeroContract.RestrainView getView() {
        return mView;
    }

    @Override
    public void finish() {
    }

    /**
     * Compares two heroes with PwrdUtil.sortAttr, passing the chosen key's values first and the
     * other key's values second. An unknown or unset key returns 0 for every pair, and since
     * Collections.sort is stable the list then keeps its order.
     */
    private static class RestrainComparator implements Comparator<HeroModel> {
        private String orderKey;
        private int orderType;

        public void setParams(String orderKey, int orderType) {
            this.orderKey = orderKey;
            this.orderType = orderType;
        }

        @Override
        public int compare(HeroModel lhs, HeroModel rhs) {
            int result = 0;

            if ("winRate".equals(orderKey)) {
                result = PwrdUtil.sortAttr(orderType, lhs.winRate, lhs.index, rhs.winRate, rhs.index);
            } else if ("index".equals(orderKey)) {
                result = PwrdUtil.sortAttr(orderType, lhs.index, lhs.winRate, rhs.index, rhs.winRate);
            }
            return result;
        }
    }

    /**
     * Reads the presenter's list by reference, so any change to mHeroes appears after
     * notifyDataSetChanged.
     */
    private class Adapter extends RecyclerView.Adapter<CommonSortViewHolder> {
        private List<HeroModel> heroes;
        private Context context;

        public Adapter(Context context, List<HeroModel> heroes) {
            this.context = context;
            this.heroes = heroes;
        }

        @Override
        public CommonSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // The click handler looks the hero up at click time in the shared list, so it follows
            // later sorts, and starts the detail screen with the context given at construction.
            return new CommonSortViewHolder(inflater.inflate(R.layout.layout_common_rank_list_item, parent, false), new OnRecyclerItemClickListenerSimple1() {
                @Override
                public void onItemClick(int position) {
                        HeroDetailActivity.start(context, heroes.get(position));
                }
            });
        }

        @Override
        public void onBindViewHolder(CommonSortViewHolder holder, int position) {
            Context context = holder.itemView.getContext();

            HeroModel model = heroes.get(position);

            holder.firstTv.setText(model.name);

            double index = model.index;
            // Four decimals, with "+" only when index is above zero: 0.0123 gives "+0.0123", -0.05
            // gives "-0.0500", 0 gives "0.0000".
            holder.secTv.setText((index > 0 ? "+" : "") + String.format(Locale.getDefault(), "%.4f", index));
            // winRate is a fraction scaled to a percent first, so 0.523 is passed as 52.3.
            holder.thirdTv.setText(PwrdUtil.decimalToPer(model.winRate * 100));

            // A positive index colours the text red; zero or negative colours it green, and the
            // same test picks the progress drawable below.
            holder.secTv.setTextColor(index > 0 ? context.getResources().getColor(R.color.red_f43954) :
                    context.getResources().getColor(R.color.green_00ff02));

            holder.progressBar.setProgressDrawable(index >  0 ? ResourceUtil.getDrawable(context, R.drawable.webview_progress) :
                    ResourceUtil.getDrawable(context, R.drawable.green_progress));

            // The bar shows the size of index scaled by 10000 and cut toward zero: 0.0123 gives
            // 123, and -0.05 gives -500, made 500 by the next line.
            int progress = (int) (10000 * index);
            progress = progress < 0 ? -1 * progress : progress;
            holder.progressBar.setProgress(progress);

            ImageLoader.getInstance(context).loadCenterCropImageCircle(context, model.getRectIcon(), holder.icon, R.drawable.data_default_img);
        }

        @Override
        public int getItemCount() {
            return heroes.size();
        }
    }
}
