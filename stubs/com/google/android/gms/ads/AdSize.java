// Plain stand-in for Google Mobile Ads (AdSize): an ad size that nothing uses, since no ad is loaded.
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
