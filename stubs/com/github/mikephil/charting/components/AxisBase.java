// Stand-in for the chart library's axis settings (the library is not served by a registry here).
package com.github.mikephil.charting.components;

public class AxisBase {
    /**
     * Starts at 0, fully transparent, unlike the library, whose components default to opaque black
     * text.
     */
    int textColor;
    float textSize = 10f;
    boolean drawAxisLine = true;
    boolean drawGridLines = true;
    boolean enabled = true;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
