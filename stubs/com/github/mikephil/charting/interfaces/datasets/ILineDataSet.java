// Stand-in for MPAndroidChart: what a chart reads of one line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getEntryIndex(Entry entry);

    int getColor();

    int getCircleColor();

    float getLineWidth();

    float getCircleRadius();
}
