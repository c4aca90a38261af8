/*
 * Binds one news item's like, comment, favor and share bar and reacts to taps on it. The
 * constructor resolves the child views once; each later setData call swaps in a HomeListBean,
 * derives the liked and favored state from the bean and local storage, fills in the counts and
 * then attaches listeners. Taps go through onClick, which first blocks every action for status "0"
 * or "2" with a toast, then toggles favor or opens sharing. Like and favor changes are sent to the
 * server without waiting for the reply and are applied to the bean, the views and local storage at
 * once.
 */
package com.tortatix.esports.ui.home.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.db.realm.dao.InfoLikeDao;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.ShareBean;
import com.tortatix.esports.ui.base.SimpleView;
import com.tortatix.esports.ui.base.common.ESportShareActivity;
import com.tortatix.esports.ui.widget.LikeView;

public class BottomLayoutHelper extends SimpleView implements View.OnClickListener {

    private Context mContext;

    /**
     * Item from the latest setData call; onClick, like() and favor() all read it, so setData must
     * run before any listener can fire.
     */
    private HomeListBean homeBean;
    private LikeView likeBtn;
    private TextView commentBtn;
    private CheckBox favorCB;
    private TextView shareBtn;

    private View bottomLayout;

    private View likeParent;
    private View commentParent;
    private View favorParent;
    private View shareParent;

    /**
     * Views are looked up at once, so bottomLayout must already contain every id that init reads.
     */
    public BottomLayoutHelper(Context context, View bottomLayout) {
        this.mContext = context;
        this.bottomLayout = bottomLayout;
        init();
    }

    public void init() {
        likeBtn = (LikeView) bottomLayout.findViewById(R.id.like_btn);
        commentBtn = (TextView) bottomLayout.findViewById(R.id.comment_btn);
        favorCB = (CheckBox) bottomLayout.findViewById(R.id.favor_btn);
        shareBtn = (TextView) bottomLayout.findViewById(R.id.share_btn);

        likeParent = bottomLayout.findViewById(R.id.like_parent);
        commentParent = bottomLayout.findViewById(R.id.comment_parent);
        favorParent = bottomLayout.findViewById(R.id.favor_parent);
        shareParent = bottomLayout.findViewById(R.id.share_parent);
    }

    /**
     * Items with status "0" or "2" route like taps to onClick, which only shows the matching
     * status toast because its switch has no like case. Any other status uses LikeView's own
     * callback to perform the like.
     */
    private void setListeners() {
        if (!TextUtils.isEmpty(homeBean.getStatus()) && "0".equals(homeBean.getStatus())) {
            likeBtn.setOnClickListener(this);
        } else if (!TextUtils.isEmpty(homeBean.getStatus()) && "2".equals(homeBean.getStatus())) {
            likeBtn.setOnClickListener(this);
        } else {
            likeBtn.setLikeCallback(new LikeView.LikeCallback() {
                @Override
                public void likeCallback() {
                    like();
                }
            });
        }


        // These three listeners are set on every call, whatever the status, so onClick's status
        // check is what actually blocks them.
        commentParent.setOnClickListener(this);
        shareParent.setOnClickListener(this);
        favorParent.setOnClickListener(this);
    }


