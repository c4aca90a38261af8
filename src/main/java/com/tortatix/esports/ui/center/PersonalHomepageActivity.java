/*
 * Shows a user's homepage: a header with avatar, nickname and gender icon above two tabbed pages.
 * The user id comes from the "userid" extra set by start(). For the signed-in user the data comes
 * from UserManager and is reapplied on every resume; for anyone else it is fetched once from the
 * server, and a failure closes the screen. setViewAndFragment fills the header and builds a new
 * pager adapter, which gives each page the user's ids in a Bundle. The activity also acts as the
 * IView for the network subscriber and as the ScrollableHeader reporting the collapsing header's
 * position.
 */
package com.tortatix.esports.ui.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.utils.LayoutUtil;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.center.personalpage.Personalpage;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */
public class PersonalHomepageActivity extends AppCompatActivity implements ScrollableHeader, IView, View.OnClickListener {
    private final static String TAG = PersonalHomepageActivity.class.getSimpleName();
    private Context mContext;
    private UserManager userManager;
    private String userid;
    private View mHeader;
    private ImageView imageAvatar, imageGender;
    private ImageView imageBack;
    private RelativeLayout layoutAccount, layoutAvatar;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private UserBean userBean;
    private TextView textNickname, textTitle;
    private String avatarUrl;

