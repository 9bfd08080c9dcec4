/*
 * Turns an MPAndroidChart LineChart into a read-only signal graph and appends one point per
 * reading. configureChart, run from the constructor, turns off touch, zoom, legend, grid and the
 * right axis. It fixes the left axis at 0 to 100 with percent labels and attaches an empty
 * LineData. addSignalPlot relies on that LineData: it creates the single data set on first use,
 * adds the point and scrolls so the newest 50 positions stay in view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.ixvonix.simmgr.R;

import java.text.DecimalFormat;

public class SignalChartController {

    private Context context;
    private LineChart chart;

    public SignalChartController(Context context, LineChart chart) {
        this.chart = chart;
        this.context = context;
        configureChart();
    }

    private void configureChart() {
        chart.setNoDataText("");
        chart.setNoDataTextDescription("");
        chart.setDescription("");
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setDrawGridBackground(false);

        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        // XY Values
        LineData lineData = new LineData();
        lineData.setValueTextColor(Color.WHITE);
        // add empty data
        chart.setData(lineData);

        // hide the legend
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        // X-axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);

        // Y-axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.CYAN);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);

        // A fixed 0 to 100 range with six forced labels gives ticks at 0, 20, 40, 60, 80 and 100,
        // so every signal value is drawn against that scale.
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setLabelCount(6, true); // force 6 labels

        leftAxis.setTextSize(8f);
        leftAxis.setTextColor(Color.LTGRAY);
        // The pattern drops decimals, so ticks read as whole-number percentages.
        leftAxis.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0")));

        chart.getAxisRight().setEnabled(false);
    }

    public void addSignalPlot(int signal) {
        LineData data = chart.getData();
        ILineDataSet set;

        if (data != null) {
            // Only index 0 is used; the first call finds none and creates it.
            set = data.getDataSetByIndex(0);
            if (set == null) {
                set = createDataSet();
                data.addDataSet(set);
            }
            // This chart API tracks x positions as a label list, so each point needs a matching
            // blank label to occupy a slot.
            data.addXValue("");

            // The x index is the count before adding, so the third reading lands at index 2.
            Entry entry = new Entry(signal, set.getEntryCount());
            data.addEntry(entry, 0);

            chart.notifyDataSetChanged();

            // limit the number of visible entries
            chart.setVisibleXRangeMaximum(50f);

            // move to the latest entry
            chart.moveViewToX(data.getXValCount() - 51);
        }
    }

    private LineDataSet createDataSet() {
        // The label is never shown because the legend is disabled.
        LineDataSet set = new LineDataSet(null, "SIGNAL_DATA");
        set.setDrawCircles(false);
        set.setLineWidth(0);
        set.setDrawValues(false);

        // Newer releases get a translucent gradient fill (alpha 100 of 255); older ones get a
        // white line with a holo-blue fill at alpha 150.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_gradient);
            drawable.setAlpha(100);
            set.setFillDrawable(drawable);
            set.setDrawFilled(true);
        } else {
            set.setCircleSize(1f);
            set.setDrawCircleHole(true);
            set.setCircleColor(Color.WHITE);
            set.setCircleRadius(0.25f);
            set.setColor(Color.WHITE);
            set.setFillAlpha(150);
            set.setFillColor(ColorTemplate.getHoloBlue());
            set.setDrawFilled(true);
        }

        return set;

    }
}
