/*
 * Like button that can be lit locally but not undone. A click plays a scale animation, switches
 * the icon and text to the liked look, and notifies the callback. It then removes its own click
 * listener, so the callback fires once until setLiked(false) re-enables clicking.
 */
package com.tortatix.esports.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.esports.R;

/**
 * 点赞（只能本地点亮，不能取消）
 */
public class LikeView extends LinearLayout implements View.OnClickListener {

    private ImageView icon;
    private TextView textView;
    private LikeCallback mLikeCallback;

    public LikeView(Context context) {
        super(context);
        init();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.like_view, this, true);
        // Lets the scaled icon draw past this layout's bounds during the animation.
        setClipChildren(false);
        setGravity(Gravity.CENTER);
        icon = (ImageView) findViewById(R.id.like_icon);
        textView = (TextView) findViewById(R.id.like_text);
        setOnClickListener(this);
    }

    /**
     * Sets the state from outside. true shows the liked look and removes the click listener; false
     * restores the selector icon and colour list and re-attaches the listener.
     */
    public void setLiked(boolean isLiked) {
        if (isLiked) {
            icon.setImageResource(R.drawable.like_hover_icon);
            textView.setTextColor(getResources().getColor(R.color.red_f43954));
            setOnClickListener(null);
        } else {
            icon.setImageResource(R.drawable.like_selector);
            textView.setTextColor(getResources().getColorStateList(R.color.gray_text_colors));
            setOnClickListener(this);
        }
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.like_scale_anim);
        icon.startAnimation(animation);
        icon.setImageResource(R.drawable.like_hover_icon);
        textView.setTextColor(getResources().getColor(R.color.red_f43954));
        if(mLikeCallback != null){
            mLikeCallback.likeCallback();
        }
        // Removing the listener after the first click keeps the callback from firing twice.
        setOnClickListener(null);
    }

    public void setLikeCallback(LikeCallback likeCallback){
        this.mLikeCallback = likeCallback;
    }

    public interface LikeCallback{
        void likeCallback();
    }
}
