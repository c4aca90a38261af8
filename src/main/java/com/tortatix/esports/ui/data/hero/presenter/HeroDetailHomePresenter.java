/*
 * Drives the hero detail screen starting from a HeroModel passed in by the caller. It shows the
 * loading state only when that model cannot yet render a name and rect icon, then fetches the full
 * hero and hands it to the view. On each resume it shows the last known comment count and requests
 * a fresh one, which replaces it on success. Opening comments launches the comment list with type
 * "8" and the hero id. Every network subscription is registered through addSubscription.
 */
package com.tortatix.esports.ui.data.hero.presenter;

import android.text.TextUtils;

import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.ui.comment.CommentListAct;
import com.tortatix.esports.ui.data.hero.HeroContract;
import com.tortatix.esports.ui.data.hero.model.HeroModel;

import java.util.List;

import rx.Subscription;

public class HeroDetailHomePresenter extends RxPresenter implements HeroContract.DetailPresenter {
    private HeroContract.DetailView view;
    private String heroId;
    private HeroModel model;
    private String commentNum;

    /**
     * model must be non-null. heroId is copied once here, so replacing model later does not change
     * the id used by requests.
     */
    public HeroDetailHomePresenter(HeroContract.DetailView view, HeroModel model) {
        this.view = view;
        this.model = model;
        heroId = model.id;
    }

    @Override
    public void start() {
        super.start();
        // If the incoming model can already render, the loading UI is skipped and the fetch
        // refreshes the data in the background.
        if(!isDataReady()) {
            getView().loading();
        }
        getHeroBasicInfo();
    }

    @Override
    public void resume() {
        super.resume();
        getCommentNum();
        // commentNum still holds the value from an earlier successful request, or null before any
        // has succeeded.
        getView().setComment(commentNum);
    }

    @Override
    public void consumeObservable(RxEvent event) {

    }

    @Override
    public void finish() {

    }

    @Override
    public HeroContract.DetailView getView() {
        return view;
    }

    @Override
    public void comment() {
        // Type "8" must match the type used for the count request below, so the count and the list
        // refer to the same comments.
        CommentListAct.start(getView().getContext(), "8", heroId);
    }

    private void getCommentNum() {
        Subscription subscription = NetWorkHelper.getInstance().getCommentCount("8", heroId)
                .subscribe(new SimpleNetSubscriber<CommentCountBean>(getView(), "comment/count") {
                    @Override
                    protected void success(CommentCountBean commentCountBean, String serverTime) {
                        super.success(commentCountBean, serverTime);
                        commentNum = commentCountBean.getCommentCount();
                        HeroDetailHomePresenter.this.getView().setComment(commentNum);
                    }

                    // A failed count request leaves commentNum and the displayed count as they
                    // were.
                    @Override
                    protected void fail(int code, String error) {

                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void getHeroBasicInfo() {
        Subscription subscription = DataNetHelper.getSafeInstance(getView().getContext())
                .getHeroBasicInfo(heroId)
                .subscribe(new SimpleNetSubscriber<List<HeroModel>>(getView(), "self/hero/batchGetHero") {
                    @Override
                    protected void success(List<HeroModel> heroModel, String serverTime) {
                        super.success(heroModel, serverTime);
                        // The batch endpoint is queried with one hero id, and its first element
                        // replaces the model the view renders.
                        model =  heroModel.get(0);
                        HeroDetailHomePresenter.this.getView().fillData(model);
                        HeroDetailHomePresenter.this.getView().loadSuc();
                    }

                    @Override
                    protected void fail(int code, String error) {
                        // An error is shown only when there is nothing usable to display;
                        // otherwise the passed-in data stays on screen.
                        if(!isDataReady()) {
                            HeroDetailHomePresenter.this.getView().loadFail(error);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Calling getRectIcon can fill the model's rectIcon from icon as a side effect.
     */
    private boolean isDataReady() {
        return !TextUtils.isEmpty(model.name) && !TextUtils.isEmpty(model.getRectIcon());
    }
}
