/*
 * RecyclerView adapter for chat-room history messages. getItemViewType turns each message into a
 * view type: custom_type for custom messages, a fixed chat type otherwise. onCreateViewHolder maps
 * that type to a holder subclass built on the shared history_message_item shell, and
 * onBindViewHolder hands the message to the holder's setData. A separate pass, updateShowTimeItem,
 * walks a batch of messages and compares each with the last one that got a time mark, recording
 * marked senders in timedItems. lastShowTimeItem carries that chain from one batch to the next.
 */
package com.tortatix.esports.live.chatroom.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryAdapter extends BaseRecyclerViewAdapter<HistoryMessage> {

    /**
     * 普通聊天消息
     */
    private static final int CHAT_MESSAGE = 1;
    /**
     * 自定义消息
     */
    private static final int CUSTOM_MESSAGE = 100;
    /**
     * 类型999--用来自定义消息中的聊天内容item
     */
    private static final int TYPE_CHAT_MESSAGE = 999;

    /**
     * Custom message subtypes, read from custom_type. CUSTOM_PIC shares the value 1 with
     * CHAT_MESSAGE, so the CHAT_MESSAGE branch in onCreateViewHolder is the one that serves
     * picture messages.
     */
    private static final int CUSTOM_TEXT = 0;
    private static final int CUSTOM_PIC = 1;
    private static final int CUSTOM_PIC_TEXT = 2;
    /**
     * 用户操作
     */
    private static final int CUSTOM_ACTION = 3;
    /**
     * 左右阵营数据对比
     */
    private static final int CUSTOM_CENSUS = 4;
    /**
     * 个人数据
     */
    private static final int CUSTOM_KDA = 5;
    /**
     * 居中显示
     */
    private static final int CUSTOM_MIDDLE = 6;

    private List<HistoryMessage> historyList = new ArrayList<>();
    private Context mContext;

    // 显示时间item
    private HistoryMessage lastShowTimeItem;  // 片段中的上一条消息or下一条消息
    /**
     * Holds sender_id values, not message ids, so marking or unmarking one message changes the
     * entry for that whole sender.
     */
    private Set<String> timedItems;  // 加载过的纪录时间标记的uuid集合


    // constructor
    public HistoryAdapter(Context context, List<HistoryMessage> data) {
        super(context, data);
        mContext = context;
        historyList = data;
        timedItems = new HashSet<>();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.history_message_item, viewGroup, false);
        RecyclerView.ViewHolder holder;
        // Each holder type builds on the same item layout and inflates its own content into it;
        // type 5 picks the KDA holder, and any unlisted type falls back to the plain text holder.
        if (viewType == TYPE_CHAT_MESSAGE) {
            holder = new HistoryViewHolderCommentText(view, mContext);
        } else if (viewType == CUSTOM_TEXT) {
            holder = new HistoryViewHolderText(view, mContext);
        } else if (viewType == CHAT_MESSAGE) {
            holder = new HistoryViewHolderPicture(view, mContext);
        } else if (viewType == CUSTOM_PIC_TEXT) {
            holder = new HistoryViewHolderPicAndText(view, mContext);
        } else if (viewType == CUSTOM_ACTION) {
            holder = new HistoryViewHolderPlayerAction(view, mContext);
        } else if (viewType == CUSTOM_CENSUS) {
            holder = new HistoryViewHolderCensus(view, mContext);
        } else if (viewType == CUSTOM_MIDDLE) {
            holder = new HistoryViewHolderMiddle(view, mContext);
        } else if (viewType == CUSTOM_KDA) {
            holder = new HistoryViewHolderKDA(view, mContext);
        } else {
            holder = new HistoryViewHolderText(view, mContext);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((HistoryViewHolderBase) viewHolder).setData(listData.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Only messages whose nim_type is 100 use their custom_type as the view type, so
        // custom_type 4 yields the census holder; every other nim_type maps to 999, the comment
        // text holder.
        return (historyList.get(position).nim_type == CUSTOM_MESSAGE) ? historyList.get(position).custom_type : TYPE_CHAT_MESSAGE;
    }

    public boolean needShowTime(HistoryMessage message) {
        return false;
    }

    /**
     * **************************** 界面 ********************************
     */

    public void updateShowTimeItem(List<HistoryMessage> items, boolean fromStart, boolean update) {
        // fromStart restarts the chain with no previous mark, so the first message in the batch
        // that is not always hidden gets marked. Passing update as false lets a caller compute
        // marks without moving the saved end of the chain.
        HistoryMessage lastShowTimeItem = fromStart ? null : this.lastShowTimeItem;
        for (HistoryMessage item : items) {
            if (setShowTimeFlag(item, lastShowTimeItem)) {
                lastShowTimeItem = item;
            }
        }
        if (update) {
            this.lastShowTimeItem = lastShowTimeItem;
        }
    }

    /**
     * 若和上条消息间隔时间超过5min，则显示时间
     */
    private boolean setShowTimeFlag(HistoryMessage current, HistoryMessage lastShowTimeItem) {
        boolean update = false;
        if (hideTimeAlways(current)) {
            setShowTime(current, false);
        } else if (lastShowTimeItem == null) {
            setShowTime(current, true);
            update = true;
        } else {
            long lastTime = lastShowTimeItem.time_stamp;
            long curTime = current.time_stamp;
            // A mark is needed once the gap reaches 5*60*1000 = 300000 time_stamp units. With the
            // last mark at 1000000, a message at 1200000 stays unmarked and one at 1300000 becomes
            // the new mark.
            boolean need = ((curTime - lastTime) < 5 * 60 * 1000 ? false : true);
            setShowTime(current, need);
            if (need) {
                update = true;
            }
        }

        return update;
    }

    /**
     * 是否显示时间 标记
     */
    private void setShowTime(HistoryMessage message, boolean show) {
        if (show) {
            timedItems.add(message.sender_id);
        } else {
            timedItems.remove(message.sender_id);
        }
    }

    /**
     * 文本类消息，不显示时间
     */
    private boolean hideTimeAlways(HistoryMessage message) {
        // Only custom_type 0 counts as text here; such messages never get a mark and never become
        // the last marked item in the chain.
        if (message.custom_type == HistoryAdapter.CUSTOM_TEXT) {
            return true;
        } else {
            return false;
        }
    }

}
