/*
 * Loads a team's hero ban/pick statistics for one of three modes (pick, banned, ban) and one of
 * three data ranges, shows them in a RecyclerView, and lets the user re-sort the loaded rows
 * locally. start() wires up the adapter and header, then refreshData() requests the list using the
 * current Condition, sort key and direction. On success the condition is committed; on failure it
 * is rolled back so the header radios match the rows on screen. The adapter, the comparator and
 * the header all read mCurCondition.bpType to decide which rate fields to show or compare, and the
 * adapter works on the presenter's own mBpModelList instance.
 */
package com.tortatix.esports.ui.data.career.presenter.team;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.model.TeamBpModel;
import com.tortatix.esports.ui.data.career.view.team.TeamBanPickFragment;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

public class TeamBanPickPresenter extends RxPresenter implements CareerContract.BpPresenter {
    /**
     * Request tags chosen by getRequestTag(): bpType 2 maps to TAG_BANNED, 3 to TAG_BAN, and 1 or
     * any other value to TAG_PICK.
     */
    private static final String TAG_PICK = "pick";
    private static final String TAG_BANNED = "banned";
    private static final String TAG_BAN = "ban";
    /**
     * Sort key and direction are sent with every refresh and are also handed to BpComparator for
     * local sorts; mOrderType is 1 for descending and -1 for ascending, as set by the sort
     * methods.
     */
    private String mOrderKey;
    private int mOrderType;
    private String mTeamId;
    private TeamBanPickFragment mView;
    private Subscription mRefreshSub;
    private BpAdapter mAdapter;
    /**
     * Last condition whose request succeeded; the fail path of refreshData copies it back into
     * mCurCondition.
     */
    private Condition mUnCommitCondition = new Condition();
    /**
     * Condition selected in the header. setBpType and setDataRange change it in place before their
     * request, so it can be ahead of the rows on screen until the response arrives.
     */
    private Condition mCurCondition = new Condition();
    private BpComparator mBpComparator;
    /**
     * This instance is handed to BpAdapter, so it is cleared and refilled in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<TeamBpModel> mBpModelList = new ArrayList<>();

    public TeamBanPickPresenter(String teamId, TeamBanPickFragment view) {
        mTeamId = teamId;
        mView = view;
        mBpComparator = new BpComparator();
        // The defaults match Condition's default bpType 1 (pick): sort by pick rate, descending.
        mOrderKey = "pickRate";
        mOrderType = 1;
    }

    @Override
    public void start() {
        // The adapter and header must exist before refreshData runs, because its callbacks call
        // notifyDataSetChanged and notifyHeadViewHolder.
        mAdapter = new BpAdapter(mBpModelList);
        bindHeadViewHolder(mView.getHeadViewHolder());
        mView.getRecycler().setAdapter(mAdapter);
        mView.loading();
        refreshData();
    }

    @Override
    public void refreshData() {
        // Cancels any request still in flight, so a slower earlier response cannot overwrite the
        // rows for a newer condition.
        RxUtil.unSubscribe(mRefreshSub);
        mRefreshSub = DataNetHelper.getSafeInstance(getView().getContext())
                .getCareerTeamBp(mTeamId, mOrderKey, mOrderType, mCurCondition.dataRange, getRequestTag(), 1,
                        200)
                .subscribe(new SimpleListNetSubscriber<TeamBpModel>(mView, "comp/team/bpList/{id}", true) {
                    @Override
                    protected void success(List<TeamBpModel> t, String msg, int totalPage, String lastId,
                            boolean hasMore) {
                        super.success(t, msg, totalPage, lastId, hasMore);
                        // keep a copy so later edits of the current condition don't change the committed one
                        mUnCommitCondition = new Condition(mCurCondition.bpType, mCurCondition.dataRange);
                        mBpModelList.clear();
                        // An empty or missing result still clears the old rows and notifies the
                        // adapter, so rows from the previous condition do not linger behind the
                        // empty state.
                        if (PwrdUtil.isCollectionEmpty(t)) {
                            mAdapter.notifyDataSetChanged();
                            mView.loadEmpty();
                        } else {
                            mBpModelList.addAll(t);
                            mAdapter.notifyDataSetChanged();
                            mView.loadSuc();
                            mView.refreshComplete();
                            // Jumps back to the top because the new rows may belong to a different
                            // mode or range.
                            getView().getRecycler().scrollToPosition(0);
                        }
                        // Re-syncs the header radios and the column title with the condition that
                        // was just committed.
                        notifyHeadViewHolder(mView.getHeadViewHolder());
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // Rolls the selection back. Example: with pick/latest-30 (1,1) committed,
                        // tapping the ban radio makes mCurCondition (3,1) and requests TAG_BAN; if
                        // that request fails, mCurCondition becomes (1,1) again and
                        // notifyHeadViewHolder re-checks the pick radio.
                        mCurCondition = new Condition(mUnCommitCondition.bpType, mUnCommitCondition.dataRange);
                        // If the loading state from start() is still showing, the failure replaces
                        // it with an error page; otherwise only the refresh header is closed and
                        // the earlier rows stay.
                        if (mView.isLoading()) {
                            mView.loadFail(msg);
                        } else {
                            mView.refreshComplete();
                        }
                        notifyHeadViewHolder(mView.getHeadViewHolder());
                    }
                });
        addSubscription(mRefreshSub);
    }

    private String getRequestTag() {
        String result;
        switch (mCurCondition.bpType) {
            case 2:
                result = TAG_BANNED;
                break;
            case 3:
                result = TAG_BAN;
                break;
            default:
                result = TAG_PICK;
                break;

        }
        return result;
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void consumeObservable(RxEvent rxEvent) {

    }

    @Override
    public void finish() {
        this.mView = null;
    }

    @Override
    public TeamBanPickFragment getView() {
        return this.mView;
    }

    /**
     * Called once from start(), before the first request, so the header shows the default
     * condition right away.
     */
    private void bindHeadViewHolder(TeamBanPickFragment.HeadViewHolder holder) {
        notifyHeadViewHolder(holder);
    }

