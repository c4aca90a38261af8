/*
 * Base class for the comparison editing pages. Between onActivityCreated and onDestroy it listens
 * on the shared RxBus and passes each RxEvent to consumeObservable, which subclasses override.
 * judgeLaunchCompareDetail asks the server for game counts for the given ids. It opens the web
 * comparison page only when every returned entry has at least 30 games; otherwise it shows a
 * dialog naming the first short entry. The constants hold the type codes, pro flags and area tags
 * shared with subclasses and AreaGridAdapter.
 */
package com.tortatix.esports.ui.data.compare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.data.compare.bean.GamesModel;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 数据比较编辑父类
 */
public class CompareEditFragment extends BaseFragment {
    protected static final String TYPE_GAMER = "0";
    protected static final String TYPE_PLAYER = "1";
    protected static final String TYPE_TEAM = "2";
    protected List<String> mCheckedIds = new ArrayList<>();
    private CompositeSubscription mSubscriptions;
    protected static final String NOT_PRO = "0";
    protected static final String IS_PRO = "1";
    /**
     * AreaGridAdapter.setIndexByTag turns these tag values into grid positions.
     */
    protected static final String TAG_HOT = "0";
    protected static final String TAG_CHINA = "1";
    protected static final String TAG_EAST_ASIA = "2";
    protected static final String TAG_AMERICA = "3";
    protected static final String TAG_EUROPE = "4";
    protected static final String TAG_ALL = "";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRx();
    }

    private void initRx() {
        // Any earlier subscription is dropped first, so calling this a second time cannot leave
        // two listeners that each handle every event.
        RxUtil.unSubscribe(mSubscriptions);
        mSubscriptions = new CompositeSubscription();
        if (RxUtil.isSubscriptionValid(mSubscriptions)) {
            mSubscriptions.add(RxBus.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (o instanceof RxEvent) {
                                consumeObservable((RxEvent) o);
                            }
                        }
                    })
            );
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing here stops the bus from delivering events to a destroyed fragment.
        RxUtil.unSubscribe(mSubscriptions);
        super.onDestroy();
    }

    /**
     * Does nothing by default; subclasses override it to react to bus events.
     */
    protected void consumeObservable(RxEvent rxEvent) {

    }

    /**
     * 校验比赛场次，场次足够时打开比较详情页
     *
     * @param nameList 与返回列表顺序对应的名称
     */
    protected void judgeLaunchCompareDetail(String ids, final String type, final String compareUrl, final List<String> nameList) {
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getDataAPIService().getGames(ids, type), "self/player/getGames", false)
                .subscribe(new SimpleNetSubscriber<GamesModel>(this, "self/player/getGames") {
                    @Override
                    protected void success(GamesModel gamesModel, String reason) {
                        super.success(gamesModel, reason);
                        boolean lessData = false;
                        String name = "";
                        // A null or empty result is treated as too little data, and the dialog is
                        // shown with no name filled in.
                        if (gamesModel != null && gamesModel.getList() != null && gamesModel.getList().size() > 0) {
                            List<GamesModel.GamesBean> gameList = gamesModel.getList();
                            for (GamesModel.GamesBean gamesBean : gameList) {
                                // With 30 as the threshold, counts of [45, 12] stop at the second
                                // entry, and nameList.get(1) is named in the dialog.
                                if (gamesBean.getGames() < 30) {
                                    lessData = true;
                                    name = nameList.get(gameList.indexOf(gamesBean));
                                    break;
                                }
                            }
                            if (!lessData) {
                                //success
                                String dataTitle = getString(R.string.data_compare);
                                // The type code picks the page title. An unknown type keeps the
                                // generic comparison title.
                                switch (type) {
                                    case TYPE_PLAYER:
                                        dataTitle = getString(R.string.career_data_compare);
                                        break;
                                    case TYPE_GAMER:
                                        dataTitle = getString(R.string.person_data_compare);
                                        break;
                                    case TYPE_TEAM:
                                        dataTitle = getString(R.string.team_data_compare);
                                        break;
                                }
                                CommonWebViewFragment.start(getActivity(), compareUrl, dataTitle, true, true, LoadingHelper.THEME_TYPE.DATA_THEME);
                            } else {
                                showLessDataDialog(type, name);
                            }
                        } else {
                            showLessDataDialog(type, name);
                        }
                    }

                    @Override
                    protected void fail(int errorCode, String message) {
                        super.fail(errorCode, message);
                    }
                });
    }

    /**
     * 展示小于30场比赛的对话框
     */
    protected void showLessDataDialog(String type, String name) {
        String message;
        // The team type gets the team wording. Every other type gets the person wording. Both
        // messages have the name formatted into them.
        if (TYPE_TEAM.equals(type)) {
            message = getString(R.string.compare_team_less_30, name);
        } else {
            message = getString(R.string.compare_person_less_30, name);
        }
        CustomAlertDialog lessDataDialog = new CustomAlertDialog(getActivity());
        lessDataDialog.hideTitleTv();
        lessDataDialog.setMessage(message);
        lessDataDialog.setSureBtn(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lessDataDialog.showDialog();
    }
}
