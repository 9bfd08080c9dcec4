// Stand-in for the chart library's X axis (the library is not served by a registry here).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    boolean avoidFirstLastClipping;

    public void setAvoidFirstLastClipping(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }
}