    /**
     * Values of bpType or dataRange outside 1–3 leave the radios as they are. The column title is
     * pick for bpType 1, ban for 3 and banned for anything else.
     */
    private void notifyHeadViewHolder(final TeamBanPickFragment.HeadViewHolder holder) {
        // bp type
        switch (mCurCondition.bpType) {
            case 1:
                holder.pickRadio.setChecked(true);
                break;
            case 2:
                holder.bannerRadio.setChecked(true);
                break;
            case 3:
                holder.banRadio.setChecked(true);
                break;
            default:
                break;
        }

        // data range
        switch (mCurCondition.dataRange) {
            case 1:
                holder.latest30Radio.setChecked(true);
                break;
            case 2:
                holder.latest100Radio.setChecked(true);
                break;
            case 3:
                holder.allRadio.setChecked(true);
                break;
            default:
                break;
        }

        holder.pickOrder.setText(mCurCondition.bpType == 1 ? R.string.pick : mCurCondition.bpType == 3 ? R
                .string.ban : R.string.banned);
    }

    @Override
    public void setBpType(int i) {
        // Maps the checked radio id to bpType 1, 2 or 3. An unrecognised id keeps the previous
        // type but still triggers a refresh.
        mCurCondition.bpType = i == R.id.pickRadio ? 1 : i == R.id.bannedRadio ? 2 : i == R.id.banRadio ? 3 : mCurCondition.bpType;
        // The sort key follows the new mode so the request sorts by the matching rate; for
        // example, bpType 3 sends "banRate".
        setBpOrderKey();
        mView.setIsBanPicked(mCurCondition.bpType == 3);
        mView.showRefreshHeader();
        refreshData();
    }

    @Override
    public void setDataRange(int i) {
        // Maps the range radio ids to 1, 2 or 3 in the same way, keeping the previous range for an
        // unknown id.
        mCurCondition.dataRange = i == R.id.latest30Radio ? 1 : i == R.id.latest100Radio ? 2 : i == R.id.allRadio ? 3 : mCurCondition.dataRange;
        mView.showRefreshHeader();
        refreshData();
    }