    /**
     * The like state comes only from the local InfoLikeDao record under type "0", not from any
     * server flag in the bean.
     */
    public void setData(HomeListBean listBean) {
        this.homeBean = listBean;
        // 点赞状态
        if (InfoLikeDao.isSaved("0", listBean.getId())) {
            homeBean.setLiked(true);
            // A locally liked item whose server count is still 0 is shown as 1, so the label reads
            // PwrdUtil.getCount(1) instead of the plain "like" text.
            if (listBean.getLikeCount() == 0) {
                listBean.setLikeCount(1);
            }
            likeBtn.setLiked(true);
        } else {
            homeBean.setLiked(false);
            // This listener is added only when the item is not liked, and it is never removed
            // here. A recycled bar that was bound to an unliked item keeps it.
            likeParent.setOnClickListener(this);
            likeBtn.setLiked(false);
        }

        // A zero count shows the label string, and any other count is formatted by
        // PwrdUtil.getCount. The comment count below follows the same rule.
        if (listBean.getLikeCount() == 0) {
            likeBtn.setText(getContext().getString(R.string.like));
        } else {
            likeBtn.setText(PwrdUtil.getCount(listBean.getLikeCount()));
        }

        if (listBean.getCommentCount() == 0) {
            commentBtn.setText(R.string.comment);
        } else {
            commentBtn.setText(PwrdUtil.getCount(listBean.getCommentCount()));
        }

        // 收藏状态
        if (((!TextUtils.isEmpty(homeBean.getIsFavor()) && homeBean.getIsFavor().equals("1")) || HomeListBean.isSaved(homeBean.getId()))) {
            // The item counts as favored if the server flag is "1" or a local copy is saved.
            // Writing "1" or "0" back to the bean gives favor() and later binds one value to read.
            favorCB.setText(R.string.favored);
            favorCB.setChecked(true);
            homeBean.setIsFavor("1");
        } else {
            favorCB.setText(R.string.favor);
            favorCB.setChecked(false);
            homeBean.setIsFavor("0");
        }

        setListeners();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * The status check runs before the switch, so an item under review or rejected never reaches
     * favor or share.
     */
    @Override
    public void onClick(View v) {
        // 状态限制内容
        if (!TextUtils.isEmpty(homeBean.getStatus()) && "0".equals(homeBean.getStatus())) {
            ToastUtils.getInstance(mContext).showToast(R.string.unable_use_checking);
            return;
        } else if (!TextUtils.isEmpty(homeBean.getStatus()) && "2".equals(homeBean.getStatus())) {
            ToastUtils.getInstance(mContext).showToast(R.string.unable_use_unpass);
            return;
        }

        switch (v.getId()) {
            case R.id.favor_parent:
                // The checkbox is flipped by hand because the tap lands on its parent. favor()
                // then receives the new state: checked means favor, unchecked means unfavor.
                favorCB.setChecked(!favorCB.isChecked());
                favor(favorCB.isChecked());
                break;
            case R.id.share_parent:
                // The share payload uses type "0", the same type code that like and favor send for
                // this kind of item.
                ShareBean shareBean = new ShareBean();
                shareBean.setType("0");
                shareBean.setTitle(homeBean.getTitle());
                shareBean.setId(homeBean.getId());
                shareBean.setText(EsportUtils.infoToShareContent(homeBean));
                shareBean.setUrl(homeBean.getUrl());
                shareBean.setImg(EsportUtils.infoToShareIMG(homeBean));

                ESportShareActivity.start(mContext, shareBean);
                break;
            default:
                break;
        }
    }

    /**
     * The request result is ignored, because both callbacks are empty. The count and the local
     * record change right after subscribing, whether or not the server accepts the like.
     */
    private void like() {
        // 本地存数据，走网络
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext)
                .getCommonAPIService().requestLike("0", homeBean.getId()), "me/like", false)
                .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/like") {
                    @Override
                    protected void success(EmptyBean data, String tag) {

                    }
                    @Override
                    protected void fail(int code, String tag) {

                    }
                });
        homeBean.setLikeCount(homeBean.getLikeCount() + 1);
        likeBtn.setText(PwrdUtil.getCount(homeBean.getLikeCount()));
        // This local record makes the next setData on this item show it as liked.
        InfoLikeDao.save("0", homeBean.getId());
    }

    /**
     * Logged-in users get a server call in both directions. Guests only change the local
     * HomeListBean store, and the local copy is deleted on unfavor whatever the login state.
     */
    private void favor(boolean isChecked) {
        if (!isChecked) {
            if (UserManager.getInstance(mContext).isLogin()) {
                DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext)
                        .getCommonAPIService().disFavor("0", homeBean.getId()), "me/disfavor", false)
                        .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/disfavor") {
                            @Override
                            protected void success(EmptyBean data, String tag) {

                            }

                            @Override
                            protected void fail(int code, String tag) {

                            }
                        });
            }

            HomeListBean.delete(homeBean);
            homeBean.setIsFavor("0");
            favorCB.setText(R.string.favor);
        } else {
            if (UserManager.getInstance(mContext).isLogin()) {
                DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext)
                        .getCommonAPIService().favor("0", homeBean.getId()), "me/disfavor", false)
                        .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/disfavor") {
                            @Override
                            protected void success(EmptyBean data, String tag) {

                            }

                            @Override
                            protected void fail(int code, String tag) {

                            }
                        });

                homeBean.setIsFavor("1");
            } else {
                // Only guests save a local copy. Logged-in users rely on the bean's isFavor flag
                // and the server.
                HomeListBean.save(homeBean);
            }

            favorCB.setText(R.string.favored);
            homeBean.setIsFavor("1");
            // The success toast appears right away, before any server reply.
            ToastUtils.getInstance(mContext).showToast(R.string.favor_success);
        }
    }
}