    /**
     * The id is put under the "userid" key, which onCreate reads back.
     */
    public static void start(Context context, String userid) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalHomepageActivity.class);
        intent.putExtra("userid", userid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage);
        userid = getIntent().getStringExtra("userid");
        // initView must run before initType, because initType uses userManager and the views that
        // initView assigns.
        initView(this);
        initType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the user's own page is filled twice on first
        // display; later resumes pick up changes to the cached user.
        if (userManager.isMyAccount(userid)) {
            userBean = userManager.getUserInfo();
            setViewAndFragment(userBean);
        }
    }

    private void initType() {
        // 该账号是自己的账号
        if (userManager.isMyAccount(userid)) {
            textTitle.setText(mContext.getString(R.string.my_main_page));
            layoutAccount.setVisibility(View.VISIBLE);
            userBean = userManager.getUserInfo();
            setViewAndFragment(userBean);
        } else {
            // 该账号不是自己的账号
            getUserInfoRequest(userid);
        }
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        userManager = UserManager.getInstance(mContext);
        mHeader = findViewById(R.id.collapse_toolbar);

        textTitle = (TextView) findViewById(R.id.text_title);
        // 返回
        imageBack = (ImageView) findViewById(R.id.image_back);
        imageBack.setOnClickListener(this);
        // 账号管理
        layoutAccount = (RelativeLayout) findViewById(R.id.layout_account);
        layoutAccount.setOnClickListener(this);
        textNickname = (TextView) findViewById(R.id.text_nickname);
        this.layoutAvatar = (RelativeLayout) findViewById(R.id.layout_avatar);
        // 头像
        imageAvatar = (ImageView) findViewById(R.id.image_avatar);
        imageGender = (ImageView) findViewById(R.id.image_gender);
        layoutAvatar.setOnClickListener(this);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void setViewAndFragment(UserBean userBean) {
        // A null user finishes the activity rather than showing an empty page.
        if (userBean != null) {
            this.avatarUrl = userBean.getAvatar();
            textNickname.setText(userBean.getUserName());
            ImageLoader.getInstance(mContext).loadAvatar(mContext, avatarUrl, R.drawable.default_avatar_icon_center, imageAvatar);
            // Gender "1" shows the male icon and "2" the female icon; an empty or any other value
            // hides the icon.
            if (TextUtils.isEmpty(userBean.getGender())) {
                imageGender.setVisibility(View.GONE);
            } else if (userBean.getGender().equals("2")) {
                imageGender.setImageResource(R.drawable.gender_female);
            } else if (userBean.getGender().equals("1")) {
                imageGender.setImageResource(R.drawable.gender_male);
            } else {
                imageGender.setVisibility(View.GONE);
            }

            // The order of these class names must match getPageTitle: position 0 is titled as the
            // record tab and position 1 as the published-articles tab.
            List<String> fragmentList = new ArrayList<>();
            fragmentList.add(MyExploitsFragment.class.getName());
            fragmentList.add(Personalpage.class.getName());
            // Each call installs a new adapter, so the pages are rebuilt with the latest user
            // data.
            viewPager.setAdapter(new FavorViewPagerAdapter(getSupportFragmentManager(), mContext, fragmentList, userBean));
            tabLayout.setViewPager(viewPager);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code equal to 0 (RESULT_CANCELED) from the account screen closes this page;
        // requestCode is not checked.
        if (resultCode == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 回退
            case R.id.image_back:
                finish();
                break;

            // 点击头像
            case R.id.layout_avatar:
                // Passes whether this is the user's own account along with the avatar URL.
                LargeImageActivity.start(mContext, avatarUrl, userManager.isMyAccount(userid));
                break;

            // 账号管理
            case R.id.layout_account:
                Intent intent = new Intent();
                intent.setClass(mContext, AccountManagerActivity.class);
                startActivityForResult(intent, 0);
                break;

            default:
                break;
        }

    }

    /**
     * The IView toast methods do nothing; this activity shows its messages directly through
     * ToastUtils.
     */
    @Override
    public void toast(CharSequence str) {
    }

    @Override
    public void toast(int id) {
    }

    @Override
    public void cancelToast() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Both visibility checks always return true for this activity.
     */
    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isUserVisible() {
        return true;
    }


    private void getUserInfoRequest(String userid) {
        // The progress dialog shown here is dismissed in both success and fail.
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_common));
        String netTag = "get_userinfo";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().getUserInfo(userid), netTag, false).subscribe(new SimpleNetSubscriber<UserBean>(this, netTag) {
            @Override
            protected void success(UserBean bean, String msg) {
                super.success(bean, msg);
                ProgressUtils.dismissProgress();
                ToastUtils.getInstance(mContext).showToast(msg);

                // This path runs only for another user's page: the title switches to the
                // other-user text and account management becomes INVISIBLE.
                textTitle.setText(mContext.getString(R.string.ta_main_page));
                layoutAccount.setVisibility(View.INVISIBLE);
                userBean = bean;
                setViewAndFragment(bean);
            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                ProgressUtils.dismissProgress();
                ToastUtils.getInstance(mContext).showToast(msg);
                finish();
            }
        });
    }


    /**
     * The header counts as fully expanded when its top edge sits at window y 0.
     */
    @Override
    public boolean isHeadExpandAll() {
        int[] pos = new int[2];
        mHeader.getLocationInWindow(pos);
        return pos[1] == 0;
    }

    @Override
    public boolean isCollapseAll() {
        int[] pos = new int[2];
        mHeader.getLocationInWindow(pos);
        // The header counts as fully collapsed only when its top is exactly 300dp in pixels above
        // the window; for example, at density 2 that is -600.
        return pos[1] == -LayoutUtil.GetPixelByDIP(this, 300);
    }


    class FavorViewPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;
        private List<String> fragmentList;
        private UserBean userBean;

        public FavorViewPagerAdapter(FragmentManager fm, Context context, List<String> fragmentList, UserBean userBean) {
            super(fm);
            this.context = context;
            this.fragmentList = fragmentList;
            this.userBean = userBean;
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets the same four keys from the user bean: userId, steamId, steamName
            // and steamStatus.
            Bundle bundle = new Bundle();
            bundle.putString("userId", userBean.getUserId());
            bundle.putString("steamId", userBean.getSteamId());
            bundle.putString("steamName", userBean.getSteamName());
            bundle.putString("steamStatus", userBean.getSteamStatus());
            return Fragment.instantiate(context, fragmentList.get(position), bundle);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the published-articles title.
            return position == 0 ? getString(R.string.record) : getString(R.string.publish_article);
        }
    }
}
