/*
 * Shows one match's details as a list. loadRefreshData fetches the match by the id from the
 * arguments, and refreshResultSuccessCallback turns the result into a team summary header plus one
 * row per player slot. The header view is inflated once by initTeamView and attached through
 * refreshAndLoadMoreHelper, then rebound on every later refresh. Each row pairs the radiant and
 * the dire player at the same index, so the adapter can show both sides next to each other. init
 * must run before any load, because it reads the arguments and creates the list and adapter that
 * loading uses.
 */
package com.tortatix.esports.ui.data.player.game_detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.data.GameDetailResult;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GameDetailFragment extends BaseListFragment<GameDetailResult> {

    private final String TAG = "GameFrament";

    private String matchId;
    private String steamId;
    private GameDetailAdapter adapter;
    /**
     * Each entry holds one radiant player and one dire player that are shown on the same row.
     */
    private List<GameDetailResult.GameDetailAdapterBean> listBeans;

    /**
     * The header view and every widget inside it stay null until the first successful refresh
     * reaches initTeamView.
     */
    private View teamView;
    private TextView radiantKill;
    private TextView radiantKda;
    private TextView radiantKillCount;
    private TextView radiantDeathCount;
    private TextView radiantAssistCount;
    private TextView radiantMoney;
    private TextView radiantExp;

    private TextView direKill;
    private TextView direKda;
    private TextView direKillCount;
    private TextView direDeathCount;
    private TextView direAssistCount;
    private TextView direMoney;
    private TextView direExp;

    private TextView gameSkill;
    private TextView gameMode;
    private TextView duration;
    private TextView startTime;

    private ProgressBar moneyPb;
    private ProgressBar expPb;

    public GameDetailFragment() {
    }

    /**
     * Stores the match id under "id" and the steam id under "steam_id". These keys must match the
     * ones read back in init, or matchId ends up null.
     */
    public static Fragment init(Context context, String id, String steamId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("steam_id", steamId);
        return Fragment.instantiate(context, GameDetailFragment.class.getName(),
                bundle);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.data_recycleview_layout;
    }

    @Override
    protected void init() {
        hideTitleBar();
        // getArguments is non-null only when the fragment was created with a bundle, as the static
        // init factory does.
        matchId = getArguments().getString("id");
        steamId = getArguments().getString("steam_id");
        // The adapter gets this same list instance, and loadRefreshData checks its size to decide
        // whether the full loading view is needed.
        listBeans = new ArrayList<>();
        adapter = new GameDetailAdapter(getActivity(), listBeans);
        initRefreshAndLoadMore(adapter, LoadingHelper.THEME_TYPE.DATA_THEME);
        setDataTheme();
        // Keeps up to ten off-screen rows bound instead of recycling them, so scrolling back does
        // not rebind those player rows.
        mRecyclerView.setItemViewCacheSize(10);
        loadRefreshData();
    }

    @Override
    protected void loadRefreshData() {
        // Only an empty list gets the full-screen loading view. When rows are already shown, a
        // pull-to-refresh keeps them visible while the new request runs.
        if (listBeans.size() == 0) {
            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showLoadingView();
        }
        Observable<Result<GameDetailResult>> netSource = RetrofitManager.getInstance(getActivity())
                .getDataAPIService()
                .getGameDetaiList(matchId);
        netSourceCallback(netSource, true);
    }

    @Override
    public void refreshResultSuccessCallback(GameDetailResult resultBean) {
        // Binds the team header first, so the header and the rows shown together come from the
        // same result.
        initTeamView(resultBean);
        // Pair radiant and dire players row by row
        List<GameDetailResult.GameDetailAdapterBean> list = new ArrayList<>();
        // A null radiant player list gives an empty row list, and onRefreshSuccess still runs,
        // with zero rows.
        if (resultBean.getRadiant().getPlayers() != null) {
            for (int i = 0; i < resultBean.getRadiant().getPlayers().size(); i++) {
                GameDetailResult.GameDetailAdapterBean adapterBean = new GameDetailResult.GameDetailAdapterBean();
                adapterBean.setRadiant(resultBean.getRadiant().getPlayers().get(i));
                // Row i takes the dire player at the same index, so the dire list must hold at
                // least as many players as the radiant list. A shorter dire list makes get(i)
                // throw IndexOutOfBoundsException, and extra dire players are not shown.
                adapterBean.setDire(resultBean.getDire().getPlayers().get(i));
                list.add(adapterBean);
            }
        }
        onRefreshSuccess(list);
    }

    @Override
    public void moreResultSuccessCallback(GameDetailResult resultBean) {

    }

    private void initTeamView(GameDetailResult bean) {
        if (bean == null) {
            return;
        }
        // The header is inflated and registered with refreshAndLoadMoreHelper only on the first
        // call. Later refreshes skip this block and only rewrite the cached views, so no second
        // header is added.
        if (teamView == null) {
            teamView = LayoutInflater.from(getActivity()).inflate(R.layout.game_detail_team_item, mRecyclerView, false);
            refreshAndLoadMoreHelper.setHeaderView(teamView);

            radiantKill = (TextView) teamView.findViewById(R.id.radiant_kill);
            radiantKda = (TextView) teamView.findViewById(R.id.radiant_kda_score);
            radiantKillCount = (TextView) teamView.findViewById(R.id.radiant_kill_count);
            radiantDeathCount = (TextView) teamView.findViewById(R.id.radiant_death_count);
            radiantAssistCount = (TextView) teamView.findViewById(R.id.radiant_assist_count);
            radiantMoney = (TextView) teamView.findViewById(R.id.radiant_money);
            radiantExp = (TextView) teamView.findViewById(R.id.radiant_exp);
            direKill = (TextView) teamView.findViewById(R.id.dire_kill);
            direKda = (TextView) teamView.findViewById(R.id.dire_kda_score);
            direKillCount = (TextView) teamView.findViewById(R.id.dire_kill_count);
            direDeathCount = (TextView) teamView.findViewById(R.id.dire_death_count);
            direAssistCount = (TextView) teamView.findViewById(R.id.dire_assist_count);
            direMoney = (TextView) teamView.findViewById(R.id.dire_money);
            direExp = (TextView) teamView.findViewById(R.id.dire_exp);
            gameSkill = (TextView) teamView.findViewById(R.id.game_level);
            gameMode = (TextView) teamView.findViewById(R.id.game_mode);
            duration = (TextView) teamView.findViewById(R.id.duration);
            startTime = (TextView) teamView.findViewById(R.id.time);
            moneyPb = (ProgressBar) teamView.findViewById(R.id.money_progress_bar);
            expPb = (ProgressBar) teamView.findViewById(R.id.exp_progress_bar);

        }
        // The team kill total is written both to the large kill figure and to the kill count in
        // the K/D/A row.
        radiantKill.setText(bean.getRadiant().getTeamKill());
        // KDA is formatted by PwrdUtil.decimalCommonFormat, while gold and experience are turned
        // into text with String.valueOf.
        radiantKda.setText(PwrdUtil.decimalCommonFormat(bean.getRadiant().getTeamKda()));
        radiantKillCount.setText(bean.getRadiant().getTeamKill());
        radiantDeathCount.setText(bean.getRadiant().getTeamDeath());
        radiantAssistCount.setText(bean.getRadiant().getTeamAssist());
        radiantMoney.setText(String.valueOf(bean.getRadiant().getTeamGold()));
        radiantExp.setText(String.valueOf(bean.getRadiant().getTeamExp()));

        direKill.setText(bean.getDire().getTeamKill());
        direKda.setText(PwrdUtil.decimalCommonFormat(bean.getDire().getTeamKda()));
        direKillCount.setText(bean.getDire().getTeamKill());
        direDeathCount.setText(bean.getDire().getTeamDeath());
        direAssistCount.setText(bean.getDire().getTeamAssist());
        direMoney.setText(String.valueOf(bean.getDire().getTeamGold()));
        direExp.setText(String.valueOf(bean.getDire().getTeamExp()));
        duration.setText(TimeUtil.getDeadLineFormat(bean.getDuration()));
        startTime.setText(TimeUtil.getFullDataFormat(bean.getStartTime()));
        gameSkill.setText(bean.getSkill());
        gameMode.setText(bean.getGameModeName());


        // Radiant share of the combined gold and experience, in percent
        if (bean.getRadiant().getTeamGold() + bean.getDire().getTeamGold() != 0) {
            // Worked example: radiant gold 30000 and dire gold 20000 give 30000 * 100 / 50000 =
            // 60, so the bar is 60 percent full, and the int cast drops any fraction. When both
            // totals are zero the check skips the update, which avoids dividing by zero and leaves
            // the bar at its previous progress.
            moneyPb.setProgress((int) (bean.getRadiant().getTeamGold() * 100 / (bean.getRadiant().getTeamGold() + bean.getDire().getTeamGold())));
        }
        if (bean.getRadiant().getTeamExp() + bean.getDire().getTeamExp() != 0) {
            // The same share is computed for experience. For example, 12000 against 36000 gives
            // 12000 * 100 / 48000 = 25.
            expPb.setProgress((int) (bean.getRadiant().getTeamExp() * 100 / (bean.getRadiant().getTeamExp() + bean.getDire().getTeamExp())));
        }
    }

    // Fills the list with sample data
    private void test() {
        initTeamView(null);
        List<GameDetailResult.GameDetailAdapterBean> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            GameDetailResult.GameDetailAdapterBean bean = new GameDetailResult.GameDetailAdapterBean();
            GameDetailResult.PlayerBean radiantBean = new GameDetailResult.PlayerBean();
            radiantBean.setAssist("10");
            radiantBean.setDeath("3");
            radiantBean.setExpPerMin(14);
            radiantBean.setFightRate(0.2);
            radiantBean.setMoneyPerMin("120");
            radiantBean.setHeroName("敌法师");
            radiantBean.setHeroDamage(1245);
            radiantBean.setHeroHealing(23);
            radiantBean.setHonor("1");
            radiantBean.setDamageRate(0.12);
            List<GameDetailResult.WeaponBean> weaponBeanList = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                GameDetailResult.WeaponBean weaponBean = new GameDetailResult.WeaponBean();
                weaponBean.setName("hh");
                weaponBeanList.add(weaponBean);
            }
            radiantBean.setItems(weaponBeanList);
            radiantBean.setKillHero("12");
            radiantBean.setKillSoldier("45");
            radiantBean.setKillUs("12");
            radiantBean.setPersonname("张三");
            radiantBean.setTowerDamage(56);

            radiantBean.setLevel("13");


            GameDetailResult.PlayerBean direBean = new GameDetailResult.PlayerBean();
            direBean.setAssist("12");
            direBean.setDeath("4");
            direBean.setExpPerMin(23);
            direBean.setFightRate(0.5);
            direBean.setMoneyPerMin("230");
            direBean.setHeroName("敌法师");
            direBean.setHeroDamage(2312);
            direBean.setHeroHealing(43);
            direBean.setHonor("0");
            List<GameDetailResult.WeaponBean> direweaponBeanList = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                GameDetailResult.WeaponBean weaponBean = new GameDetailResult.WeaponBean();
                weaponBean.setName("hh");
                direweaponBeanList.add(weaponBean);
            }
            direBean.setItems(weaponBeanList);
            direBean.setKillHero("34");
            direBean.setKillSoldier("23");
            direBean.setKillUs("54");
            direBean.setPersonname("张三");
            direBean.setTowerDamage(12);

            direBean.setLevel("34");


            direBean.setDamageRate(0.56);
            bean.setRadiant(radiantBean);
            bean.setDire(direBean);

            list.add(bean);
        }

        onRefreshSuccess(list);
    }

}
