// Replacement for the MPAndroidChart 2.2 API used by the app: a value axis of the chart.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true, drawZeroLine, drawLabels = true, drawAxisLine = true, drawGridLines = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawZeroLine(boolean draw) {
        drawZeroLine = draw;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }
}
