package com.PelvaVan.stockcontroller.Utils.IAB;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewParent;

/**
 * Page transformer for a pager of cards: the centred card is raised (up to MAX_ELEVATION_FACTOR
 * times the base elevation) and, with scaling on, enlarged by up to 10 %; cards move back to the
 * base as they slide away.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private final ViewPager viewPager;
    private final CardAdapter adapter;
    private boolean scalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
        if (!enable) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CardView card = adapter.getCardViewAt(i);
                if (card != null) {
                    card.setScaleX(1f);
                    card.setScaleY(1f);
                }
            }
        }
    }

    @Override
    public void transformPage(View page, float position) {
        CardView card = cardOf(page);
        if (card == null) return;
        float f = 1f - Math.min(1f, Math.abs(position));
        float base = adapter.getBaseElevation();
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * f);
        float scale = scalingEnabled ? 1f + 0.1f * f : 1f;
        card.setScaleX(scale);
        card.setScaleY(scale);
    }

    private CardView cardOf(View page) {
        for (int i = 0; i < adapter.getCount(); i++) {
            CardView card = adapter.getCardViewAt(i);
            for (View v = card; v != null && v != viewPager; ) {
                if (v == page) return card;
                ViewParent parent = v.getParent();
                v = parent instanceof View ? (View) parent : null;
            }
        }
        return null;
    }
}
