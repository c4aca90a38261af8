/*
 * Abstract base for history message rows. The constructor binds the shared views of the item shell
 * and inflates the subclass's content layout into contentContainer. setData then runs a fixed
 * sequence of steps for avatar, name, time, click handlers and bubble placement, and calls
 * bindContentView last so a subclass fills its content after the shared parts. Subclasses change
 * behaviour by overriding the protected flags and the public set methods.
 */
package com.tortatix.esports.live.chatroom.history;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.tortatix.esports.R;

public abstract class HistoryViewHolderBase extends RecyclerView.ViewHolder {

    private View itemView;

    protected HistoryMessage message;

    // 时间
    protected TextView timeTextView;
    // 头像
    public HeadImageView avatarLeft;
    public HeadImageView avatarRight;
    // 昵称
    protected TextView nameTextView;

    public ImageView nameIconView;
    protected LinearLayout nameContainer;
    // 内容区域
    protected FrameLayout contentContainer;

    /**
     * Kept per holder, starting at 0 and surviving recycling, so the time check in setTimeTextView
     * compares against whatever message this holder last showed a time for.
     */
    protected long lastShowTime;

    public HistoryViewHolderBase(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // inflate runs from the superclass constructor, so getContentResId and inflateContentView
        // execute before any subclass constructor body; fields a subclass assigns after super,
        // such as a stored Context, are still null there.
        inflate();
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    /**
     * 单条消息点击事件
     */
    protected void onItemClick() {
    }

    /**
     * 单条消息长按事件
     */
    protected boolean onItemLongClick() {
        return false;
    }

    // 长按监听器
    protected View.OnLongClickListener longClickListener;

    /**
     * 是否居中显示
     */
    protected boolean isMiddleItem() {
        return false;
    }

    /**
     * 显示头像
     */
    protected boolean isShowHeadImage() {
        return true;
    }

    /**
     * 显示气泡ui
     */
    protected boolean isShowBubble() {
        return true;
    }

    /**
     * 设置容器的gravity
     */
    protected final void setGravity(View view, int gravity) {
        // The view must sit in a FrameLayout for this cast to hold; the params object is then
        // changed in place.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    protected void setLayoutParams(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    protected <T extends View> T findViewById(int id) {
        // Unchecked cast: the caller's target type must match the view actually under that id, or
        // a ClassCastException surfaces at the assignment.
        return (T) itemView.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return true;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected final void inflate() {
        // binding view
        timeTextView = (TextView) itemView.findViewById(R.id.message_item_time);
        avatarLeft = (HeadImageView) itemView.findViewById(R.id.message_item_portrait_left);
        avatarRight = (HeadImageView) itemView.findViewById(R.id.message_item_portrait_right);
        nameTextView = (TextView) itemView.findViewById(R.id.message_item_nickname);
        contentContainer = (FrameLayout) itemView.findViewById(R.id.message_item_content);

        nameIconView = (ImageView) itemView.findViewById(R.id.message_item_name_icon);
        nameContainer = (LinearLayout) itemView.findViewById(R.id.message_item_name_layout);


        // inflate content view
        View.inflate(itemView.getContext(), getContentResId(), contentContainer);

        // 重写这个函数可以findViewById，比如：mImageContent = (ImageView) findViewById(R.id.message_item_image_content);
        inflateContentView();
    }

    protected final void setData(HistoryMessage message) {
        // this.message must be assigned first because every step below reads it. The order also
        // matters to subclasses: the census holder reads message content in setTimeTextView, which
        // runs before bindContentView.
        this.message = message;

        // 头像
        setHeadImageView();

        // 昵称栏
        setNameTextView();

        // 时间栏
        setTimeTextView();

        // 消息状态
        setStatus();

        // 点击事件响应
        setOnClickListener();

        setLongClickListener();

        /// 显示消息内容区域
        // 气泡背景
        setContent();


        // 重写这个函数可以改变内容。
        bindContentView();
    }

    private void setStatus() {

    }

    public void setTimeTextView() {

        if (TimeUtil.isNeedShowTime(lastShowTime, message.time_stamp)) {
            timeTextView.setVisibility(View.VISIBLE);
            lastShowTime = message.time_stamp;
            // The formatter receives time_stamp times 1000, while lastShowTime keeps the unscaled
            // value.
            String showText = TimeUtil.getTimeShowString(message.time_stamp * 1000l, false);
            timeTextView.setText(showText);
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    public void setHeadImageView() {

        // A received message shows the left avatar and always hides the right one; a middle item
        // hides both.
        HeadImageView headImageView = isReceivedMessage() ? avatarLeft : avatarRight;
        HeadImageView headImageRemove = isReceivedMessage() ? avatarRight : avatarLeft;

        if (isMiddleItem()) {
            headImageView.setVisibility(View.GONE);
        } else {
            headImageView.setVisibility(View.VISIBLE);
        }
        headImageRemove.setVisibility(View.GONE);
    }

    private void setOnClickListener() {
        contentContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }

    private void setLongClickListener() {
        longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (!onItemLongClick()) {
                }
                // Always returns false, so the long press is never reported as consumed, whatever
                // onItemLongClick returns.
                return false;
            }
        };
        contentContainer.setOnLongClickListener(longClickListener);
    }

    public void setNameTextView() {
        // Hidden by default; subclasses that want a name line override this and make it visible.
        nameTextView.setVisibility(View.GONE);
        nameTextView.setText(message.sender_name);
    }

    /**
     * 处理气泡背景
     */
    private void setContent() {
        if (isShowBubble() || isMiddleItem()) {
            LinearLayout body = (LinearLayout) itemView.findViewById(R.id.message_item_body);
            // Index 0 puts the content before the other children of message_item_body for received
            // messages, and index 3 after them for sent ones. The view is moved only when it is
            // not already at that index.
            int start = isReceivedMessage() ? 0 : 3;
            if (body.getChildAt(start) != contentContainer) {
                body.removeView(contentContainer);
                body.addView(contentContainer, start);
            }

            if (isMiddleItem()) {
                setGravity(body, Gravity.CENTER);
            } else if (isReceivedMessage()) {
                setGravity(body, Gravity.LEFT);
                // leftBackground and rightBackground return 0 by default, and a resource id of 0
                // clears any background.
                contentContainer.setBackgroundResource(leftBackground());
            } else {
                setGravity(body, Gravity.RIGHT);
                contentContainer.setBackgroundResource(rightBackground());
            }
        }
    }
}
