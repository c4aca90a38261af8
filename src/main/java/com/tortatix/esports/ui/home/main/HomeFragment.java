/*
 * Drives the home screen's bottom tab bar: a RadioGroup listener swaps the fragment in
 * R.id.container for the checked tab and records curIndex, while onClick handles re-taps on the
 * match tab and the profile and post buttons. init needs the inflated view, so it runs from
 * onActivityCreated; it checks the data tab, which fires the listener and shows the first tab. The
 * guess tab is hidden. infoMainFragment keeps the last created info tab so that the post screen
 * can be given its tab list.
 */
package com.tortatix.esports.ui.home.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.base.ui.top.FragmentManagerHelper;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.center.MyCenterFragment;
import com.tortatix.esports.ui.data.DataTabFragment;
import com.tortatix.esports.ui.data.match.view.MatchHomeFragment;
import com.tortatix.esports.ui.home.main.guess.GuessMainFragment;
import com.tortatix.esports.ui.post.PostPreFragment;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab indexes stored in curIndex; the only one read back is MATCH_INDEX, in onClick.
     */
    private static final int DATA_INDEX = 1;
    private static final int MATCH_INDEX = 2;
    private static final int GUESS_INDEX = 3;
    private static final int INFO_INDEX = 4;
    private RadioButton dataRadio, matchRadio, infoRadio, guessRadio;
    private int curIndex;
    private RadioGroup radioLayout;
    private InfoMainFragment infoMainFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    protected void init() {
        //底部tab
        dataRadio = (RadioButton) findViewById(R.id.data_radio);
        radioLayout = (RadioGroup) findViewById(R.id.radio_layout);

        matchRadio = (RadioButton) findViewById(R.id.match_radio);
        infoRadio = (RadioButton) findViewById(R.id.info_radio);
        guessRadio = (RadioButton) findViewById(R.id.guess_radio);
        // Within init, the match tab is the one button given this click listener. A tap on a radio
        // button fires the group's checked-change listener first and then this click listener.
        matchRadio.setOnClickListener(this);
        setListener();
        // Set after setListener so that checking the data tab runs onCheckedChanged and shows
        // DataTabFragment when the screen opens.
        dataRadio.setChecked(true);
        // Hidden here, so the guess case in the listener runs only if the button is later shown or
        // checked by other code.
        guessRadio.setVisibility(View.GONE);
    }

    private void setListener() {
        radioLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.data_radio:
                        FragmentManagerHelper.replaceFragment(getActivity(),
                                getFragmentManager(), R.id.container,
                                DataTabFragment.class.getName(), null,
                                DataTabFragment.class.getName());
                        curIndex = DATA_INDEX;
                        break;
                    // Unlike the other cases, this one leaves curIndex alone. onClick sets
                    // MATCH_INDEX after this listener runs, which is what lets it spot a second
                    // tap.
                    case R.id.match_radio:
                        FragmentManagerHelper.replaceFragment(getActivity(),
                                getFragmentManager(), R.id.container,
                                MatchHomeFragment.class.getCanonicalName(), null,
                                MatchHomeFragment.class.getSimpleName());
                        break;
                    case R.id.info_radio:
                        // A new InfoMainFragment is created on every selection and kept in the
                        // field, so the post button sees the tab list of the latest one.
                        infoMainFragment =
                                (InfoMainFragment) Fragment.instantiate(getActivity(),
                                        InfoMainFragment.class.getName(), null);
                        FragmentTransaction transactionInfo = getFragmentManager().beginTransaction();
                        transactionInfo.replace(R.id.container, infoMainFragment).commit();
                        curIndex = INFO_INDEX;
                        break;
                    case R.id.guess_radio:
                        Fragment fragmentGuess =
                                Fragment.instantiate(getActivity(), GuessMainFragment.class.getName(), null);
                        FragmentTransaction transactionGuess = getFragmentManager().beginTransaction();
                        transactionGuess.replace(R.id.container, fragmentGuess).commit();
                        curIndex = GUESS_INDEX;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.match_radio:
                // On a first tap curIndex still holds the previous tab, so no event is sent.
                // Tapping the already selected match tab posts an RxEvent carrying 9 on the bus
                // for its subscribers.
                if (curIndex == MATCH_INDEX) {
                    RxBus.getInstance().send(new RxEvent<>(9));
                }
                curIndex = MATCH_INDEX;
                break;
            case R.id.left_view://个人中心
                StartActHelper.startAct(getActivity(), MyCenterFragment.class.getName(), null);
                break;
            case R.id.right_view:
                // Logged-in users go to the post screen, which is given the info tab list, or null
                // if the info tab has never been opened; other users are sent to login.
                if (UserManager.getInstance(getActivity()).isLogin()) {//跳转发帖页面
                    startActivity(PostPreFragment.getStartIntent(getActivity(),
                            infoMainFragment != null ? infoMainFragment.getTabList() : null));
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
        }
    }
}
