// Replacement for the MPAndroidChart 2.2 API used by the app: a View drawing one horizontal bar per entry, with its x label and formatted value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class HorizontalBarChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "", noDataTextDescription;
    private boolean drawValueAboveBar = true, drawHighlightArrow, pinchZoom, touchEnabled = true;
    private int gridBackgroundColor;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /**
     * Only requests a redraw: the duration and easing are ignored and the bars appear at once,
     * unlike MPAndroidChart, which grows the bars over the given time using that easing.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    public void setDrawHighlightArrow(boolean draw) {
        drawHighlightArrow = draw;
    }

    /**
     * Pinch zoom is stored here but never read, and this view handles no touch or zoom at all,
     * unlike MPAndroidChart, where this setting lets both axes zoom together.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /**
     * The flag is kept but not used, and the view reacts to no touch whether it is on or off,
     * unlike MPAndroidChart, where turning it off stops all chart gestures.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    private String format(IBarDataSet set, BarEntry e, int index) {
        return set.getValueFormatter() == null ? String.valueOf(e.getVal())
                : set.getValueFormatter().getFormattedValue(e.getVal(), e, index, viewPortHandler);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density, w = getWidth(), h = getHeight(), pad = 8 * d;
        List<IBarDataSet> sets = data == null ? null : data.getDataSets();
        int count = data == null || data.getXVals() == null ? 0 : data.getXVals().size();
        paint.setTextAlign(Paint.Align.LEFT);
        if (sets == null || sets.isEmpty() || count == 0) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(14 * d);
            paint.setTextAlign(Paint.Align.CENTER);
            // The description takes the place of the default text, unlike MPAndroidChart, which
            // draws "No chart data available." and puts the description on a second line below it.
            String text = TextUtils.isEmpty(noDataTextDescription) ? "No chart data available." : noDataTextDescription;
            canvas.drawText(text, w / 2, h / 2, paint);
            return;
        }
        float bottom = h - pad;
        if (legend.isEnabled()) {
            paint.setTextSize(11 * d);
            float box = 9 * d, total = 0;
            for (IBarDataSet s : sets) total += box + pad / 2 + paint.measureText(String.valueOf(s.getLabel())) + pad;
            float x = Math.max(pad, (w - total) / 2);
            for (IBarDataSet s : sets) {
                paint.setColor(s.getColor());
                canvas.drawRect(x, bottom - box, x + box, bottom, paint);
                x += box + pad / 2;
                paint.setColor(legend.getTextColor());
                canvas.drawText(String.valueOf(s.getLabel()), x, bottom, paint);
                x += paint.measureText(String.valueOf(s.getLabel())) + pad;
            }
            bottom -= box + pad;
        }
        if (!TextUtils.isEmpty(description)) {
            paint.setTextSize(9 * d);
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, w - pad, bottom, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            bottom -= 9 * d + pad / 2;
        }
        // value range (the zero line is always inside) and the widest value text
        float lo = 0, hi = 0, valueW = 0;
        for (int s = 0; s < sets.size(); s++) {
            paint.setTextSize(sets.get(s).getValueTextSize() * d);
            for (BarEntry e : sets.get(s).getEntries()) {
                float v = e.getVal();
                if (!Float.isNaN(v) && !Float.isInfinite(v)) {
                    lo = Math.min(lo, v);
                    hi = Math.max(hi, v);
                }
                valueW = Math.max(valueW, paint.measureText(format(sets.get(s), e, s)));
            }
        }
        if (hi == lo) hi = lo + 1;
        paint.setTextSize(xAxis.getTextSize() * d);
        float labelW = 0;
        for (String label : data.getXVals()) labelW = Math.max(labelW, paint.measureText(String.valueOf(label)));
        labelW = Math.min(labelW, w / 3);
        float left = pad + labelW + pad, right = Math.max(left + 1, w - pad - Math.min(valueW, w / 3) - 4 * d);
        float scale = (right - left) / (hi - lo), zeroX = left - lo * scale;
        float groupH = (bottom - pad) / count, barH = groupH * 0.8f / sets.size();
        paint.setColor(xAxis.getTextColor());
        for (int i = 0; i < count; i++) {
            CharSequence label = TextUtils.ellipsize(String.valueOf(data.getXVals().get(i)), paint, labelW, TextUtils.TruncateAt.END);
            canvas.drawText(label, 0, label.length(), pad, pad + (i + 0.5f) * groupH + paint.getTextSize() / 3, paint);
        }
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            for (BarEntry e : set.getEntries()) {
                int i = e.getXIndex();
                if (i < 0 || i >= count) continue;
                float v = e.getVal(), top = pad + i * groupH + groupH * 0.1f + s * barH;
                float x = Float.isNaN(v) || Float.isInfinite(v) ? zeroX : zeroX + v * scale;
                paint.setColor(set.getColor());
                canvas.drawRect(Math.min(zeroX, x), top, Math.max(zeroX, x), top + barH, paint);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize() * d);
                boolean rightOfEnd = drawValueAboveBar == (v >= 0);
                paint.setTextAlign(rightOfEnd ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(format(set, e, s), x + (rightOfEnd ? 2 : -2) * d, top + barH / 2 + paint.getTextSize() / 3, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStrokeWidth(d);
        paint.setColor(xAxis.getTextColor());
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(left, pad, left, bottom, paint);
        if (axisLeft.isDrawZeroLineEnabled()) canvas.drawLine(zeroX, pad, zeroX, bottom, paint);
    }
}
