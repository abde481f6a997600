package com.garbebex.sharkey.main.custom.view.discretescrollview.transform;

import android.view.View;

/**
 * Changes an item's look from its place: position is 0 at the center and -1 or 1 one item away.
 */
public interface ItemTransformer {
    void transformItem(View item, float position);
}
