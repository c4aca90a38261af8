/*
 * Shows a live ranking for one match and sequence, sorted by one of seven stats, with a folder
 * list of stat titles for switching. The stat index is the shared key into titles, typeStrSparse
 * and the content adapter's type. initData requests the ranking with the field name for the
 * current index and fills models, the list handed to RankAdapter. Picking a folder entry hides the
 * folder and calls switchDataType, which reloads only when the index changes.
 */
package com.tortatix.esports.ui.data.match.presenter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.match.MatchContract;
import com.tortatix.esports.ui.data.match.model.MatchDataRankModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class MatchDataRankDetailPresenter extends RxPresenter implements MatchContract.DataRankDetailPresenter {

    private MatchContract.DataRankDetailView view;
    private String id;
    private String sequence;
    private int type;
    private String[] titles;
    private List<MatchDataRankModel> models = new ArrayList<>();
    private RankAdapter contentAdapter;
    private FolderAdapter folderAdapter;
    private SparseArray<String> typeStrSparse;

    public MatchDataRankDetailPresenter(MatchContract.DataRankDetailView view, String id, String sequence, int type) {
        this.view = view;
        this.id = id;
        this.sequence = sequence;
        // The incoming type is 1-based and is stored 0-based so it can index titles and
        // typeStrSparse directly; for example, 1 selects "kda".
        this.type = type - 1;
        titles = view.getContext().getResources().getStringArray(R.array.title_live_data_rank);
        initSparse();
    }

    /**
     * Keys 0 to 6 are stat indexes and the values are the field names sent with the ranking
     * request. The titles array is indexed by the same positions, so its order has to match this
     * one.
     */
    private void initSparse() {
        typeStrSparse = new SparseArray<>();
        typeStrSparse.put(0, "kda");// KDA
        typeStrSparse.put(1, "killSoldiers");// 补兵
        typeStrSparse.put(2, "level");// 等级
        typeStrSparse.put(3, "expPerMin");// 经验/分钟
        typeStrSparse.put(4, "goldPerMin");// 经济/分钟
        typeStrSparse.put(5, "goldLeft");// 持有经济
        typeStrSparse.put(6, "gold");// 总经济
    }

    @Override
    public void start() {
        super.start();
        // The adapters are built here, not in the constructor, and both are attached before
        // initData so results have somewhere to show.
        contentAdapter = new RankAdapter(view.getContext(), type, models);
        folderAdapter = new FolderAdapter();
        getView().getRecycler().setAdapter(contentAdapter);
        getView().getFolderRecycler().setAdapter(folderAdapter);
        getView().setTitle(titles[type]);
        initData();
    }

    @Override
    public void initData() {
        getView().loading();
        Subscription subscription = DataNetHelper.
                getSafeInstance(getView().getContext()).
                getMatchDataRank(id, sequence, typeStrSparse.get(type)).
                subscribe(new SimpleListNetSubscriber<MatchDataRankModel>(getView(), "comp/match/liveDataRank/{id}/{sequence}") {
                    @Override
                    protected void success(List<MatchDataRankModel> result, String msg, int pageCount, String tag, boolean hasMore) {
                        super.success(result, msg, pageCount, tag, hasMore);
                        // The list is cleared before the emptiness check, so an empty result also
                        // removes the previous stat's rows.
                        models.clear();
                        if (!PwrdUtil.isCollectionEmpty(result)) {
                            models.addAll(result);
                            MatchDataRankDetailPresenter.this.getView().loadSuc();
                            // setType runs only once rows are present, not on an empty result.
                            contentAdapter.setType(type);
                        } else {
                            MatchDataRankDetailPresenter.this.getView().loadEmpty();
                        }
                    }

                    @Override
                    protected void fail(int status, String msg) {
                        super.fail(status, msg);
                        MatchDataRankDetailPresenter.this.getView().loadFail(msg);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void switchDataType(int pos) {
        // Choosing the current stat again skips the request.
        if (type != pos) {
            type = pos;
            initData();
            getView().setTitle(titles[pos]);
        }
    }

    @Override
    public void consumeObservable(RxEvent event) {

    }

    @Override
    public void finish() {

    }

    @Override
    public MatchContract.DataRankDetailView getView() {
        return this.view;
    }

    class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_match_data_rank_title_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            // Folder position equals stat index, so row 0 shows titles[0].
            holder.tv.setText(titles[position]);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        class FolderViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public FolderViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The folder is hidden before switching, and the clicked position becomes
                        // the new stat index.
                        getView().setFolderVisible(false);
                        switchDataType(FolderViewHolder.this.getAdapterPosition());
                    }
                });
            }
        }
    }
}
