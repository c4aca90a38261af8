/*
 * Shows the start time text given to getInstance, kept in the arguments Bundle so it survives
 * fragment recreation. The string is shown as given, without parsing.
 */
package com.tortatix.esports.live.chatroom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.esports.R;

/**
 * The live tab before the room opens: says when the match starts.
 */
public class BeforeLiveFragment extends Fragment {

    private static final String START_TIME = "start_time";

    public static BeforeLiveFragment getInstance(String startTime) {
        BeforeLiveFragment fragment = new BeforeLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString(START_TIME, startTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_room_before_live_fragment, container, false);
        TextView textTime = (TextView) rootView.findViewById(R.id.text_time);
        // Without getInstance, getArguments() is null and this throws. A null start time appears
        // as the text "null" after the label.
        textTime.setText("开赛时间：" + getArguments().getString(START_TIME));
        return rootView;
    }
}
