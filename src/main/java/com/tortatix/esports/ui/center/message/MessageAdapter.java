/*
 * Renders MessageListBean items into message_item_layout rows and reports taps. Binding is done in
 * the holder's setData, which formats the time, sets the content and picks the read or unread
 * icon. The read status is a string where "1" means read. A message whose id MessageReadDao has
 * saved is promoted from "0" to "1" on the bean itself, so the local record overrides the server's
 * unread flag. Taps pass the view and the bound position to the listener set through
 * setOnItemClickListener.
 */
package com.tortatix.esports.ui.center.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.base.db.realm.dao.MessageReadDao;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.MessageListBean;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 消息中心 消息列表适配器
 */
public class MessageAdapter extends BaseRecyclerViewAdapter<MessageListBean>
{
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private RecyclerItemListener itemListener;

    public MessageAdapter(Context context, List<MessageListBean> listData)
    {
        super(context, listData);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.message_item_layout, parent, false);
        return new AdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ((AdapterViewHolder) holder).setData(position);
    }

    class AdapterViewHolder extends RecyclerView.ViewHolder
    {
        private TextView publisher;
        private TextView time;
        private TextView content;
        private ImageView icon;
        private View itemView;

        public AdapterViewHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            init(itemView);
        }

        private void init(View itemView)
        {
            icon = (ImageView) itemView.findViewById(R.id.icon);
            publisher = (TextView) itemView.findViewById(R.id.publisher);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
        }

        public void setData(final int position)
        {
            MessageListBean bean = listData.get(position);
            // Long.valueOf needs a decimal number string here; an empty or null time skips this
            // step.
            if(!TextUtils.isEmpty(bean.getTime()))
            {
                time.setText(TimeUtil.getPartDataFormat(Long.valueOf(bean.getTime())));
            }
            content.setText(bean.getContent());
            // Example: the server sends "0" but the id was saved locally when opened earlier. The
            // bean becomes "1" and the row shows the read icon.
            if(MessageReadDao.isSaved(bean.getId()) && "0".equals(bean.getReadStatus()))
            {
                bean.setReadStatus("1");
            }
            // Any status other than "1", including null, gets the unread icon.
            if("1".equals(bean.getReadStatus()))
            {
                icon.setBackgroundResource(R.drawable.message_readed_icon);
            }
            else
                icon.setBackgroundResource(R.drawable.message_unread_icon);
            // The listener is set again on every bind and captures the position of that bind.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(itemListener != null)
                    {
                        itemListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(RecyclerItemListener itemListener)
    {
        this.itemListener = itemListener;
    }
}
