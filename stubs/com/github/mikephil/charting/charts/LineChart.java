// Stand-in for the chart library's LineChart (the library is not served by a registry here): a
// View that draws, for each data set, the line through its entries in the visible X range, scaled
// to the left axis, with the axis labels at the left edge.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    /**
     * From here through pinchZoom the settings are only stored and never read. The library's chart
     * draws the description, the no-data description and the grid background, and uses the touch,
     * drag, highlight, scale and pinch flags to handle gestures.
     */
    private String noDataTextDescription;
    private String description;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float lowestVisibleX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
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

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** At most this many X indices are shown at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Scrolls so that xIndex is the first one shown; a negative index shows from 0. */
    public void moveViewToX(float xIndex) {
        lowestVisibleX = Math.max(0, xIndex);
        invalidate();
    }

    public float getLowestVisibleXIndex() {
        return lowestVisibleX;
    }

    public float getHighestVisibleXIndex() {
        return lowestVisibleX + Math.min(visibleXRangeMaximum, data == null ? 0 : data.getXValCount() - 1);
    }

    /**
     * Draws only the left axis labels and each data set's line and fill. The library's chart also
     * draws the X axis, the right axis, grid lines and the legend.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXValCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(noDataText, 0, getHeight() / 2f, paint);
            }
            return;
        }
        float min = axisLeft.getAxisMinimum(0f);
        float max = axisLeft.getAxisMaximum(100f);
        float range = max - min == 0 ? 1 : max - min;
        float from = getLowestVisibleXIndex();
        float span = Math.max(1, getHighestVisibleXIndex() - from);
        float height = getHeight();
        float width = getWidth();

        if (axisLeft.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(axisLeft.getTextSize() * getResources().getDisplayMetrics().density);
            int labels = axisLeft.getLabelCount();
            for (int i = 0; i < labels; i++) {
                float value = min + range * i / Math.max(1, labels - 1);
                canvas.drawText(axisLeft.getFormattedLabel(value), 0, height - (value - min) / range * height, paint);
            }
        }

        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            Path line = new Path();
            float firstX = -1, lastX = -1;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry.getXIndex() < from || entry.getXIndex() > from + span) {
                    continue;
                }
                float x = (entry.getXIndex() - from) / span * width;
                float y = height - (entry.getVal() - min) / range * height;
                if (firstX < 0) {
                    line.moveTo(x, y);
                    firstX = x;
                } else {
                    line.lineTo(x, y);
                }
                lastX = x;
            }
            if (firstX < 0) {
                continue;
            }
            // Only LineDataSet instances are drawn here, while the library draws any ILineDataSet.
            if (set instanceof LineDataSet) {
                drawSet(canvas, (LineDataSet) set, line, firstX, lastX);
            }
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, Path line, float firstX, float lastX) {
        if (set.isDrawFilled()) {
            Path fill = new Path(line);
            fill.lineTo(lastX, getHeight());
            fill.lineTo(firstX, getHeight());
            fill.close();
            canvas.save();
            canvas.clipPath(fill);
            if (set.getFillDrawable() != null) {
                set.getFillDrawable().setBounds(new Rect(0, 0, getWidth(), getHeight()));
                set.getFillDrawable().draw(canvas);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPaint(paint);
                paint.setAlpha(255);
            }
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(line, paint);
    }
}
