/*
 * Lets the user pick goods as a bet stake, within limits sent by the server. A refresh asks for
 * the first page with an empty last id and the current sort value. It stores the per-item price,
 * total price and count limits from the reply, and puts the whole reply into a one-row list whose
 * single row holds a grid of all goods. Load-more fetches from the saved last id and appends to
 * that same row. Add and reduce clicks from the grid edit a static selection list, the bottom bar
 * shows its count and sum, and confirm passes the selection on to the bet confirmation screen.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.center.guess.inventory.MyInventoryActivity;
import com.tortatix.esports.ui.home.main.guess.adapter.GuessChooseGoodsGridViewAdapter;
import com.tortatix.esports.ui.home.main.guess.bean.GuessChooseGoodsBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessChooseGoodsBean.Goods;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;

/**
 * 竞猜选择饰品
 */
public class GuessChooseGoodsFragment extends BaseListFragment<GuessChooseGoodsBean> implements
        GuessChooseGoodsGridViewAdapter.OnItemClickListener, View.OnClickListener,
        GuessOrderPopupWindow.OnItemClickListener, TestDataInterface<GuessChooseGoodsBean> {

    private static final String TITLE = "选择投注饰品";
    private static final String TAG = GuessChooseGoodsFragment.class.getName();
    private TextView mCountTextView;
    private TextView mPriceTextView;
    private TextView mConfirmTextView;
    private ListAdapter mListAdapter;

    private GuessOrderPopupWindow mPopupWindow;
    /**
     * Static, so it outlives this instance and can be read through getSelectedGoods(). resetData()
     * clears it when the view is set up, but refreshes and sort changes keep it.
     */
    private static ArrayList<Goods> mSelectedGoods = new ArrayList<>();
    /**
     * Set in initView() before the adapter is built. The static nested ListAdapter has no outer
     * instance, so its grid adapters get this fragment as their click listener through this field.
     */
    private static GuessChooseGoodsFragment mGuessChooseGoodsFragment;

    /**
     * These limits stay 0 until a non-empty refresh fills them, so onAddClick rejects every goods
     * before then. A price above 0 fails the price check, and a price of 0 fails the count check
     * because 0 + 1 > 0.
     */
    private int mGoodsCountMax;
    private float mGoodsPriceMax;
    private float mTotalPriceMax;
    private String mOrder = "0";
    /**
     * Cursor for load-more, taken from the latest reply; a refresh always requests with an empty
     * string instead.
     */
    private String mLastId;

    private LinearLayout mInventory;

    /**
     * Backing list handed to the adapter; moreResultSuccessCallback appends into the goods list of
     * its first element.
     */
    private List<GuessChooseGoodsBean> mListBean = new ArrayList<GuessChooseGoodsBean>(1);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess_choose_goods;
    }

    @Override
    protected void init() {
        initView();

        loadRefreshData();
    }

    private void initView() {
        resetData();
        mGuessChooseGoodsFragment = this;
        setTitleStr(TITLE);

        rightView.setBackgroundResource(R.drawable.guess_order);
        rightView.setOnClickListener(this);
        rightView.setVisibility(View.VISIBLE);

        mCountTextView = (TextView) findViewById(R.id.count);
        mPriceTextView = (TextView) findViewById(R.id.price);
        mConfirmTextView = (TextView) findViewById(R.id.confirmBtn);
        mConfirmTextView.setOnClickListener(this);

        mInventory = (LinearLayout) findViewById(R.id.inventory_layout);
        TextView title = (TextView) findViewById(R.id.empty_text);
        title.setText(getString(R.string.guess_choose_goods_inventory_text1));
        TextView button = (TextView) findViewById(R.id.empty_hint_text);
        button.setText(getString(R.string.guess_choose_goods_inventory_text2));
        button.setOnClickListener(this);
        mInventory.setVisibility(View.GONE);

        mListAdapter = new ListAdapter(getActivity(), mListBean);

        mPopupWindow = new GuessOrderPopupWindow(getActivity(), this);

        initRefreshAndLoadMore(mListAdapter, LoadingHelper.THEME_TYPE.GUESS_THEME);
    }

    private void resetData() {
        mLastId = "";
        mOrder = "0";
        mGoodsCountMax = 0;
        mTotalPriceMax = 0f;
        mGoodsPriceMax = 0f;

        mSelectedGoods.clear();
        mListBean.clear();
    }

    @Override
    protected void loadRefreshData() {
        super.loadRefreshData();
        // The bottom bar is redrawn before the request because the selection survives a refresh,
        // for example after a new sort order is picked.
        refreshBottomView();

        getLoadingHelper().showLoadingView();
        Observable<Result<GuessChooseGoodsBean>> netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().requestGuessChooseGoods("", mOrder);
        netSourceCallback(netSource, true);
    }

    @Override
    protected void loadMoreData() {
        Observable<Result<GuessChooseGoodsBean>> netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().requestGuessChooseGoods(mLastId, mOrder);
        netSourceCallback(netSource, false);
    }

    @Override
    public void refreshResultSuccessCallback(GuessChooseGoodsBean resultBean) {
        loadDataSuccess(resultBean);
    }

    @Override
    public void moreResultSuccessCallback(GuessChooseGoodsBean resultBean) {
        // Appends the new page into the single row's goods list instead of adding a row, so this
        // depends on an earlier refresh having put that row into mListBean.
        mListBean.get(0).getList().addAll(resultBean.getList());
        mListAdapter.notifyDataSetChanged();

        mLastId = resultBean.getLastId();
        isHasMore(mLastId);
    }

    private void loadDataSuccess(GuessChooseGoodsBean resultBean) {
        if (resultBean != null) {
            mRecyclerView.scrollToPosition(0);
            List<Goods> beanList = resultBean.getList();
            // An empty first page shows the inventory prompt and hides the sort button, and the
            // limits and cursor are left unchanged.
            if (beanList.isEmpty()) {
                mInventory.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.GONE);
            } else {
                mInventory.setVisibility(View.GONE);
                rightView.setVisibility(View.VISIBLE);
                mGoodsCountMax = resultBean.getGoodsCountMax();
                mTotalPriceMax = resultBean.getTotalPriceMax();
                mGoodsPriceMax = resultBean.getGoodsPriceMax();
                mLastId = resultBean.getLastId();

                // The whole reply becomes one row, so the adapter draws one grid for all goods
                // instead of one row per goods.
                List<GuessChooseGoodsBean> listBean = new ArrayList<GuessChooseGoodsBean>(1);
                listBean.add(resultBean);

                onRefreshSuccess(listBean);

                isHasMore(mLastId);
            }
        }
    }

    private static class ListAdapter extends BaseRecyclerViewAdapter<GuessChooseGoodsBean> {

        public ListAdapter(Context context, List<GuessChooseGoodsBean> listData) {
            super(context, listData);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_guess_choose_goods_list, parent, false);
            ViewHolder vh = new ViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((ViewHolder) viewHolder).setData(listData.get(position));
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private GridView gridView;

            public ViewHolder(View itemView) {
                super(itemView);

                gridView = (GridView) itemView.findViewById(R.id.gridview);
                gridView.setAdapter(new GuessChooseGoodsGridViewAdapter(mContext, mGuessChooseGoodsFragment));
            }

            /**
             * Each bind hands the row's full goods list to the grid adapter, so pages appended by
             * load-more appear after notifyDataSetChanged().
             */
            public void setData(GuessChooseGoodsBean data) {
                ((GuessChooseGoodsGridViewAdapter) gridView.getAdapter()).setData(data.getList());
            }
        }
    }

    @Override
    public boolean onAddClick(Goods goods) {
        float price = goods.getPrice();
        if (price > mGoodsPriceMax) {
            ToastUtils.getInstance(getActivity()).showToast(String.format(getResources().getString(R.string.guess_choose_goods_tip1), mGoodsPriceMax));
        } else if (getSelectedGoodsTotalPrice() + price > mTotalPriceMax) {
            ToastUtils.getInstance(getActivity()).showToast(String.format(getResources().getString(R.string.guess_choose_goods_tip2), mTotalPriceMax));
        } else {
            if (getSelectedGoodsTotalCount() + 1 > mGoodsCountMax) {
                ToastUtils.getInstance(getActivity()).showToast(String.format(getResources().getString(R.string.guess_choose_goods_tip3), mGoodsCountMax));
            } else {
                for (int i = 0; i < mSelectedGoods.size(); i++) {
                    Goods item = mSelectedGoods.get(i);
                    if (item.getId().equals(goods.getId())) {
                        return false;
                    }
                }
                mSelectedGoods.add(goods);
                refreshBottomView();

                return true;
            }
        }
        return false;
    }

    @Override
    public void onReduceClick(Goods goods) {
        // Matches the selected entry by id rather than by object identity, then redraws the bottom
        // totals.
        for (int i = 0; i < mSelectedGoods.size(); i++) {
            Goods item = mSelectedGoods.get(i);
            if (item.getId().equals(goods.getId())) {
                boolean result = mSelectedGoods.remove(item);
                LogUtils.d(TAG, "remove id:" + goods.getId() + ",result " + result);
            }
        }
        refreshBottomView();
    }

    private float getSelectedGoodsTotalPrice() {
        // Each float price goes through its decimal string into BigDecimal, so the sum follows the
        // shown digits: 1.5 and 2.25 give 3.75. The result is turned back into a float for the
        // limit check and the bottom bar.
        BigDecimal sum = new BigDecimal(0);
        for (int i = 0; i < mSelectedGoods.size(); i++) {
            Goods item = mSelectedGoods.get(i);
            BigDecimal price = new BigDecimal(item.getPrice() + "");
            sum = sum.add(price);
        }
        return sum.floatValue();
    }

    private int getSelectedGoodsTotalCount() {
        return mSelectedGoods.size();
    }

    private void refreshBottomView() {
        // Shows the count and summed price of the current selection; this runs after each add or
        // remove and at the start of each refresh.
        mCountTextView.setText(getSelectedGoodsTotalCount() + "");
        mPriceTextView.setText("$ " + getSelectedGoodsTotalPrice());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmBtn:
                // Confirming with nothing selected only shows a tip. Otherwise the fragment's own
                // arguments and the selection list go on to the confirm screen.
                if (mSelectedGoods.isEmpty()) {
                    ToastUtils.getInstance(getActivity()).showToast(getResources().getString(R.string.guess_choose_goods_tip4));
                } else {
                    GuessConfirmBetActivity.start(getActivity(), 110, getArguments(), mSelectedGoods);
                }
                break;

            case R.id.empty_hint_text:
                startActivity(new Intent(getActivity(), MyInventoryActivity.class));
                break;

            case R.id.right_view:
                // Opens the sort popup under the title bar's right button. Each of its three
                // callbacks below sets mOrder and starts a fresh refresh.
                mPopupWindow.showAsDropDown(rightView);
                break;
        }
    }

    @Override
    public void onItem1Click() {
        mOrder = "0";
        loadRefreshData();
    }

    @Override
    public void onItem2Click() {
        mOrder = "1";
        loadRefreshData();
    }

    @Override
    public void onItem3Click() {
        mOrder = "2";
        loadRefreshData();
    }

    /**
     * Returns the static list itself, not a copy, so callers see and can change the live
     * selection.
     */
    public static ArrayList<GuessChooseGoodsBean.Goods> getSelectedGoods() {
        return mSelectedGoods;
    }

    @Override
    public GuessChooseGoodsBean getTestData() {
        // Sample data with a count limit of 15, a per-item limit of 10 and a total limit of 50. A
        // random coin flip either leaves the list empty or fills it with 30 goods priced 0 to 14,
        // so both the empty-inventory prompt and the limit tips can occur.
        GuessChooseGoodsBean bean = new GuessChooseGoodsBean();
        bean.setLastId("0");
        bean.setGoodsCountMax(15);
        bean.setGoodsPriceMax(10f);
        bean.setTotalPriceMax(50f);
        ArrayList<GuessChooseGoodsBean.Goods> goodses = new ArrayList<>();
        if (new Random().nextBoolean())
            for (int i = 0; i < 30; i++) {
                GuessChooseGoodsBean.Goods temp = new GuessChooseGoodsBean.Goods();
                temp.setPrice(new Random().nextInt(15));
                temp.setId(i + "");
                temp.setName("goods " + i);
                temp.setThumbnail("http://static.images.example/img/dota2/hero/66.png");
                goodses.add(temp);
            }
        bean.setList(goodses);
        return bean;
    }
}
