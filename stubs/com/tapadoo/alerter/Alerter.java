// Replacement for Alerter: a coloured bar (icon and text) laid over the top of the activity's content, removed after 3 s or on a tap.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Alerter {
    private static final String TAG = "com.tapadoo.alerter.Alert";
    private static final long DURATION_MS = 3000;
    private final Activity activity;
    private String text;
    private int iconRes;
    private int colorRes;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public Alerter setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** @param colorRes a colour resource id */
    public Alerter setBackgroundColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                if (content == null) return;
                View previous = content.findViewWithTag(TAG);
                if (previous != null) content.removeView(previous);
                float dp = activity.getResources().getDisplayMetrics().density;
                final LinearLayout bar = new LinearLayout(activity);
                bar.setTag(TAG);
                bar.setGravity(Gravity.CENTER_VERTICAL);
                bar.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (16 * dp));
                bar.setBackgroundColor(colorRes != 0 ? ContextCompat.getColor(activity, colorRes) : Color.DKGRAY);
                bar.setElevation(16 * dp);
                if (iconRes != 0) {
                    ImageView icon = new ImageView(activity);
                    icon.setImageResource(iconRes);
                    bar.addView(icon, new LinearLayout.LayoutParams((int) (32 * dp), (int) (32 * dp)));
                }
                TextView message = new TextView(activity);
                message.setText(text);
                message.setTextColor(Color.WHITE);
                message.setTextSize(14);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                lp.leftMargin = iconRes != 0 ? (int) (16 * dp) : 0;
                bar.addView(message, lp);
                final Runnable remove = new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(bar);
                    }
                };
                bar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove.run();
                    }
                });
                // The bar appears and goes away at once, without the slide-in and slide-out
                // animation that Alerter plays.
                content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
                bar.postDelayed(remove, DURATION_MS);
            }
        });
    }
}