    @Override
    public void sortPickRate(CRadioButton.CheckState checkState) {
        // NO_CHECKED does nothing. Otherwise the loaded rows are only re-sorted locally, with no
        // new request, but the key and direction are kept and sent with the next refreshData.
        if (checkState != CRadioButton.CheckState.NO_CHECKED) {
            // The key comes from the mode. With bpType 2 it becomes "bannedRate", which
            // BpComparator.compare sends to its default branch, where getBpFirstKey then reads
            // bannerRate.
            setBpOrderKey();
            mOrderType = checkState == CRadioButton.CheckState.DESC_CHECKED ? 1 : -1;
            mBpComparator.setParams(mOrderKey, mOrderType);
            Collections.sort(mBpModelList, mBpComparator);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setBpOrderKey() {
        mOrderKey = mCurCondition.bpType == 1 ? "pickRate" : mCurCondition.bpType == 3 ? "banRate" : "bannedRate";
    }

    @Override
    public void sortWinRate(CRadioButton.CheckState checkState) {
        if (checkState != CRadioButton.CheckState.NO_CHECKED) {
            // A fixed key, independent of the mode, which BpComparator.compare routes to
            // sortWinRate.
            mOrderKey = "pickWinRate";
            mOrderType = checkState == CRadioButton.CheckState.DESC_CHECKED ? 1 : -1;
            mBpComparator.setParams(mOrderKey, mOrderType);
            Collections.sort(mBpModelList, mBpComparator);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void sortDependency(CRadioButton.CheckState checkState) {
        if (checkState != CRadioButton.CheckState.NO_CHECKED) {
            // A fixed key, which BpComparator.compare routes to sortDependency.
            mOrderKey = "relyRate";
            mOrderType = checkState == CRadioButton.CheckState.DESC_CHECKED ? 1 : -1;
            mBpComparator.setParams(mOrderKey, mOrderType);
            Collections.sort(mBpModelList, mBpComparator);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds rows from the presenter's shared list. Labels and values are chosen by
     * mCurCondition.bpType at bind time, not by the condition that produced the rows.
     */
    class BpAdapter extends RecyclerView.Adapter<BpAdapter.ListViewHolder> {
        private List<TeamBpModel> bpModelList;

        public BpAdapter(List<TeamBpModel> bpModelList) {
            this.bpModelList = bpModelList;
        }

        @Override
        public BpAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bp_list_item,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(BpAdapter.ListViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            TeamBpModel model = bpModelList.get(position);
            ImageLoader.getUnSafeInstance()
                    .loadCenterCropImageCircle(context, PwrdUtil.getSquareIcon(model.icon), holder.avatarImg,
                            R.drawable.data_default_img);
            holder.nameTv.setText(model.nameCh);
            // Only the format string changes with the mode (pick, banned or ban time); pickNum
            // fills it in all three modes.
            holder.pickTimeTv.setText(String.format(Locale.getDefault(),
                    mCurCondition.bpType == 1 ? context.getString(R.string.pick_time) : mCurCondition
                            .bpType == 2 ? context.getString(R.string.banned_time) : context.getString(R.string
                            .ban_time), model.pickNum));
            // Rates are fractions scaled to percent before formatting; for example, a pickRate of
            // 0.25 is passed as 25.0 to PwrdUtil.decimalToPer. bpType 3 shows banWinRate and
            // restrain in the last two columns, while other modes show pickWinRate and dependence.
            holder.pickRateTv.setText(getPercentageStr((mCurCondition.bpType == 1 ? model.pickRate :
                    mCurCondition.bpType == 2 ? model.bannerRate : model.banRate) * 100));
            holder.useWinRateTv.setText(getPercentageStr((mCurCondition.bpType == 3 ? model.banWinRate : model
                    .pickWinRate) * 100));
            holder.dependenceTv.setText(getPercentageStr((mCurCondition.bpType == 3 ? model.restrain : model.dependence) * 100));
        }

        private String getPercentageStr(double f) {
            return PwrdUtil.decimalToPer(f);
        }

        @Override
        public int getItemCount() {
            return PwrdUtil.getCollectionSize(bpModelList);
        }

        public class ListViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarImg;
            TextView nameTv;
            TextView pickTimeTv;
            TextView pickRateTv;
            TextView useWinRateTv;
            TextView dependenceTv;

            public ListViewHolder(View itemView) {
                super(itemView);
                avatarImg = (ImageView) itemView.findViewById(R.id.avatar);
                nameTv = (TextView) itemView.findViewById(R.id.nameTv);
                pickRateTv = (TextView) itemView.findViewById(R.id.pickTv);
                pickTimeTv = (TextView) itemView.findViewById(R.id.pickTimeTv);
                useWinRateTv = (TextView) itemView.findViewById(R.id.useWinTv);
                dependenceTv = (TextView) itemView.findViewById(R.id.dependenceTv);
                // A row tap opens the hero detail screen with a HeroModel that carries only the
                // row's id, looked up in the same list the adapter binds.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeamBpModel model = mBpModelList.get(getAdapterPosition());
                        HeroModel heroModel = new HeroModel();
                        heroModel.id = model.id;
                        HeroDetailActivity.start(itemView.getContext(), heroModel);
                    }
                });
            }
        }
    }

    /**
     * bpType 1, 2 and 3 stand for the pick, banned and ban radios; dataRange 1, 2 and 3 stand for
     * the latest-30, latest-100 and all radios. The no-argument constructor gives (1,1).
     */
    class Condition {
        int bpType;
        int dataRange;

        public Condition() {
            this(1, 1);
        }

        /**
         * Used to copy a condition, so the committed and current conditions never share an
         * instance.
         */
        public Condition(int bpType, int dataRange) {
            this.bpType = bpType;
            this.dataRange = dataRange;
        }
    }

    /**
     * orderKey and orderType are set through setParams before each Collections.sort call and read
     * for every comparison.
     */
    private class BpComparator implements Comparator<TeamBpModel> {
        protected String orderKey;
        protected int orderType;

        /**
         * Sets params.
         *
         * @param orderKey the order key
         * @param orderType the order type
         */
        public void setParams(String orderKey, int orderType) {
            this.orderType = orderType;
            this.orderKey = orderKey;
        }

        @Override
        public int compare(TeamBpModel lhs, TeamBpModel rhs) {
            int result;
            // "relyRate" and "pickWinRate" get their own ordering; "pickRate", "banRate",
            // "bannedRate" and any other key fall through to sortFirstItem.
            switch (orderKey) {
                case "relyRate":
                    result = sortDependency(lhs, rhs);
                    break;
                case "pickWinRate":
                    result = sortWinRate(lhs, rhs);
                    break;
                case "pickRate":
                default:
                    result = sortFirstItem(lhs, rhs);
                    break;
            }
            return result;
        }

        /**
         * All three sort methods pass orderType and the same three values per row to
         * PwrdUtil.sortAttr: the mode's rate from getBpFirstKey, pickWinRate and dependence. They
         * differ only in which value comes first, and that is the column the user chose.
         */
        private int sortFirstItem(TeamBpModel lhs, TeamBpModel rhs) {
            return PwrdUtil.sortAttr(orderType, getBpFirstKey(lhs), lhs.pickWinRate, lhs.dependence,
                    getBpFirstKey(rhs), rhs.pickWinRate, rhs.dependence);
        }

        private int sortWinRate(TeamBpModel lhs, TeamBpModel rhs) {
            return PwrdUtil.sortAttr(orderType, lhs.pickWinRate, getBpFirstKey(lhs), lhs.dependence,
                    rhs.pickWinRate, getBpFirstKey(rhs), rhs.dependence);
        }

        private int sortDependency(TeamBpModel lhs, TeamBpModel rhs) {
            return PwrdUtil.sortAttr(orderType, lhs.dependence, getBpFirstKey(lhs), lhs.pickWinRate,
                    rhs.dependence, getBpFirstKey(rhs), rhs.pickWinRate);
        }

        /**
         * Reads the outer mCurCondition at compare time, so the rate compared is the one for the
         * mode selected when the sort runs: pickRate for 1, bannerRate for 2, banRate otherwise.
         */
        private double getBpFirstKey(TeamBpModel model) {
            return mCurCondition.bpType == 1 ? model.pickRate : mCurCondition.bpType == 2 ? model.bannerRate :
                    model.banRate;
        }
    }
}
