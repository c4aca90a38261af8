/*
 * Shows a player-comparison screen built around a drawer layout. The root view is inflated in
 * onCreateView, then onActivityCreated wires the add and compare buttons and picks a mode from the
 * fragment arguments. In cover mode an expandable list is bound to a PlayerExpandableAdapter and
 * filled with built-in sample players. Clicking add opens the choice drawer, and clicking compare
 * closes it when it is open.
 */
package com.tortatix.esports.ui.data.compare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.data.compare.bean.PlayerModel;

import java.util.ArrayList;
import java.util.List;

public class PlayerDataFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key read in onActivityCreated to choose the mode. Callers put an int under it, and
     * an absent key reads as 0, which is the cover mode.
     */
    private static final String COMPARE_FROM = "compare_from";
    /**
     * Starts as cover mode and is overwritten from the arguments in onActivityCreated.
     */
    private int mLaunchFrom = LAUNCH_FROM_COVER;
    public static final int LAUNCH_FROM_COVER = 0;
    private EditText mSearchEdit;//搜索输入框
    private ExpandableListView mExpandableListView;
    private PlayerExpandableAdapter mPlayerExpandableAdapter;

    private Button mAddBtn;
    private Button mCompareBtn;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mChooseLayout;

    /**
     * Kept so later lifecycle methods can look up child views. It is null until onCreateView has
     * run.
     */
    private View mRootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_player_data, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs before the mode branch because both branches and the click handler use the
        // views it looks up from mRootView.
        init();

        mLaunchFrom = getArguments().getInt(COMPARE_FROM);
        // Only the value 0 selects the cover UI; every other int goes to the competition branch.
        if(mLaunchFrom == LAUNCH_FROM_COVER){

            setCoverCompareUI();
        }else{

            setCompetitionCompareUI();
        }


    }

    /**
     * 初始化封面对比的UI
     */
    private void setCoverCompareUI() {
        mSearchEdit = (EditText) mRootView.findViewById(R.id.search_edit);
        mExpandableListView = (ExpandableListView)mRootView.findViewById(R.id.player_list);
        // Passing null removes the default expand/collapse arrow from the group rows.
        mExpandableListView.setGroupIndicator(null);
        // The adapter is built once per fragment instance, so a repeat call reuses it. The
        // setAdapter line below is outside the if and runs every time.
        if(mPlayerExpandableAdapter == null)
            mPlayerExpandableAdapter = new PlayerExpandableAdapter(getActivity());
            mExpandableListView.setAdapter(mPlayerExpandableAdapter);
        //测试数据
        addFakeData();
    }

    /**
     * 初始化赛事对比的UI
     */
    private void setCompetitionCompareUI() {

    }

    /**
     * 控件，监听初始化
     */
    protected void init() {

        mAddBtn = (Button) mRootView.findViewById(R.id.add_btn);
        mCompareBtn = (Button) mRootView.findViewById(R.id.compare_btn);

        mAddBtn.setOnClickListener(this);
        mCompareBtn.setOnClickListener(this);

        mDrawerLayout = (DrawerLayout) mRootView.findViewById(R.id.drawer_layout);
        mChooseLayout = (LinearLayout) mRootView.findViewById(R.id.choose_layout);

    }

    /**
     * Builds sample data: one PlayerModel with index label "我" whose list grows to four PlayerBean
     * entries. That same model object is added four times, so the adapter receives four references
     * to one model holding all four players.
     */
    private void addFakeData() {

        List<PlayerModel> playerListArrayModel = new ArrayList<>();

        PlayerModel playerModel = new PlayerModel();
        playerModel.setIndexType("我");
        List<PlayerModel.PlayerBean> playerBeanList = new ArrayList<>();
        playerBeanList.add(new PlayerModel.PlayerBean(12345,"http://ww1.sinaimg.cn/large/005LAs6Qgw1f47pb2w34tj30kq0kugpp.jpg",
                "Sky", "http://ww1.sinaimg.cn/large/005LAs6Qgw1f47pb2w34tj30kq0kugpp.jpg"));
        playerModel.setData(playerBeanList);
        playerListArrayModel.add(playerModel);

        playerBeanList.add(new PlayerModel.PlayerBean(33345,"http://ww1.sinaimg.cn/large/005LAs6Qgw1f47pb2w34tj30kq0kugpp.jpg",
                "Fly","http://ww1.sinaimg.cn/large/005LAs6Qgw1f47pb2w34tj30kq0kugpp.jpg"));
        playerModel.setData(playerBeanList);
        playerListArrayModel.add(playerModel);

        playerBeanList.add(new PlayerModel.PlayerBean(33245,"http://ww1.sinaimg.cn/large/005LAs6Qgw1f47pb2w34tj30kq0kugpp.jpg",
                "Infi", "http://ww1.sinaimg.cn/large/005LAs6Qgw1f47pb2w34tj30kq0kugpp.jpg"));
        playerModel.setData(playerBeanList);
        playerListArrayModel.add(playerModel);

        playerBeanList.add(new PlayerModel.PlayerBean(31145,"http://ww1.sinaimg.cn/large/005LAs6Qgw1f47pb2w34tj30kq0kugpp.jpg",
                "000", "http://ww1.sinaimg.cn/large/005LAs6Qgw1f47pb2w34tj30kq0kugpp.jpg"));
        playerModel.setData(playerBeanList);
        playerListArrayModel.add(playerModel);

        mPlayerExpandableAdapter.initData(playerListArrayModel);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.add_btn:

                // Slides the choose layout in as the drawer panel.
                mDrawerLayout.openDrawer(mChooseLayout);

                break;
            case R.id.compare_btn:
                // Compare only closes the drawer when it is open; nothing else happens on this
                // click in this handler.
                if(mDrawerLayout.isDrawerOpen(mChooseLayout)){
                    mDrawerLayout.closeDrawer(mChooseLayout);//关闭抽屉

                }
                break;
            default:
                break;
        }
    }
}
