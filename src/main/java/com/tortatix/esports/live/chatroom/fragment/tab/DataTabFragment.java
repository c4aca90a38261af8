/*
 * Tab page that, on init, fetches the DataFragment hosted in the activity under data_fragment and
 * keeps it; becoming the current tab only runs the parent's handling.
 */
package com.tortatix.esports.live.chatroom.fragment.tab;

import com.tortatix.esports.R;
import com.tortatix.esports.live.chatroom.fragment.DataFragment;

public class DataTabFragment extends ChatRoomTabFragment {
    private DataFragment fragment;

    @Override
    protected void onInit() {
        fragment = (DataFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.data_fragment);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();

    }
}
