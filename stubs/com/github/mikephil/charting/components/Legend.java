// Replacement for the MPAndroidChart 2.2 API used by the app: the chart legend (data set colours and labels, below the chart).
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    private boolean enabled = true;
    private int textColor = 0xFF000000;
    private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
