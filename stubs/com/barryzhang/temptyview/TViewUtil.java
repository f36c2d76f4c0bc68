// Replacement for temptyview (TViewUtil): an icon and text drawn in a RecyclerView while its adapter holds no items.
package com.barryzhang.temptyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import java.util.Map;
import java.util.WeakHashMap;

public class TViewUtil {
    private static final Map<RecyclerView, RecyclerView.ItemDecoration> BOUND = new WeakHashMap<>();

    public static class EmptyViewBuilder {
        private final Context context;
        private String text;
        private int textSizeSp = 14;
        private int textColor = Color.GRAY;
        private int iconRes;

        private EmptyViewBuilder(Context context) {
            this.context = context;
        }

        public static EmptyViewBuilder getInstance(Context context) {
            return new EmptyViewBuilder(context);
        }

        public EmptyViewBuilder setEmptyText(String text) {
            this.text = text;
            return this;
        }

        public EmptyViewBuilder setEmptyTextSize(int sizeSp) {
            this.textSizeSp = sizeSp;
            return this;
        }

        public EmptyViewBuilder setEmptyTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public EmptyViewBuilder setIconSrc(int drawableRes) {
            this.iconRes = drawableRes;
            return this;
        }

        public EmptyViewBuilder bindView(RecyclerView recyclerView) {
            synchronized (BOUND) {
                RecyclerView.ItemDecoration old = BOUND.remove(recyclerView);
                if (old != null) recyclerView.removeItemDecoration(old);
                RecyclerView.ItemDecoration empty = new EmptyDecoration(context, text, textSizeSp, textColor, iconRes);
                recyclerView.addItemDecoration(empty);
                BOUND.put(recyclerView, empty);
            }
            recyclerView.invalidate();
            return this;
        }
    }

    private static class EmptyDecoration extends RecyclerView.ItemDecoration {
        private final String text;
        private final Drawable icon;
        private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final float gap;

        EmptyDecoration(Context context, String text, int textSizeSp, int textColor, int iconRes) {
            this.text = text;
            this.icon = iconRes != 0 ? ContextCompat.getDrawable(context, iconRes) : null;
            paint.setColor(textColor);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics()));
            gap = 8 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null && adapter.getItemCount() > 0) return;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (width <= 0) return;
            StaticLayout layout = text == null || text.isEmpty() ? null
                    : new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            int iconWidth = 0, iconHeight = 0;
            if (icon != null) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : width / 3;
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : w;
                float scale = Math.min(1f, Math.min(width / 3f / w, parent.getHeight() / 3f / h));
                iconWidth = (int) (w * scale);
                iconHeight = (int) (h * scale);
            }
            float total = iconHeight + (layout == null ? 0 : layout.getHeight() + (icon == null ? 0 : gap));
            float top = (parent.getHeight() - total) / 2;
            float cx = parent.getPaddingLeft() + width / 2f;
            if (icon != null) {
                icon.setBounds((int) (cx - iconWidth / 2f), (int) top, (int) (cx + iconWidth / 2f), (int) top + iconHeight);
                icon.draw(canvas);
                top += iconHeight + gap;
            }
            if (layout != null) {
                canvas.save();
                canvas.translate(parent.getPaddingLeft(), top);
                layout.draw(canvas);
                canvas.restore();
            }
        }
    }
}
