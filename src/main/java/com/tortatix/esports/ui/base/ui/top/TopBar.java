/*
 * Binds the views of a header layout so screens can set the title, the back and right-side click
 * handlers, a red dot and a themed style. Child views are looked up once from the root in init.
 * The right-side image and text are looked up from rightLayout whenever getRightLayout,
 * getRightImg or getRightTv is called. EMPTY is a do-nothing instance for hosts without a bar, so
 * its overridden setters can be called without null checks.
 */
package com.tortatix.esports.ui.base.ui.top;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;

public class TopBar {
    /**
     * Header view itself; it is null for EMPTY, which is why the setters that touch views are
     * overridden there.
     */
    private View root;
    private View leftLayout;
    private View rightLayout;
    private View divider;
    private ImageView backImg;
    /**
     * Filled only by initRight, never by init, so it stays null until a right-side getter runs.
     */
    private ImageView rightImg;
    private TextView rightTv;
    private TextView titleTv;
    private TextView topLeftTv;//顶部左边的文字
    private TextView secTitleTv;//第二个标题
    private ImageView titleIconImg;//标题的图标
    private View titleLayout;//标题所在的layout
    private View redDotImg;//红点

    /**
     * 空对象，避免返回 null
     */
    public static TopBar EMPTY = new TopBar(null) {
        // Built with a null root, so every view field is null. The overridden setters do nothing,
        // while the inherited getters still return those nulls.
        @Override
        public void setVisible(boolean visible) {
        }

        @Override
        public void setOnBackClickListener(View.OnClickListener onClickListener) {
        }

        @Override
        public void setOnRightClickListener(View.OnClickListener onClickListener) {
        }

        @Override
        public void setTitle(String title) {
        }

        @Override
        public void setTitle(@StringRes int title) {
        }

        @Override
        public void setDataTheme(Context context) {
        }

        @Override
        public void setDotVisible(boolean isVisible) {
        }
    };

    public TopBar(View root) {
        init(root);
    }

    public TopBar(View root, String title) {
        init(root);
        titleTv.setText(title);
    }

    /**
     * A null root skips every lookup and leaves all fields null; EMPTY takes this path.
     */
    private void init(View root) {
        if (root != null) {
            this.root = root;
            leftLayout = root.findViewById(R.id.topBackLayout);
            rightLayout = root.findViewById(R.id.topRightLayout);
            titleLayout = root.findViewById(R.id.titleLayout);
            divider = root.findViewById(R.id.divider);
            backImg = (ImageView) root.findViewById(R.id.topBackImg);
            redDotImg = root.findViewById(R.id.redDotImg);
            titleIconImg = (ImageView) root.findViewById(R.id.titleIcon);
            topLeftTv = (TextView) root.findViewById(R.id.topLeftTv);
            titleTv = (TextView) root.findViewById(R.id.topTitleTv);
            secTitleTv = (TextView) root.findViewById(R.id.secTitleTv);
        }
    }

    /**
     * GONE takes the whole bar out of the layout rather than only hiding it.
     */
    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        leftLayout.setOnClickListener(onClickListener);
    }

    public void setOnRightClickListener(View.OnClickListener onClickListener) {
        rightLayout.setOnClickListener(onClickListener);
    }

    public View getLeftLayout() {
        return leftLayout;
    }

    /**
     * Runs initRight first, so rightImg and rightTv are bound whenever the right side is fetched.
     */
    public View getRightLayout() {
        initRight();
        return rightLayout;
    }

    public View getDivider() {
        return divider;
    }

    public ImageView getBackImg() {
        return backImg;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getTopLeftTv() {
        return topLeftTv;
    }

    public TextView getSecTitleTv() {
        return secTitleTv;
    }

    public ImageView getRightImg() {
        initRight();
        return rightImg;
    }

    public TextView getRightTv() {
        initRight();
        return rightTv;
    }

    public View getRoot() {
        return root;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleTv.setText(title);
    }

    public ImageView getTitleIconImg() {
        return titleIconImg;
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    /**
     * Depends on rightLayout having been found in init; the lookups repeat on each call and simply
     * overwrite both fields.
     */
    private void initRight() {
        rightImg = (ImageView) rightLayout.findViewById(R.id.topRightImg);
        rightTv = (TextView) rightLayout.findViewById(R.id.topRightTv);
    }

    /**
     * Restyles the bar: the title gets size 17 (scaled pixels, the default unit of
     * setTextSize(float)) and white text. The left layout's left padding becomes 18 dip converted
     * to pixels, with its other paddings kept. The back icon loses its background, and the root
     * becomes transparent.
     */
    public void setDataTheme(Context context) {
        titleTv.setTextSize(17);
        titleTv.setTextColor(context.getResources().getColor(R.color.white_ff));
        leftLayout.setPadding(LayoutUtil.GetPixelByDIP(context, 18), leftLayout.getPaddingTop(),
                leftLayout.getPaddingRight(), leftLayout.getPaddingBottom());
        backImg.setBackgroundDrawable(null);
        root.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * GONE rather than INVISIBLE, so a hidden dot takes no layout space.
     */
    public void setDotVisible(boolean isVisible) {
        redDotImg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
