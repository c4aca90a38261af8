/*
 * Wraps a line chart of games per day and shows a marker popup with the date, wins and losses
 * above a chosen point. setChartData fills a previous and a current series, scales the left axis,
 * and after a 1500 ms delay selects the newest current entry through a Handler message. Touches on
 * the chart open the popup for the touched entry. The first touch while a popup is open only
 * closes it, or, when the touch is inside the popup, opens the game list or game detail page.
 * Popup positions are in pixels and depend on the anchor view and the parent scroll view.
 */
package com.tortatix.esports.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.ChartUtil;
import com.tortatix.esports.ui.data.DataCoverModel;
import com.tortatix.esports.ui.data.player.GameListAct;
import com.tortatix.esports.ui.data.player.game_detail.GameDetailAct;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 近期数据，英雄数据那个图表，涉及获取Mpandroidchart的坐标,所以值用px
 */
public class DataChartLayout extends LinearLayout {

    /**
     * Delay in ms before the newest point is selected automatically.
     */
    public static final int ANIMATION_TIME = 1500;

    private LineChart mLineChart;
    private LinearLayout mChartBgLayout;
    private TextView mNoDataText;
    private TextView mWinText;
    private TextView mLoseText;
    private TextView mContentText;
    private TextView mYAxisMaxText;
    private TextView mYAxisMinText;
    private View mRootView;
    private PopupWindow mPopupWindow;
    private View mAnchorView;
    private View mParentScrollView;
    private int mYPopupPos;
    private int mXPopupPos;
    private static final int CIRCLE_RADIUS = 10;//折线图拐点半径
    private static final int POP_WIDTH = 94;//pop宽
    private static final int POP_HEIGHT = 74;//pop高

    private Context mContext;

    public DataChartLayout(Context context) {
        super(context);
        mContext = context;
        // Inflated with attachToRoot true, so mRootView is this layout itself and the inflated
        // children become its own.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_data_chart, this, true);
        initSubviews();
    }

