/*
 * Drives an MPAndroidChart LineChart in two steps: initLineChartSettings is called once to strip
 * the chart down, then fillLineChartData replaces its data and replays the x animation on each
 * refresh. Both lines share one x axis indexed from 0, so point i of each list sits at the same x
 * position.
 */
package com.tortatix.esports.base.utils;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tortatix.esports.R;
import com.tortatix.esports.ui.data.DataCoverModel;
import com.tortatix.esports.ui.widget.DataChartLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of games per day: last week's line first, this week's line second.
 */
public class ChartUtil {
    private static final float LINE_WIDTH = 2f;
    private static final float CIRCLE_RADIUS = 4f;

    /**
     * A bare chart: the surrounding layout draws the axis labels and grid, so the chart shows
     * only its lines, and touches are left to the layout's own listener.
     */
    public static void initLineChartSettings(Context context, LineChart chart, String noDataText) {
        chart.setDescription("");
        chart.setNoDataText(noDataText);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        // The left axis minimum is fixed at 0, so the lines start from zero even though the axis
        // itself is hidden.
        chart.getAxisLeft().setAxisMinValue(0f);
    }

    /**
     * Each entry carries its day's bean as data, so a tapped point can show that day.
     */
    public static void fillLineChartData(LineChart chart, List<Float> lastValues,
                                         List<DataCoverModel.DataCoverBean> lastBeans,
                                         List<Float> currentValues,
                                         List<DataCoverModel.DataCoverBean> currentBeans) {
        Context context = chart.getContext();
        // The labels cover the longer list. With 7 last values and 3 current ones the labels are
        // "1" to "7", and the current line stops after its third point.
        int count = Math.max(lastValues.size(), currentValues.size());
        List<String> xValues = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            xValues.add(String.valueOf(i + 1));
        }
        LineDataSet lastSet = createDataSet(lastValues, lastBeans, "last",
                context.getResources().getColor(R.color.gray_63));
        LineDataSet currentSet = createDataSet(currentValues, currentBeans, "current",
                context.getResources().getColor(R.color.yellow_fde906));
        List<ILineDataSet> dataSets = new ArrayList<>();
        // Adding last first draws the current line on top where the two lines cross.
        dataSets.add(lastSet);
        dataSets.add(currentSet);
        chart.setData(new LineData(xValues, dataSets));
        chart.animateX(DataChartLayout.ANIMATION_TIME);
    }

    private static LineDataSet createDataSet(List<Float> values, List<DataCoverModel.DataCoverBean> beans,
                                             String label, int color) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            // beans must hold at least as many items as values, or get(i) throws
            // IndexOutOfBoundsException; any extra beans are ignored.
            entries.add(new Entry(values.get(i), i, beans.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(LINE_WIDTH);
        dataSet.setCircleRadius(CIRCLE_RADIUS);
        dataSet.setDrawValues(false);
        return dataSet;
    }
}
