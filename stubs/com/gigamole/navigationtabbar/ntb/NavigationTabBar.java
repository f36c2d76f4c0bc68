// Replacement for NavigationTabBar: a row of tabs (icon, title, badge) kept in step with a ViewPager; touching a tab switches the page.
package com.gigamole.navigationtabbar.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends View implements ViewPager.OnPageChangeListener {
    private final List<Model> models = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewPager viewPager;
    private int index;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabBarSelectedIndexListener tabListener;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        private final Drawable icon;
        private final int color;
        private final String title;
        private String badgeTitle = "";
        private boolean badgeShown;
        private NavigationTabBar bar;

        private Model(Drawable icon, int color, String title) {
            this.icon = icon;
            this.color = color;
            this.title = title;
        }

        public void showBadge() {
            badgeShown = true;
            refresh();
        }

        public void hideBadge() {
            badgeShown = false;
            refresh();
        }

        public void setBadgeTitle(String badgeTitle) {
            this.badgeTitle = badgeTitle == null ? "" : badgeTitle;
            refresh();
        }

        private void refresh() {
            if (bar != null) bar.postInvalidate();
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(icon, color, title);
            }
        }
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        for (Model m : models) m.bar = this;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int index) {
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        this.index = index;
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(index, false);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        tabListener = listener;
    }

    public void setBehaviorEnabled(boolean enabled) {
        // hiding the bar while the content scrolls is not reproduced
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
    }

    private void select(int position) {
        index = position;
        invalidate();
        if (tabListener != null && position >= 0 && position < models.size()) {
            // Both callbacks fire back to back as soon as the tab is selected, unlike
            // NavigationTabBar, which calls onStartTabSelected when the tab animation begins and
            // onEndTabSelected only after it ends.
            tabListener.onStartTabSelected(models.get(position), position);
            tabListener.onEndTabSelected(models.get(position), position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (models.isEmpty() || getWidth() == 0) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int tapped = Math.max(0, Math.min(models.size() - 1, (int) (event.getX() * models.size() / getWidth())));
            if (tapped != index) {
                if (viewPager != null) viewPager.setCurrentItem(tapped, true);
                else select(tapped);
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = models.size();
        if (n == 0) return;
        float dp = getResources().getDisplayMetrics().density;
        float cell = getWidth() / (float) n, height = getHeight();
        float iconSize = Math.min(24 * dp, height / 3), textSize = 12 * dp, gap = 4 * dp;
        paint.setColor(0xFFFAFAFA);
        canvas.drawRect(0, 0, getWidth(), height, paint);
        for (int i = 0; i < n; i++) {
            Model m = models.get(i);
            float left = i * cell, cx = left + cell / 2, top = (height - iconSize - gap - textSize) / 2;
            if (i == index) {
                paint.setColor(m.color);
                canvas.drawRect(left, 0, left + cell, height, paint);
            }
            if (m.icon != null) {
                m.icon.setBounds((int) (cx - iconSize / 2), (int) top, (int) (cx + iconSize / 2), (int) (top + iconSize));
                m.icon.draw(canvas);
            }
            textPaint.setTextSize(textSize);
            textPaint.setColor(i == index ? Color.WHITE : 0xFF616161);
            if (m.title != null) {
                CharSequence title = TextUtils.ellipsize(m.title, textPaint, cell - 2 * gap, TextUtils.TruncateAt.END);
                canvas.drawText(title.toString(), cx, top + iconSize + gap - textPaint.ascent(), textPaint);
            }
            if (m.badgeShown) {
                textPaint.setTextSize(10 * dp);
                float badgeHeight = 16 * dp, badgeWidth = Math.max(badgeHeight, textPaint.measureText(m.badgeTitle) + 2 * gap);
                float badgeLeft = Math.max(left, Math.min(cx + iconSize / 2, left + cell - badgeWidth));
                rect.set(badgeLeft - dp, gap / 2 - dp, badgeLeft + badgeWidth + dp, gap / 2 + badgeHeight + dp);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(rect, badgeHeight / 2 + dp, badgeHeight / 2 + dp, paint);
                rect.inset(dp, dp);
                paint.setColor(0xFFD32F2F);
                canvas.drawRoundRect(rect, badgeHeight / 2, badgeHeight / 2, paint);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(m.badgeTitle, rect.centerX(), rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }
}
