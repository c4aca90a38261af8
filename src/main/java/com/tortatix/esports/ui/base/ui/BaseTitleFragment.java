/*
 * Base fragment that wraps each screen in a shared layout holding a title bar, with the subclass's
 * content layout added below it. onCreateView inflates base_fragment_layout and, when getLayoutId
 * returns a positive id, adds the content view to the LinearLayout root at match-parent size.
 * onActivityCreated then binds the title bar widgets and only afterwards calls the subclass's
 * init, so title setters are usable from init onward. The setters show a title bar view and apply
 * text, background and listener through the shared setViewRes path.
 */
package com.tortatix.esports.ui.base.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.esports.R;

/**
 * 标准标题Fragment基类
 */
public abstract class BaseTitleFragment extends BaseFragment {

    /**
     * 标题控件
     */
    public TextView titleView;
    /**
     * Optional title bar slots; the matching setters make them visible when used.
     */
    public TextView leftSecondView;
    public TextView rightView;
    public TextView rightSecondView;
    public ImageView rightImageView;
    /**
     * 左侧控件:返回键
     */
    public ImageView backView;
    /**
     * 标题栏控件
     */
    public RelativeLayout titleBar;

    /**
     * 根布局
     */
    private View mRootView;
    /**
     * 内容布局
     */
    private View mContentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        mRootView = inflater.inflate(R.layout.base_fragment_layout, container, false);
        if (getLayoutId() > 0) {
            // container only supplies layout params here; the view is attached by the addView call
            // on the root.
            mContentView = inflater.inflate(getLayoutId(), container, false);
            if (null != mContentView) {
                ((LinearLayout) mRootView).addView(mContentView, new LinearLayout.LayoutParams(-1, -1));
            }
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title widgets are bound before init so subclasses can call the title setters from init.
        initTitle();
        init();
    }

    private void initTitle() {
        titleBar = (RelativeLayout) mRootView.findViewById(R.id.layout_title_bar);
        titleView = (TextView) mRootView.findViewById(R.id.title_textview);
        backView = (ImageView) mRootView.findViewById(R.id.left_view);
        leftSecondView = (TextView) mRootView.findViewById(R.id.left_second_view);
        rightView = (TextView) mRootView.findViewById(R.id.right_view);
        rightImageView = (ImageView) mRootView.findViewById(R.id.right_image);
        rightSecondView = (TextView) mRootView.findViewById(R.id.right_second_view);
        // The back button finishes the hosting activity; the layout must contain left_view or this
        // throws.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void setTitleStr(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleStr(int id) {
        titleView.setText(id);
    }

    public void setLeftSecondViewRes(int bgId, View.OnClickListener onClickListener) {
        // A txtId of 0 clears the text, because setViewRes maps non-positive ids to an empty
        // string.
        setViewRes(leftSecondView, 0, bgId, onClickListener);
    }

    public void setLeftSecondViewRes(int txtId, int bgId, View.OnClickListener onClickListener) {
        setViewRes(leftSecondView, txtId, bgId, onClickListener);
    }

    public void setRightViewRes(int bgId, View.OnClickListener onClickListener) {
        // null cannot match the int overload, so this goes to the String overload with null text.
        setViewRes(rightView, null, bgId, onClickListener);
    }

    public void setRightViewRes(int txtId, int bgId, View.OnClickListener onClickListener) {
        setViewRes(rightView, txtId, bgId, onClickListener);
    }

    public void setRightImageViewRes(int bgId, View.OnClickListener onClickListener) {
        if (rightImageView != null) {
            rightImageView.setVisibility(View.VISIBLE);
            // A non-positive id keeps the current image, and a null listener keeps any existing
            // one.
            if (isIdValid(bgId)) rightImageView.setImageResource(bgId);
            if (onClickListener != null) rightImageView.setOnClickListener(onClickListener);
        }
    }

    public void setRightSecondViewRes(int bgId, View.OnClickListener onClickListener) {
        setViewRes(rightSecondView, null, bgId, onClickListener);
    }

    public void setViewRes(TextView textView, int txtId, int bgId, View.OnClickListener onClickListener) {
        // For example, txtId 0 gives "", so the view is shown with no text but may still get a
        // background.
        setViewRes(textView, txtId > 0 ? getString(txtId) : "", bgId, onClickListener);
    }

    public void setViewRes(TextView textView, String txt, int bgId, View.OnClickListener onClickListener) {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(txt);
            if (isIdValid(bgId)) textView.setBackgroundResource(bgId);
            if (onClickListener != null) textView.setOnClickListener(onClickListener);
        }
    }

    private boolean isIdValid(int id) {
        // Zero and negative ids count as "no resource".
        return id > 0;
    }

    protected abstract void init();

    protected abstract int getLayoutId();

    /**
     * @param id id
     * @return View
     */
    @Override
    public View findViewById(@IdRes int id) {
        // Returns null until onCreateView has inflated the root.
        if (null != mRootView) {
            return mRootView.findViewById(id);
        }
        return null;
    }

    public View getTitleBar() {
        return titleBar;
    }

    public void hideTitleBar() {
        // titleBar is bound only in initTitle, so this must run after onActivityCreated.
        titleBar.setVisibility(View.GONE);
    }
}
