/*
 * Batch-edit screen for the saved comparison players, listed through a PlayerEditListAdapter in
 * patch-edit mode. The adapter reports selection changes through a listener, which stores the
 * selection array and updates the delete button and the select-all icon. Delete asks for
 * confirmation, removes each selected player from PlayerBean storage, posts an RxBus event and
 * closes the activity. Select-all flips a flag and passes it on to the adapter.
 */
package com.tortatix.esports.ui.data.compare;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.OnCheckedChangedListener;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.data.compare.bean.PlayerBean;

/**
 * 选手对比-编辑
 */

public class PlayerPatchEditFragment extends BaseTitleFragment {

    private LinearLayout mNoDataLayout, mAllSelectLayout;
    private ListView mListView;
    private ImageView mCheckBox;
    private TextView mDeleteText;

    private PlayerEditListAdapter mPlayerEditListAdapter;
    /**
     * This is the adapter's own array, received through the listener. It stays null until the
     * first selection change, which is why the delete handler checks for null first.
     */
    private SparseIntArray mCheckArray;
    /**
     * Tracks the select-all icon. updateDeleteView also sets it whenever the selection count
     * changes.
     */
    private boolean isSelectAll = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_patch_edit;
    }

    @Override
    protected void init() {
        // initView must run before initRecycler and initBottom, which use the views it looks up.
        initTopBar();
        initView();
        initRecycler();
        initBottom();
    }

    private void initTopBar() {
        setTitleStr(getString(R.string.person_data_compare));
        setRightViewRes(R.string.finish, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initView() {
        mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mListView = (ListView) findViewById(R.id.compare_list);
        mDeleteText = (TextView) findViewById(R.id.delete_btn);
        mAllSelectLayout = (LinearLayout) findViewById(R.id.all_select);
        mCheckBox = (ImageView) findViewById(R.id.checkbox);

        // Delete starts disabled because nothing is selected yet.
        mDeleteText.setEnabled(false);
        mDeleteText.setText(R.string.delete);
    }

    private void initRecycler() {
        // The adapter is created only once, so a repeated init reuses it.
        if (mPlayerEditListAdapter == null) {
            mPlayerEditListAdapter = new PlayerEditListAdapter(getActivity());
        }

        //设置编辑列表的adapter为编辑状态
        mPlayerEditListAdapter.setPatchEdit(true);
        mListView.setAdapter(mPlayerEditListAdapter);
        mPlayerEditListAdapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SparseIntArray array) {
                mCheckArray = array;
                updateDeleteView(mCheckArray);
            }
        });
        setCompareData();
    }


    private void setCompareData() {
        // Reloads the saved players from PlayerBean's cache. The empty-state layout shows when
        // there are none.
        mPlayerEditListAdapter.setList(PlayerBean.getCacheList());
        hasCompareData(mPlayerEditListAdapter.getCount() > 0);
    }

    private void hasCompareData(boolean has) {
        mNoDataLayout.setVisibility(has ? View.GONE : View.VISIBLE);
        mListView.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    private void initBottom() {
        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no selection does nothing and shows no dialog.
                if (mCheckArray == null || mCheckArray.size() <= 0) {
                    return;
                }
                new CustomAlertDialog(getActivity()).hideTitleTv().setMessage(R.string.certain_delete_selected).setSureBtn(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //删除数据
                                for (int i = 0; i < mCheckArray.size(); i++) {
                                    // Each stored value is used as an adapter position to find the
                                    // player, and that player's steam id is then deleted from
                                    // storage.
                                    String steamId = ((PlayerBean) mPlayerEditListAdapter.getItem(mCheckArray.get(mCheckArray.keyAt(i)))).getSteamId();
                                    PlayerBean.delete(steamId);
                                }

                                //刷新列表
                                RxBus.getInstance().send(new RxEvent<>(11));

                                // The adapter, the selection and the select-all state are reset
                                // before the activity closes.
                                mPlayerEditListAdapter.clear();
                                mCheckArray.clear();
                                setCompareData();
                                isSelectAll = false;
                                updateDeleteView(mCheckArray);

                                getActivity().finish();
                            }
                        }
                ).showDialog();
            }
        });
        mAllSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this flag and the icon change here; the adapter applies the selection
                // through selectAll.
                isSelectAll = !isSelectAll;
                mCheckBox.setImageResource(isSelectAll ? R.drawable.select_icon : R.drawable.unselect_icon);
                if (null != mPlayerEditListAdapter) {
                    mPlayerEditListAdapter.selectAll(isSelectAll);
                }

            }
        });
    }


    /**
     * 刷新删除面板
     *
     * @param array 选中array
     */
    private void updateDeleteView(SparseIntArray array) {
        // For example, two selected out of three rows enables delete, shows the delete_count text
        // with 2 and leaves select-all off. Selecting the third row turns select-all on. An empty
        // list never counts as all selected.
        if (array.size() == 0) {
            mDeleteText.setEnabled(false);
            mDeleteText.setText(R.string.delete);
        } else {
            mDeleteText.setEnabled(true);
            mDeleteText.setText(String.format(getString(R.string.delete_count), array.size()));
        }

        if (array.size() == mPlayerEditListAdapter.getCount() && mPlayerEditListAdapter.getCount() != 0) {
            mCheckBox.setImageResource(R.drawable.select_icon);
            isSelectAll = true;
        } else {
            mCheckBox.setImageResource(R.drawable.unselect_icon);
            isSelectAll = false;
        }
    }
}
