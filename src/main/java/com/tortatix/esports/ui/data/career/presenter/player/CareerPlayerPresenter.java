/*
 * Drives a player's career home screen by loading the basic profile, pushing it to the view, and
 * keeping the follow state and comment count current. start either fills the view from a model
 * that is already complete, or shows loading and fetches the profile; resume re-queries follow
 * state and comment count on every visit. Each request is registered with addSubscription, and its
 * callbacks write the shared fields mIsFocus and mCommentNum before updating the view. All
 * requests are keyed by getId, which reads the current mPlayerModel.
 */
package com.tortatix.esports.ui.data.career.presenter.player;

import android.text.TextUtils;

import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.ui.base.model.IsMyFollowWrapper;
import com.tortatix.esports.ui.comment.CommentListAct;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.model.PlayerCareerModel;

import rx.Subscription;

public class CareerPlayerPresenter extends RxPresenter implements CareerContract.HomePresenter {

    /**
     * getBasicInfo updates this instance in place through setData rather than replacing it, so the
     * model given to the constructor or to setPlayerCareerModel receives the fetched fields.
     */
    private PlayerCareerModel mPlayerModel;
    private CareerContract.PlayerHomeView mView;
    /**
     * Cached follow state: set from the server in getIsFocus, flipped at once in focus, and
     * flipped back if the follow request fails.
     */
    private boolean mIsFocus;
    private String mCommentNum;

    public CareerPlayerPresenter(CareerContract.PlayerHomeView view, PlayerCareerModel playerModel) {
        mView = view;
        mPlayerModel = playerModel;
    }

    public void setPlayerCareerModel(PlayerCareerModel model) {
        mPlayerModel = model;
    }

    public String getId() {
        // Falls back to the Steam id when the career id is empty or null, so a player known only
        // by Steam id can still be queried; every network call here uses this value.
        return TextUtils.isEmpty(mPlayerModel.id) ? mPlayerModel.getCommonSteamId() : mPlayerModel.id;
    }
    public String getPlayerId() {
        return mPlayerModel.id == null ? "" : mPlayerModel.id;
    }

    public String getSteamId(){
        return mPlayerModel.getCommonSteamId();
    }

    @Override
    public void consumeObservable(RxEvent rxEvent) {

    }

    @Override
    public void start() {
        // A model that already reports isDataReady skips both the network and the loading state;
        // otherwise the view shows loading until getBasicInfo succeeds or fails.
        if (mPlayerModel != null && mPlayerModel.isDataReady()) {
            fillData();
            mView.loadSuc();
        } else {
            mView.loading();
            getBasicInfo();
        }
    }

    @Override
    public void resume(){
        super.resume();
        // Both queries are asynchronous, so the two view calls after them show the values cached
        // from an earlier response (false and null before any) until the new responses overwrite
        // them.
        getIsFocus();
        getCommentNum();
        mView.setFocus(mIsFocus);
        mView.setComment(mCommentNum);
    }

    @Override
    public void finish() {

    }

    @Override
    public CareerContract.HomeView getView() {
        return mView;
    }

    @Override
    public void focus() {
        // The toggle comes before the request so the button reacts at once; the request gets
        // !mIsFocus, the state before the toggle, so a followed player turns mIsFocus false and
        // sends true.
        mIsFocus = !mIsFocus;
        mView.setFocus(mIsFocus);
        Subscription subscribe = NetWorkHelper.getInstance().commitFollow(getId(), 2, !mIsFocus)
                .subscribe(new SimpleNetSubscriber<Object>(mView, "me/follow") {
                    @Override
                    protected void success(Object o, String msg) {
                        super.success(o, msg);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // Undoes the early toggle so the view matches the server again.
                        mIsFocus = !mIsFocus;
                        mView.setFocus(mIsFocus);
                    }
                });

        addSubscription(subscribe);
    }

    private void getIsFocus() {
        Subscription subscribe = NetWorkHelper.getInstance().isMyFollow(getId(), 2)
                .subscribe(new SimpleNetSubscriber<IsMyFollowWrapper>(mView, "me/isFollowed") {
                    @Override
                    protected void success(IsMyFollowWrapper isMyFollowWrapper, String msg) {
                        super.success(isMyFollowWrapper, msg);
                        // The server reports follow state as an integer, and only 1 counts as
                        // followed.
                        mIsFocus = isMyFollowWrapper.isFollowed == 1;
                        mView.setFocus(mIsFocus);
                    }

                    // A failed check leaves mIsFocus and the view as they were.
                    @Override
                    protected void fail(int code, String msg) {
                    }
                });

        addSubscription(subscribe);
    }

    /** 前往评论详情 */
    @Override
    public void comment() {
        CommentListAct.start(getView().getContext(), "6", getId());
    }

    /** 查询评论数量 */
    private void getCommentNum() {
        Subscription subscribe = NetWorkHelper.getInstance().getCommentCount("6", getId())
                .subscribe(new SimpleNetSubscriber<CommentCountBean>(mView, "comment/count") {
                    @Override
                    protected void success(CommentCountBean commentCountBean, String msg) {
                        super.success(commentCountBean, msg);
                        // The count is kept as a string and sent to the view again on every
                        // resume.
                        mCommentNum = commentCountBean.getCommentCount();
                        mView.setComment(mCommentNum);
                    }

                    @Override
                    protected void fail(int code, String msg) {

                    }
                });

        addSubscription(subscribe);
    }

    @Override
    public void getBasicInfo() {
        Subscription subscribe = DataNetHelper.getSafeInstance(mView.getContext()).getCareerPlayerInfo(getId())
                .subscribe(new SimpleNetSubscriber<PlayerCareerModel>(mView, "comp/player/basicInfo/{id}") {
                    @Override
                    protected void success(PlayerCareerModel model, String msg) {
                        super.success(model, msg);
                        // Copies the response into the existing model; a response without an
                        // avatar is treated as a failed load and shows the default retry message
                        // instead of an empty header.
                        mPlayerModel.setData(model);
                        if (!TextUtils.isEmpty(mPlayerModel.avatar)) {
                            mView.loadSuc();
                            // initCareer gets the career id from the freshly merged data before
                            // the header fields are filled.
                            mView.initCareer(mPlayerModel.id);
                            fillData();
                        } else {
                            mView.loadFail(ResultCode.Android.Error_default_retry.msg);
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        mView.loadFail(msg);
                    }
                });

        addSubscription(subscribe);
    }

    private void fillData() {
        // The model formats the position and main text, so the view receives only display strings.
        mView.fillData(mPlayerModel.avatar, mPlayerModel.nationalityIcon, mPlayerModel.getName(),
                mPlayerModel.realName, mPlayerModel.teamName, mPlayerModel.getPositionStr(), mPlayerModel.getMainStr());
    }
}
