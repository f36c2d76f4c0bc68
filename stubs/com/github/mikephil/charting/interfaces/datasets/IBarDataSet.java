// Replacement for the MPAndroidChart 2.2 API used by the app: what the chart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getEntries();

    String getLabel();

    int getColor();

    ValueFormatter getValueFormatter();

    int getValueTextColor();

    float getValueTextSize();
}
