/*
 * Holds the heart-rate samples decoded from one answer, in the band's order; the list starts empty
 * and the command's decode fills it.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * The heart-rate samples the band took after the index the app asked from.
 */
public class HeartRateResponse {

    private final List<HeartRateItem> items = new ArrayList<HeartRateItem>();

    public List<HeartRateItem> getItems() {
        return items;
    }

    /**
     * One sample: the band's index for it and its value, which is read unsigned and so lies in 0
     * to 255.
     */
    public static class HeartRateItem {
        private final int index;
        private final int value;

        public HeartRateItem(int index, int value) {
            this.index = index;
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return index + ":" + value;
        }
    }
}
