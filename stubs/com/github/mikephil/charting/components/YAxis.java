// Stand-in for MPAndroidChart's y axis: the value range the lines are drawn in, set or taken from
// the data.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;
    private Float min, max;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setAxisMinValue(float min) {
        this.min = min;
    }

    public void setAxisMaxValue(float max) {
        this.max = max;
    }

    public float getAxisMinimum(float dataMin) {
        return min != null ? min : dataMin;
    }

    public float getAxisMaximum(float dataMax) {
        return max != null ? max : dataMax;
    }
}
