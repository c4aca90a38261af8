/*
 * Lists every cached team in a grid where several can be marked and deleted at once. initRecycler
 * fills the adapter from TeamBean.getCacheList in patch-edit mode, so no limit applies to how many
 * are marked. The adapter's selection array, received through the checked listener, drives the
 * delete button label and the select-all box. Confirming a delete removes each marked team from
 * TeamBean storage, sends an RxBus event, resets the adapter and closes the activity.
 */
package com.tortatix.esports.ui.data.compare;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.OnCheckedChangedListener;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.data.compare.bean.TeamBean;

public class TeamPatchEditFragment extends BaseTitleFragment {
    private GridView mGridView;
    private TextView mDeleteText;
    private LinearLayout mAllSelectLayout;
    private LinearLayout mNoDataLayout;
    private TextView mNoDataText;
    private TeamEditGridAdapter mTeamEditGridAdapter;
    /**
     * Toggled by the select-all row and then set again by updateDeleteView from the actual counts.
     */
    private boolean isSelectAll = false;
    private ImageView mCheckBox;
    /**
     * The adapter's own selection array, handed over by the listener; it stays null until the
     * first change, so the delete button does nothing before that.
     */
    private SparseIntArray mCheckArray;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_patch_edit;
    }

    @Override
    protected void init() {
        // initView must run before initRecycler, since setCompareData shows or hides views that
        // initView looks up.
        initTopBar();
        initView();
        initRecycler();
        initBottom();
    }

    private void initTopBar() {
        setTitleStr(getString(R.string.team_data_compare));
        setRightViewRes(R.string.finish, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initView() {
        mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mNoDataText = (TextView) findViewById(R.id.no_data_text);
        mNoDataText.setText(getString(R.string.no_team_data));
        mGridView = (GridView) findViewById(R.id.grid_view);
        mDeleteText = (TextView) findViewById(R.id.delete_btn);
        mAllSelectLayout = (LinearLayout) findViewById(R.id.all_select);
        mCheckBox = (ImageView) findViewById(R.id.checkbox);

        mDeleteText.setEnabled(false);
        mDeleteText.setText(R.string.delete);
    }

    private void initRecycler() {
        if (mTeamEditGridAdapter == null) {
            // Not choose mode: names are hidden and taps only mark teams without saving them.
            mTeamEditGridAdapter = new TeamEditGridAdapter(getActivity(), false);
        }
        mTeamEditGridAdapter.setPatchEdit(true);
        mGridView.setAdapter(mTeamEditGridAdapter);

        setCompareData();
        mTeamEditGridAdapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SparseIntArray checkedPostion) {
                mCheckArray = checkedPostion;
                updateDeleteView(mCheckArray);
            }
        });
    }

    private void setCompareData() {
        mTeamEditGridAdapter.setList(TeamBean.getCacheList());
        hasCompareData(mTeamEditGridAdapter.getTeamBeanList().size() > 0);
    }

    private void hasCompareData(boolean has) {
        // The empty-state layout and the grid are shown in turn, never both.
        mNoDataLayout.setVisibility(has ? View.GONE : View.VISIBLE);
        mGridView.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    private void initBottom() {
        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckArray != null && mCheckArray.size() > 0) {
                    new CustomAlertDialog(getActivity())
                            .hideTitleTv().setMessage(R.string.certain_delete_selected).
                            setSureBtn(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each value equals its key, so it is the team's index in the
                                    // shown list, e.g. marks {0:0, 2:2} delete the teams at
                                    // positions 0 and 2; this must run before clear empties that
                                    // list.
                                    for (int i = 0; i < mCheckArray.size(); i++) {
                                        TeamBean teamBean = mTeamEditGridAdapter.getTeamBeanList()
                                                .get(mCheckArray.get(mCheckArray.keyAt(i)));
                                        TeamBean.delete(teamBean.getId());
                                    }
                                    // Lets other RxBus subscribers react to the changed team
                                    // cache.
                                    RxBus.getInstance().send(new RxEvent<>(12));
                                    // The adapter's clear also empties its selection, which is the
                                    // same array as mCheckArray.
                                    mTeamEditGridAdapter.clear();
                                    mCheckArray.clear();
                                    // Reloads the cache after the deletions so the grid and empty
                                    // state match what remains before the activity closes.
                                    setCompareData();
                                    isSelectAll = false;
                                    updateDeleteView(mCheckArray);
                                    getActivity().finish();
                                }
                            }).
                            showDialog();
                }
            }
        });

        mAllSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's selectAll calls back into updateDeleteView, which sets the icon
                // and isSelectAll again from the real counts, so an empty grid ends up unselected
                // even after this toggle.
                isSelectAll = !isSelectAll;
                mCheckBox.setImageResource(isSelectAll ? R.drawable.select_icon : R.drawable.unselect_icon);
                if (mTeamEditGridAdapter != null) {
                    mTeamEditGridAdapter.selectAll(isSelectAll);
                }
            }
        });
    }

    private void updateDeleteView(SparseIntArray array) {
        // With nothing marked the button is disabled and plain; otherwise the count goes into the
        // label, e.g. three marks format delete_count with 3.
        if (array.size() == 0) {
            mDeleteText.setEnabled(false);
            mDeleteText.setText(R.string.delete);
        } else {
            mDeleteText.setEnabled(true);
            mDeleteText.setText(String.format(getString(R.string.delete_count), array.size()));
        }

        // The box counts as all selected only when every shown team is marked and there is at
        // least one team.
        if (array.size() == mTeamEditGridAdapter.getCount() && mTeamEditGridAdapter.getCount() != 0) {
            mCheckBox.setImageResource(R.drawable.select_icon);
            isSelectAll = true;
        } else {
            mCheckBox.setImageResource(R.drawable.unselect_icon);
            isSelectAll = false;
        }
    }


}
