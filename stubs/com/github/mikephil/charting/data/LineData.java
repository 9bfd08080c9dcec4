// Stand-in for the chart library's line data (not served by a registry here): the data sets and
// one X label per index.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets = new ArrayList<>();
    private final List<String> xVals = new ArrayList<>();
    private int valueTextColor;

    public void setValueTextColor(int color) {
        // The colour is only kept here, and nothing in this stub reads it; the library passes it
        // on to every data set it holds.
        valueTextColor = color;
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public void addDataSet(ILineDataSet set) {
        dataSets.add(set);
    }

    public void addXValue(String xVal) {
        xVals.add(xVal);
    }

    public int getXValCount() {
        return xVals.size();
    }

    /** Adds the entry to the data set at dataSetIndex; an index with no set adds nothing. */
    public void addEntry(Entry entry, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null) {
            set.addEntry(entry);
        }
    }
}
