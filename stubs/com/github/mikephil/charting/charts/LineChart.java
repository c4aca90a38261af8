// Stand-in for MPAndroidChart's LineChart: draws each line of its data across its content area,
// x indexes spread over the width and values over the left axis' range, and finds the point
// nearest a touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "";
    /**
     * This is stored but never drawn, and neither are the legend or the axes. MPAndroidChart draws
     * the description text on the chart.
     */
    private String description = "";
    /**
     * This is stored only, because this stub handles no touch events itself. In MPAndroidChart,
     * turning it off stops highlighting, dragging and zooming.
     */
    private boolean touchEnabled = true;
    /**
     * This is never read, so no grid background is ever painted. MPAndroidChart fills the grid
     * area behind the lines when this is true.
     */
    private boolean drawGridBackground = true;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    /**
     * This only redraws at once and ignores the duration. MPAndroidChart's animateX reveals the
     * lines along the x axis over the given time.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** Where an entry of a line on the given axis is drawn, in this view's pixels. */
    public PointF getPosition(Entry entry, YAxis.AxisDependency axis) {
        YAxis yAxis = axis == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
        float min = yAxis.getAxisMinimum(data.getYMin());
        float max = yAxis.getAxisMaximum(data.getYMax());
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        int steps = Math.max(1, data.getXValCount() - 1);
        float x = getPaddingLeft() + width * entry.getXIndex() / steps;
        float y = getPaddingTop() + height * (max == min ? 1 : (max - entry.getVal()) / (max - min));
        return new PointF(x, y);
    }

    /** The line whose point at the touched x index lies nearest the touch. */
    public ILineDataSet getDataSetByTouchPoint(float x, float y) {
        if (data == null) {
            return null;
        }
        ILineDataSet nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            Entry entry = entryAt(set, x);
            if (entry != null) {
                float distance = Math.abs(getPosition(entry, YAxis.AxisDependency.LEFT).y - y);
                if (distance < best) {
                    best = distance;
                    nearest = set;
                }
            }
        }
        return nearest;
    }

    public Entry getEntryByTouchPoint(float x, float y) {
        ILineDataSet set = getDataSetByTouchPoint(x, y);
        return set == null ? null : entryAt(set, x);
    }

    private Entry entryAt(ILineDataSet set, float x) {
        Entry nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            float distance = Math.abs(getPosition(entry, YAxis.AxisDependency.LEFT).x - x);
            if (distance < best) {
                best = distance;
                nearest = entry;
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (data == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(12 * density);
            canvas.drawText(noDataText, getPaddingLeft(), getHeight() / 2f, paint);
            return;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                PointF p = getPosition(set.getEntryForIndex(j), YAxis.AxisDependency.LEFT);
                if (j == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                PointF p = getPosition(set.getEntryForIndex(j), YAxis.AxisDependency.LEFT);
                canvas.drawCircle(p.x, p.y, set.getCircleRadius() * density, paint);
            }
        }
    }
}
