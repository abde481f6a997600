package com.garbebex.sharkey.main.custom.view.discretescrollview.transform;

import android.view.View;

/**
 * Scales items by their distance from the center: full size at the center, the min scale one
 * item away and beyond.
 */
public class ScaleTransformer implements ItemTransformer {

    private float minScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        float scale = 1f - (1f - minScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        /**
         * @param minScale the scale of items one item away from the center
         */
        public Builder setScale(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
