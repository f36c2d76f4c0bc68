// Replacement for the MPAndroidChart 2.2 API used by the app: easing names for animations.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseOutBack
    }
}
