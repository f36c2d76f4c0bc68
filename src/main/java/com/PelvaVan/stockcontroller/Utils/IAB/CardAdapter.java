/*
 * A card source contract: card count, base elevation and the CardView at a position.
 */
package com.PelvaVan.stockcontroller.Utils.IAB;

import android.support.v7.widget.CardView;

public interface CardAdapter {
    int MAX_ELEVATION_FACTOR = 8;

    int getCount();

    float getBaseElevation();

    CardView getCardViewAt(int position);
}
