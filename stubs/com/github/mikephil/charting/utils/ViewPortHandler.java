// Replacement for the MPAndroidChart 2.2 API used by the app: the chart's drawing area, handed to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
