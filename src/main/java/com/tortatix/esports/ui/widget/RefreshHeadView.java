/*
 * A pull-to-refresh header that shows a loading image above a status text and reacts to the
 * refresh callbacks from PtrFrameLayout. Prepare makes the image visible, shows the begin text and
 * stops any spin. Begin swaps in the refresh text and spins the image. Complete shows the complete
 * text and hides the image. While the user drags, position changes tilt the image with the pull
 * percent and switch between the begin and release texts. Because begin only spins a visible
 * image, prepare must run before begin for the spin to appear after an earlier completion.
 */
package com.tortatix.esports.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrUIHandler;
import com.tortatix.refreshlib.pullToRefresh.indicator.PtrIndicator;

public class RefreshHeadView extends FrameLayout implements PtrUIHandler
{
    private static final int ANIMATION_TIME = 1000;
    private TextView mLoadingText;

    private String mBeginText = "下拉刷新";
    private String mRefreshText = "正在刷新中";
    private String mCompleteText = "刷新结束";
    private String mReleaseText = "释放刷新";

    private ImageView mLoadingView;
    private RotateAnimation ra;

    public RefreshHeadView(Context context)
    {
        super(context);
        init(context);
    }

    public RefreshHeadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public RefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // The layout is inflated without a parent, so its root layout params are ignored; the
        // explicit params added below set its size and position instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, null);

        mLoadingView = (ImageView) view.findViewById(R.id.loading_img);

        mLoadingText = (TextView) view.findViewById(R.id.loading_txt);

        // The header content wraps its width, is 30 dp tall once converted to pixels, and is
        // centered in this frame.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtil.GetPixelByDIP(context, 30), Gravity.CENTER));
    }

    public void setText(String text)
    {
        mLoadingText.setText(text);
    }

    public void setText(@StringRes int strId)
    {
        mLoadingText.setText(strId);
    }

    public void setImageDrawable(Drawable drawable)
    {
        mLoadingView.setImageDrawable(drawable);
    }

    public void setImageResource(@DrawableRes int resId)
    {
        mLoadingView.setImageResource(resId);
    }

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame)
    {
    }

    /**
     * prepare for loading
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame)
    {
        // Completion sets the image to GONE, so it must be shown again here; otherwise
        // startAnimation would skip it on the next refresh.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingText.setText(mBeginText);
        stopAnimation();
    }

    /**
     * perform refreshing UI
     */
    @Override
    public void onUIRefreshBegin(final PtrFrameLayout frame)
    {
        mLoadingText.setText(mRefreshText);
        startAnimation();
    }

    /**
     * perform UI after refresh
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame)
    {
        mLoadingText.setText(mCompleteText);
        mLoadingView.setVisibility(View.GONE);
        stopAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator)
    {
        final float percent = ptrIndicator.getCurrentPercent();
        if (isUnderTouch)
        {
            // The image tilts 90 degrees per unit of pull percent, so 0.5 gives 45 degrees and 1.5
            // gives 135; the angle changes only while a finger is down.
            ViewCompat.setRotation(mLoadingView, (float) (percent * 90));
        }
        // status 2: pull in progress, before refresh starts
        if (status == 2)
        {
            // A percent up to 1.0 shows the begin text and anything above it shows the release
            // text; for example 0.8 shows begin and 1.2 shows release.
            if (percent <= 1.0f)
            {
                mLoadingText.setText(mBeginText);
            }
            else
            {
                mLoadingText.setText(mReleaseText);
            }
        }
    }

    public void setmBeginText(String beginText)
    {
        mBeginText = beginText;
    }

    public void setmRefreshText(String refreshText)
    {
        mRefreshText = refreshText;
    }

    public void setmCompleteText(String completeText)
    {
        mCompleteText = completeText;
    }

    private void startAnimation()
    {
        // The spin starts only when the image is visible, so after completion has hidden it a
        // begin call without prepare does nothing here.
        if (mLoadingView.getVisibility() == View.VISIBLE)
        {
            // The animation is built on first use and reused for every later refresh.
            if (ra == null)
            {
                // It makes one full turn about the image's center every ANIMATION_TIME ms at
                // constant speed, and repeats until clearAnimation is called.
                ra = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                ra.setDuration(ANIMATION_TIME);
                ra.setRepeatCount(RotateAnimation.INFINITE);
                ra.setRepeatMode(RotateAnimation.RESTART);
                ra.setInterpolator(new LinearInterpolator());
            }
            mLoadingView.startAnimation(ra);
        }
    }

    private void stopAnimation()
    {
        // This clears only the running spin; the rotation set during a drag is a separate view
        // property and stays.
        mLoadingView.clearAnimation();
    }

    public void setDataTheme()
    {
        // This recolors only the status text with the white_ff color; the image is left as it is.
        mLoadingText.setTextColor(getContext().getResources().getColor(R.color.white_ff));
    }
}
