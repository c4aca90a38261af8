/*
 * Binds reply and comment records into rows that show the commenter, the comment text with the
 * replied-to nick highlighted, and the resource the comment belongs to. Tapping the avatar,
 * nickname or time opens the commenter's homepage, tapping the resource opens its URL, and a tap
 * on the rest of the row goes to the optional ItemClickListener. In edit state each row shows a
 * checkbox. Checked positions are kept in a SparseBooleanArray that is posted on RxBus after every
 * change, and setEditState switches the state and clears that selection when it is turned off.
 */
package com.tortatix.esports.ui.center.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.EmoticonManager;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.ReplyCommentListBean;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.center.PersonalHomepageActivity;

import java.util.List;

public class MyCommentAdapter extends BaseRecyclerViewAdapter<ReplyCommentListBean>
        implements View.OnClickListener {
    public interface ItemClickListener {
        void itemClickListener(View view, ReplyCommentListBean itemData);
    }

    /**
     * When null, taps on the row itself do nothing; the avatar, name, time and resource listeners
     * still work.
     */
    private ItemClickListener itemClickListener;
    /**
     * Read on every bind to decide whether the checkbox shows, so changing it needs a full
     * refresh.
     */
    private boolean deleteState = false;
    /**
     * Selected rows keyed by adapter position, not by item. Only checked entries are stored, so
     * get(position) reads false for every other row.
     */
    private SparseBooleanArray array = new SparseBooleanArray();

    public MyCommentAdapter(Context context, List<ReplyCommentListBean> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                                  .inflate(R.layout.my_comment_item_layout, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        LogUtils.d("comment_debug", "onBindViewHolder state=" + deleteState);
        ((CommentViewHolder) holder).setData(position);
        ((CommentViewHolder) holder).getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClickListener(v, listData.get(position));
                }
            }
        });
        ((CommentViewHolder) holder).getItemView().findViewById(R.id.avatar_image)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PersonalHomepageActivity
                                                    .start(mContext, listData.get(position).getUserId());
                                        }
                                    });
        ((CommentViewHolder) holder).getItemView().findViewById(R.id.nick_name)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PersonalHomepageActivity
                                                    .start(mContext, listData.get(position).getUserId());
                                        }
                                    });
        ((CommentViewHolder) holder).getItemView().findViewById(R.id.time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomepageActivity
                        .start(mContext, listData.get(position).getUserId());
            }
        });
        ((CommentViewHolder) holder).getItemView().findViewById(R.id.res_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsportUtils.uriStartAct(mContext,listData.get(position).getResource().getUrl());
            }
        });
    }

    /**
     * All rows are refreshed only when the state really changes. The selection is cleared on any
     * call with false, even when edit state was already off.
     */
    public void setEditState(boolean state) {
        LogUtils.d("comment_debug", "setEditState state=" + state);
        if (deleteState != state) {
            deleteState = state;
            notifyDataSetChanged();
        }
        if (!state) {
            if (array != null) {
                array.clear();
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ImageView avatar;
        private TextView nickName;
        private TextView time;
        private TextView content;
        private TextView publisher;
        private TextView resource;
        private ImageView resImage;
        private View itemView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            init(itemView);
        }

        public View getItemView() {
            return itemView;
        }

        private void init(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            avatar = (ImageView) view.findViewById(R.id.avatar_image);
            nickName = (TextView) view.findViewById(R.id.nick_name);
            time = (TextView) view.findViewById(R.id.time);
            content = (TextView) view.findViewById(R.id.content);
            publisher = (TextView) view.findViewById(R.id.publisher);
            resource = (TextView) view.findViewById(R.id.res_content);
            resImage = (ImageView) view.findViewById(R.id.res_image);
            LogUtils.d("comment_debug", "CommentViewHolder state=" + deleteState);
        }

        /**
         * Every field comes from listData at this position. getResource() is dereferenced without
         * a null check, so each item must carry a resource.
         */
        public void setData(final int position) {
            final ReplyCommentListBean bean = listData.get(position);
            ImageLoader.getInstance(mContext)
                       .loadAvatar(mContext, bean
                               .getAvatarUrl(), avatar);
            nickName.setText(bean.getNickName());
            // An empty time skips setText. Otherwise the string must parse as a long, because
            // Long.valueOf throws NumberFormatException on anything else.
            if (!TextUtils.isEmpty(bean.getTime())) {
                time.setText(
                        TimeUtil.getPartDataFormat(Long.valueOf(bean.getTime())));
            }
            // Resource type "0" puts "@" before the publisher name; every other type shows the
            // name as it is.
            if ("0".equals(bean.getResource().getResType())) {
                publisher.setText("@" + bean.getResource().getPublisher());
            } else {
                publisher.setText(bean.getResource().getPublisher());
            }
            resource.setText(bean.getResource().getTitle());

            SpannableString spannableString = EmoticonManager.getInstance(mContext).replaceByEmoticon(bean.getContent());
            if (!TextUtils.isEmpty(bean.getReplyUserNick())) {
                // Example: for content "reply @Bob: hi" and nick "Bob", index is 7, so the span
                // covers 6 to 10, which is "@Bob". If the nick is at index 0 or is not found (-1),
                // no span is added.
                int index = bean.getContent().indexOf(bean.getReplyUserNick());
                // highlight the nick together with the character before it
                if (index >= 1) {
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_f43954)), index - 1,
                            bean.getReplyUserNick().length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                content.setText(spannableString);
            } else {
                content.setText(spannableString);
            }

            // VISIBLE has to be set again in the other branch, because a recycled holder may still
            // carry GONE from an earlier row.
            if (TextUtils.isEmpty(bean.getResource().getThumb())) {
                resImage.setVisibility(View.GONE);
            } else {
                resImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(mContext)
                           .loadImageToView(mContext, bean.getResource().getThumb(), resImage);
            }
            // The listener is detached first. Otherwise setChecked below would fire the listener
            // left over from this holder's previous position and write that stale position into
            // the array and onto RxBus.
            checkBox.setOnCheckedChangeListener(null);
            if (deleteState) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(array.get(position));
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            array.put(position, isChecked);
                        } else {
                            array.delete(position);
                        }
                        // After every toggle the whole selection is posted, not just the change.
                        RxBus.getInstance().send(array);
                    }
                });
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

}