    public DataChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_data_chart, this, true);
        initSubviews();
    }

    private void initSubviews() {
        mLineChart = (LineChart) mRootView.findViewById(R.id.data_line_chart);
        mChartBgLayout = (LinearLayout) mRootView.findViewById(R.id.divider_bg);
        mYAxisMaxText = (TextView) mRootView.findViewById(R.id.max_text);
        mYAxisMinText = (TextView) mRootView.findViewById(R.id.min_text);
        mNoDataText = (TextView) mRootView.findViewById(R.id.no_game_text);
        ChartUtil.initLineChartSettings(mContext, mLineChart, "");
    }

    /**
     * Must be called for chart taps to open popups. Only ACTION_DOWN is handled, and returning
     * false leaves the event to the chart's own handling.
     */
    public void initChartSettings() {
        mLineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // When a popup was open, this touch only dismisses it (or follows its link),
                    // so no new popup opens.
                    if (!consumeTouchEvent(event)) {
                        int index = mLineChart.getDataSetByTouchPoint(event.getX(), event.getY())
                                .getEntryIndex(mLineChart.getEntryByTouchPoint(event.getX(), event.getY()));
                        showRecordPop(index);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Each point's value is wins plus losses. The highest getGames() of each list is kept in
     * mMaxGames and mLastMaxGames, which persist across calls and are only raised here.
     */
    public void setChartData(List<DataCoverModel.DataCoverBean> lastDataCoverBeanList, List<DataCoverModel.DataCoverBean> currentDataCoverBeanList) {
        List<Float> gameList = new ArrayList<Float>();
        for (DataCoverModel.DataCoverBean dataCoverBean : lastDataCoverBeanList) {
            gameList.add(Float.valueOf((float) dataCoverBean.getWin() + dataCoverBean.getLose()));
            if (dataCoverBean.getGames() > mLastMaxGames) {
                mLastMaxGames = dataCoverBean.getGames();
            }
        }
        //联动数据
        List<Float> currentGameList = new ArrayList<Float>();
        for (DataCoverModel.DataCoverBean dataCoverBean : currentDataCoverBeanList) {
            currentGameList.add(Float.valueOf((float) dataCoverBean.getWin() + dataCoverBean.getLose()));
            if (dataCoverBean.getGames() > mMaxGames) {
                mMaxGames = dataCoverBean.getGames();
            }
        }
        // The axis top is the larger of two values: the current max times 1.5, and the previous
        // max, each rounded up to a multiple of 5. For example, current 7 gives ceil(10.5/5)*5 =
        // 15 and previous 12 gives ceil(2.4)*5 = 15, so the result is 15.
        int yAxisViewMax = (int) (Math.ceil(mMaxGames * 1.5 / 5)
                * 5) < (int) (Math.ceil(mLastMaxGames / 5.0) * 5) ? (int) (Math.ceil(mLastMaxGames / 5.0) * 5) : (int) (Math
                .ceil(mMaxGames * 1.5 / 5) * 5);
        String max = yAxisViewMax + "";
        mYAxisMaxText.setText(max);
        mLineChart.getAxisLeft().setAxisMaxValue(Integer.valueOf(max));

        ChartUtil.fillLineChartData(mLineChart, gameList, lastDataCoverBeanList, currentGameList, currentDataCoverBeanList);
        mCurrentWeekDataCount = currentDataCoverBeanList.size();
        Message message = Message.obtain();
        message.what = SET_POP;
        // Targets the last current entry; an empty current list gives -1, which showRecordPop
        // ignores.
        message.arg1 = mCurrentWeekDataCount - 1;
        mHandler.sendMessageDelayed(message,ANIMATION_TIME);
    }

    /**
     * Number of current-series entries; valid popup indexes run from 0 to this minus one.
     */
    private int mCurrentWeekDataCount = 0;
    private int mMaxGames = 0;
    private int mLastMaxGames = 0;
    private Entry mCurrentPopupEntry;

    private static final int SET_POP = 1;

    /**
     * Bound to the looper of the thread that constructs the view; it turns SET_POP into
     * onSelectEntry.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_POP:
                    int index = msg.arg1;
                    onSelectEntry(index);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Closes any open popup, then shows the popup for index only while the attached fragment is
     * visible. A delayed selection after leaving the page, or after clearData, therefore shows
     * nothing.
     */
    public void onSelectEntry(int index) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mFragment != null && mFragment.isVisible()) {
            showRecordPop(index);
        }
    }

    private void showRecordPop(int index) {
        if (index >= 0 && index < mCurrentWeekDataCount) {
            if (mLineChart.getLineData() == null) return;
            // Popups are built from the data set at index 1.
            mCurrentPopupEntry = ((ILineDataSet) mLineChart.getLineData().getDataSetByIndex(1))
                    .getEntryForIndex(index);
            PointF pf = mLineChart.getPosition(mCurrentPopupEntry, mLineChart.getAxisLeft().getAxisDependency());

            // Turns the chart-local point into a window x position. It adds this view's, the
            // chart's and the anchor's left offsets, subtracts the parent's horizontal scroll,
            // centres the popup on the point and shifts it by the circle radius. setAnchorView and
            // setParentScrollView must be called first.
            mXPopupPos = (int) pf.x + getLeft() + mLineChart.getLeft() - LayoutUtil.GetPixelByDIP(mContext, POP_WIDTH) / 2 + LayoutUtil.GetPixelByDIP(mContext, CIRCLE_RADIUS)
                    + mAnchorView.getLeft() - mParentScrollView.getScrollX();

            // The y position places the popup above the point (minus its height, plus the radius),
            // undoes vertical scroll, and adds the status bar and title heights.
            mYPopupPos = (int) pf.y + getTop() + mLineChart.getTop()
                    - LayoutUtil.GetPixelByDIP(mContext, POP_HEIGHT) + LayoutUtil.GetPixelByDIP(mContext, CIRCLE_RADIUS)
                    + mAnchorView.getTop() - mParentScrollView.getScrollY()
                    + LayoutUtil.getStatusBarHeight(mContext)
                    + (int) mContext.getResources().getDimension(R.dimen.title_height);
            if (mYPopupPos < LayoutUtil.getStatusBarHeight(mContext)) {
                mYPopupPos = LayoutUtil.getStatusBarHeight(mContext);
            }
            showPopWindow(mContext, mCurrentPopupEntry, mXPopupPos, mYPopupPos);
        }
    }

    private void showPopWindow(Context context, Entry entry, int xPos, int yPos) {
        View view = View.inflate(context, R.layout.layout_pop_marker, null);
        // A new popup is inflated on each call. It is not touchable, so taps inside it are handled
        // by consumeTouchEvent using raw coordinates.
        mPopupWindow = new PopupWindow(view, LayoutUtil.GetPixelByDIP(context, POP_WIDTH), LayoutUtil.GetPixelByDIP(context, POP_HEIGHT), true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mContentText = (TextView) view.findViewById(R.id.content_text);
        mWinText = (TextView) view.findViewById(R.id.win_text);
        mLoseText = (TextView) view.findViewById(R.id.lose_text);
        // Each entry's data must be a DataCoverBean, or these casts fail.
        mContentText.setText(((DataCoverModel.DataCoverBean) entry.getData()).getDate());
        mWinText.setText(((DataCoverModel.DataCoverBean) entry.getData()).getWin() + context.getString(R.string.win));
        mLoseText.setText(((DataCoverModel.DataCoverBean) entry.getData()).getLose() + context.getString(R.string.lose));
        mPopupWindow.showAtLocation(mAnchorView, Gravity.LEFT | Gravity.TOP, xPos, yPos);
    }

    /**
     * Returns true whenever a popup was showing, after dismissing it. An ACTION_DOWN inside its
     * last position opens the game list for more than one game, the game detail for exactly one,
     * and nothing for zero.
     */
    private boolean consumeTouchEvent(MotionEvent event) {
        boolean consumed = false;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            float xTouch = event.getRawX();
            float yTouch = event.getRawY();
            consumed = true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mXPopupPos < xTouch && xTouch < mXPopupPos + LayoutUtil.GetPixelByDIP(mContext, POP_WIDTH)
                        && mYPopupPos < yTouch && yTouch < mYPopupPos + LayoutUtil.GetPixelByDIP(mContext, POP_WIDTH)
                        && mCurrentPopupEntry != null) {
                    DataCoverModel.DataCoverBean dataCoverBean = (DataCoverModel.DataCoverBean) mCurrentPopupEntry.getData();
                    if (dataCoverBean.getGames() > 1) {
                        GameListAct.start(mContext, UserManager.getInstance(mContext).getUserInfo().getSteamId(), dataCoverBean.getDate());
                    } else if (dataCoverBean.getGames() == 1) {
                        GameDetailAct.start(mContext, dataCoverBean.getMatchId(), UserManager.getInstance(mContext).getUserInfo().getSteamId());
                    }
                }
            }
        }
        return consumed;
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    public void setParentScrollView(View parentScrollView) {
        mParentScrollView = parentScrollView;
        // Every touch on the scroll view closes an open popup; returning false lets scrolling
        // continue.
        mParentScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                consumeTouchEvent(event);
                return false;
            }
        });
    }

    public int getCurrentWeekDataCount() {
        return mCurrentWeekDataCount;
    }

    public void showLineChart(boolean isShow) {
        //折线图隐藏时用INVISIBLE，仍占空间
        mLineChart.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        // The background dividers are removed entirely, and the no-data text takes their place.
        mChartBgLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mNoDataText.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    public void dismissPop(){
        if (mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    private Fragment mFragment;

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Dropping the fragment stops pending SET_POP messages from showing a popup.
     */
    public void clearData() {
        mFragment = null;
    }
}
