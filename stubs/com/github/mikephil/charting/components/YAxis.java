// Stand-in for the chart library's Y axis (the library is not served by a registry here): a
// fixed or automatic value range and the labels spread evenly over it.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class YAxis extends AxisBase {
    private float axisMinValue = Float.NaN;
    private float axisMaxValue = Float.NaN;
    private int labelCount = 6;
    private PercentFormatter valueFormatter;

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** With force, exactly count labels from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        // The force flag is dropped and count is kept as given; the library also records force,
        // which makes it draw exactly count labels from the minimum to the maximum.
        labelCount = count;
    }

    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The fixed minimum, or dataMin where none was set. */
    public float getAxisMinimum(float dataMin) {
        return Float.isNaN(axisMinValue) ? dataMin : axisMinValue;
    }

    /** The fixed maximum, or dataMax where none was set. */
    public float getAxisMaximum(float dataMax) {
        return Float.isNaN(axisMaxValue) ? dataMax : axisMaxValue;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public String getFormattedLabel(float value) {
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value);
    }
}
