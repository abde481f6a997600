/*
 * Converts dp to pixels using the screen density, rounded to nearest: 10dp at density 2.75 gives
 * 28.
 */
package com.garbebex.sharkey.util;

/**
 * Screen density conversions.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
