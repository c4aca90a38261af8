/*
 * Keeps one chat room's messages and shows them in a RecyclerView. Messages enter only through
 * addMessage, which is called from the NIM receive observer after filtering by room id, and from
 * sendMsg. The messages list and the set of uuids that show a time outlive the view: onDestroyView
 * nulls only the view and adapter. As a result, a newly created view picks up everything that
 * arrived in the meantime.
 */
package com.tortatix.esports.live.chatroom.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tortatix.esports.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat room of a live match: the room's messages, oldest first, each drawn by the view holder
 * SessionHelper registered for it. Sending goes through MatchLiveActivity, which hands the message
 * here with sendMsg.
 */
public class LiveFragment extends TFragment {

    private static final String ROOM_ID = "room_id";

    /**
     * Set in onCreate from the arguments. Incoming messages are kept only when their session id
     * equals this value.
     */
    private String roomId;
    private RecyclerView mRecyclerView;
    private MsgAdapter mAdapter;
    private final List<IMMessage> messages = new ArrayList<>();
    /**
     * uuids of the messages that open a new time span and so show their time.
     */
    private final Set<String> timedItems = new HashSet<>();
    /**
     * The time of the last message that was marked to show its time. It starts at 0, so the first
     * message is compared against 0.
     */
    private long lastShowTime;

    public static LiveFragment getInstance(String roomId) {
        LiveFragment fragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ROOM_ID, roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the observer is registered, so the filter in onEvent already has the room
        // id.
        roomId = getArguments().getString(ROOM_ID);
        // Registered for the fragment's whole life, so messages arriving while the page is off
        // screen are there when it comes back.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_room_live_fragment, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short list at the bottom of the screen, like a chat.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MsgAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The messages list outlives the view, so a recreated view already has items and jumps to
        // the last one.
        scrollToBottom();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so that addMessage and scrollToBottom, which both check for null, only store the
        // message while no view exists.
        mRecyclerView = null;
        mAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes false with the same observer instance registered in onCreate. Without this call,
        // the observer would stay registered after the fragment is gone.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> list) {
            for (ChatRoomMessage message : list) {
                // Putting roomId on the left of equals skips messages with a null session id
                // instead of throwing. Messages from other rooms are dropped.
                if (roomId != null && roomId.equals(message.getSessionId())) {
                    addMessage(message);
                }
            }
        }
    };

    /**
     * Shows a message the user just sent, before the room echoes it back.
     */
    public void sendMsg(IMMessage msg) {
        // When the room later delivers this same message, addMessage's uuid check drops the echo.
        addMessage(msg);
    }

    public void scrollToBottom() {
        if (mRecyclerView != null && !messages.isEmpty()) {
            // size() - 1 is the last position, and the isEmpty check keeps the position from
            // becoming -1.
            mRecyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * A message already in the list (our own, coming back from the room) is not added twice.
     */
    private void addMessage(IMMessage message) {
        // A linear scan by uuid, so each add costs time in proportion to the messages held. This
        // class only ever adds to the list.
        for (IMMessage m : messages) {
            if (m.getUuid().equals(message.getUuid())) {
                return;
            }
        }
        // When TimeUtil reports that enough time has passed since lastShowTime, this message
        // starts a new span. Its uuid goes into timedItems and lastShowTime moves to its time.
        // Later messages are then measured from this one.
        if (TimeUtil.isNeedShowTime(lastShowTime, message.getTime())) {
            lastShowTime = message.getTime();
            timedItems.add(message.getUuid());
        }
        // The message is added after the time check, and the notify below uses the new last index:
        // with 3 messages held, the fourth is inserted at index 3.
        messages.add(message);
        // With no view, the message is still stored, and the next view shows it.
        if (mAdapter != null) {
            mAdapter.notifyItemInserted(messages.size() - 1);
            scrollToBottom();
        }
    }

    private class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.Holder> {

        /**
         * A view type is the index of its holder class here.
         */
        private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: the first message maps to holder class A, which is new, so A is appended
            // and gets type 0. A message mapping to class B then gets type 1. Later A messages
            // reuse 0, so onCreateViewHolder can turn the type back into the class.
            Class<? extends MsgViewHolderBase> type = MsgViewHolderFactory.getViewHolderByType(messages.get(position));
            int index = holderTypes.indexOf(type);
            if (index < 0) {
                holderTypes.add(type);
                index = holderTypes.size() - 1;
            }
            return index;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            MsgViewHolderBase msgViewHolder;
            try {
                // newInstance needs an accessible no-argument constructor on the holder class. Any
                // reflective failure becomes an IllegalStateException that propagates out of the
                // RecyclerView.
                msgViewHolder = holderTypes.get(viewType).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new Holder(msgViewHolder.getView(parent.getContext()), msgViewHolder);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            IMMessage message = messages.get(position);
            // The second argument tells the holder whether to show the time. That was decided once
            // in addMessage, so rebinding the same row always gives the same answer.
            holder.msgViewHolder.refresh(message, timedItems.contains(message.getUuid()));
        }

        class Holder extends RecyclerView.ViewHolder {
            final MsgViewHolderBase msgViewHolder;

            Holder(View itemView, MsgViewHolderBase msgViewHolder) {
                super(itemView);
                this.msgViewHolder = msgViewHolder;
            }
        }
    }
}
