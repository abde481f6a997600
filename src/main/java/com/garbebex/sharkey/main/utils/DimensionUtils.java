/*
 * Multiplies dp by the screen density and rounds: 10 dp at density 1.5 gives 15 px.
 */
package com.garbebex.sharkey.main.utils;

import android.content.Context;

/**
 * Converts between dp and pixels.
 */
public class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
