/*
 * Fills the header area of a news item or article entry, based on a layout-type string given once
 * at construction. init inflates one of two ViewStubs, article_stub for "article_list" and
 * info_stub for anything else, and keeps only that branch's views. setData then fills them for
 * "info_list", "info_detail" or "article_list" and calls setListeners. setListeners makes the
 * avatar, name and time open the author's homepage, or the login screen for guests.
 */
package com.tortatix.esports.ui.home.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.center.PersonalHomepageActivity;

public class TopLayoutHelper implements View.OnClickListener {
    private Context mContext;

    private HomeListBean homeListBean;

    private View topView;
    /**
     * The string decides which stub is inflated and which setData branch runs. Any value other
     * than the three handled ones inflates info_stub, but setData fills nothing for it.
     */
    private String type;

    private RelativeLayout infoTopLayout;
    private RelativeLayout articleTopLayout;

    private ImageView avatar;
    private ImageView statusImage;
    private TextView nickName;
    private TextView time;
    private TextView publishTime;


    /**
     * init runs here, and ViewStub.inflate can only succeed once, so each helper is tied to one
     * topView and one type.
     */
    public TopLayoutHelper(Context context, View topView, String type) {
        this.mContext = context;
        this.topView = topView;
        this.type = type;
        init();
    }

    public void init() {
        if ("article_list".equals(type)) {
            // 初始化文章列表顶部布局
            ViewStub stub = (ViewStub) topView.findViewById(R.id.article_stub);
            stub.inflate();

            // Only the views of the inflated branch are assigned. The other branch's fields stay
            // null, which is why setListeners and setData check the type before touching them.
            statusImage = (ImageView) topView.findViewById(R.id.status_image);
            publishTime = (TextView) topView.findViewById(R.id.publish_time);
        } else {
            // 初始化资讯列表和资讯详情顶部布局
            ViewStub stub = (ViewStub) topView.findViewById(R.id.info_stub);
            stub.inflate();

            avatar = (ImageView) topView.findViewById(R.id.item_avatar);
            nickName = (TextView) topView.findViewById(R.id.nick_name);
            time = (TextView) topView.findViewById(R.id.time);
        }
    }

    public void setListeners() {
        // Only these two types inflate info_stub and go on to set the avatar, name and time.
        // Article rows get no header tap handling.
        if("info_list".equals(type) || "info_detail".equals(type)){
            avatar.setOnClickListener(this);
            nickName.setOnClickListener(this);
            time.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_avatar:
            case R.id.nick_name:
            case R.id.time:
                // homeListBean comes from setData, so taps are handled only after a bind.
                // Logged-out users go to the login screen instead of the homepage.
                if (UserManager.getInstance(mContext).isLogin()) {
                    PersonalHomepageActivity.start(mContext, homeListBean.getUserId());
                } else {
                    LoginActivity.start(mContext);
                }
                break;
            default:
                break;
        }
    }

    public void setData(HomeListBean bean) {
        this.homeListBean = bean;
        if ("info_list".equals(type)) {
            // 资讯列表顶部布局设置数据
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.getAvatartUrl(), R.drawable.home_no_avatar_icon, avatar);
            nickName.setText(bean.getNickName());
            if ("2".equals(bean.getType())) {
                time.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.VISIBLE);
                // Item type "2" hides the time. Other types parse publishTime with Long.valueOf,
                // so it must be a numeric string.
                time.setText(TimeUtil.getFullDataFormat(Long.valueOf(bean.getPublishTime())));
            }
        } else if ("info_detail".equals(type)) {
            // 资讯详情顶部布局设置数据
            ImageLoader.getInstance(mContext).loadAvatar(mContext, bean.getAvatartUrl(), R.drawable.home_no_avatar_icon, avatar);
            nickName.setText(bean.getNickName());
            time.setVisibility(View.VISIBLE);
            // The detail header shows createTime rather than publishTime, and it is always
            // visible.
            time.setText(TimeUtil.getFullDataFormat(Long.valueOf(bean.getCreateTime())));
        } else if ("article_list".equals(type)) {
            // 文章列表顶部布局设置数据
            if ("0".equals(bean.getStatus())) { // 待审
                // Status "0" is pending and "1" is published. Any other value, empty or null
                // included, shows the rejected icon.
                statusImage.setImageResource(R.drawable.status_check_icn);
            } else if ("1".equals(bean.getStatus())){ // 通过
                statusImage.setImageResource(R.drawable.status_publish_icon);
            } else { // 未通过
                statusImage.setImageResource(R.drawable.status_unpass_icon);
            }
            // An empty createTime leaves publishTime with whatever text it already had, for
            // example from an earlier bind.
            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                publishTime.setText(TimeUtil.getFullDataFormat(Long.valueOf(bean.getCreateTime())));
            }
        }

        setListeners();
    }
}
