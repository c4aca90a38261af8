/*
 * Drives an item's detail screen. It shows the model it was handed at once, then refreshes that
 * model from the item basic-info request, and it fetches the comment count on each resume. The
 * model is shared state that the network callback replaces. Its id is copied into itemId only
 * once, so later requests keep using the original id. Whether a loading or failure state appears
 * depends on isDataReady, which checks that the current model already has a name and a rectangular
 * icon.
 */
package com.tortatix.esports.ui.data.equip.presenter;

import android.text.TextUtils;

import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.ui.comment.CommentListAct;
import com.tortatix.esports.ui.data.equip.ItemContract;
import com.tortatix.esports.ui.data.equip.model.ItemRankModel;

import java.util.List;

import rx.Subscription;

public class ItemDetailHomePresenter extends RxPresenter implements ItemContract.DetailPresenter {
    private ItemContract.DetailView view;
    private ItemRankModel model;
    private String itemId;
    private String commentNum;

    public ItemDetailHomePresenter(ItemContract.DetailView view, ItemRankModel model) {
        this.view = view;
        this.model = model;
        this.itemId = model.id;
    }

    @Override
    public void consumeObservable(RxEvent rxEvent) {

    }

    @Override
    public ItemContract.DetailView getView() {
        return view;
    }

    @Override
    public void start() {
        super.start();
        // The loading state appears only when the passed-in model lacks a name or icon; otherwise
        // the partial data stays visible while the refresh runs.
        if (!isDataReady()) {
            getView().loading();
        }
        getItemBasicInfo();
        // This runs right after the request is issued, so the view first renders the passed model
        // and is filled again if the request succeeds.
        getView().fillData(model);
    }

    @Override
    public void resume() {
        super.resume();
        getCommentNum();
        // commentNum still holds the previous result here, which is null before the first success;
        // the fresh count reaches the view later through the success callback.
        getView().setComment(commentNum);
    }

    @Override
    public void finish() {

    }

    @Override
    public void comment() {
        CommentListAct.start(getView().getContext(), "9", itemId);
    }

    private void getCommentNum() {
        Subscription subscription = NetWorkHelper.getInstance().getCommentCount("9", itemId)
                .subscribe(new SimpleNetSubscriber<CommentCountBean>(getView(), "comment/count") {
                    @Override
                    protected void success(CommentCountBean commentCountBean, String msg) {
                        super.success(commentCountBean, msg);
                        ItemDetailHomePresenter.this.commentNum = commentCountBean.getCommentCount();
                        getView().setComment(commentNum);
                    }

                    @Override
                    protected void fail(int code, String msg) {

                    }
                });
        addSubscription(subscription);
    }


    @Override
    public void getItemBasicInfo() {
        DataNetHelper.getSafeInstance(getView().getContext())
                .getItemBasicInfo(itemId)
                .subscribe(new SimpleNetSubscriber<List<ItemRankModel>>(getView(), "self/item/batchGetItem") {
                    @Override
                    protected void success(List<ItemRankModel> modelList, String msg) {
                        super.success(modelList, msg);
                        // Assumes the response holds at least one item. Its first element replaces
                        // the shared model, so isDataReady then checks the refreshed fields.
                        model = modelList.get(0);
                        getView().fillData(model);
                        getView().loadSuc();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        // A failure is reported only when nothing usable is on screen; if the
                        // passed model already had a name and icon, the error is ignored.
                        if (!isDataReady()) {
                            getView().loadFail(msg);
                        }
                    }
                });
    }

    private boolean isDataReady() {
        return !TextUtils.isEmpty(model.name) && !TextUtils.isEmpty(model.getRectIcon());
    }
}
