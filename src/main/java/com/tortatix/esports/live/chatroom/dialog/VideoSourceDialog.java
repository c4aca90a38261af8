/*
 * Shows a dialog that lists video sources passed in as a Serializable ArrayList argument, one row
 * per source name. Tapping a row starts VideoWebViewActivity with that source's url and name and
 * then dismisses the dialog. Keeping the list in the arguments Bundle lets it come back when the
 * system recreates the fragment.
 */
package com.tortatix.esports.live.chatroom.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tortatix.esports.R;
import com.tortatix.esports.bean.VideoSourceResult;
import com.tortatix.esports.live.chatroom.activity.VideoWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the match's live video sources by name; choosing one opens its page and closes the dialog.
 */
public class VideoSourceDialog extends DialogFragment {

    private static final String SOURCES = "sources";

    /**
     * This takes an ArrayList because Bundle.putSerializable needs a Serializable value. Every
     * element must be Serializable too for the Bundle to be written out.
     */
    public static VideoSourceDialog newInstance(ArrayList<VideoSourceResult.VideoSourceBean> sources) {
        VideoSourceDialog dialog = new VideoSourceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SOURCES, sources);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title bar, and 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_source, container, false);
        // The unchecked cast relies on newInstance having stored this list. A dialog created any
        // other way has null arguments and fails here.
        final List<VideoSourceResult.VideoSourceBean> sources =
                (List<VideoSourceResult.VideoSourceBean>) getArguments().getSerializable(SOURCES);
        // names is built in the same order as sources, so a row's position indexes straight into
        // sources in the click handler.
        List<String> names = new ArrayList<>();
        for (VideoSourceResult.VideoSourceBean source : sources) {
            names.add(source.getName());
        }
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                VideoSourceResult.VideoSourceBean source = sources.get(position);
                VideoWebViewActivity.start(getActivity(), source.getUrl(), source.getName());
                // Dismisses after starting the activity, so the dialog is gone when the user
                // returns.
                dismiss();
            }
        });
        return view;
    }
}
