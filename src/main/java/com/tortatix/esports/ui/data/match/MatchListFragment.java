/*
 * Shows one tournament's organizer, location, prize total and game version from the
 * MatchDetailBean argument. It then places a MatchDetailGameInfoFragment for that tournament's id
 * into the content frame.
 */
package com.tortatix.esports.ui.data.match;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.MatchDetailBean;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.data.match.view.MatchDetailGameInfoFragment;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

public class MatchListFragment extends BaseFragment {
    private static final String TAG = "MatchListFragment";
    private PtrFrameLayout mPtrFrameLayout;
    private ScrollableHeader mHeader;
    private TextView text_organizer;
    private TextView text_location;
    private TextView text_award;
    private TextView text_version;
    private MatchDetailBean matchDetailBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_list_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }
        // The bean is read before init, because initView fills the text views from it and skips
        // them when it is null.
        matchDetailBean = (MatchDetailBean)getArguments().getSerializable("MatchDetailBean");
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        text_organizer = (TextView) findViewById(R.id.text_organizer);
        text_location = (TextView) findViewById(R.id.text_location);
        text_award = (TextView) findViewById(R.id.text_award);
        text_version = (TextView) findViewById(R.id.text_version);

        if(matchDetailBean != null) {
            text_organizer.setText(matchDetailBean.organizer);
            text_location.setText(matchDetailBean.location);
            // The prize total is formatted by PwrdUtil.numToW rather than shown as a raw number.
            text_award.setText(PwrdUtil.numToW(matchDetailBean.totalAward));
            text_version.setText(matchDetailBean.gameVersion);
        }

        FragmentManager fragmentManager = this.getFragmentManager();
        // The child fragment is added only when the content frame holds none. A fragment the
        // manager restores on recreation is therefore not added a second time. It goes through
        // this fragment's own getFragmentManager, not a child manager.
        if (matchDetailBean != null && fragmentManager.findFragmentById(R.id.content_frame) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content_frame, MatchDetailGameInfoFragment.init(getActivity(), PwrdUtil.int2Str(matchDetailBean.id))).commit();
        }
    }
}
