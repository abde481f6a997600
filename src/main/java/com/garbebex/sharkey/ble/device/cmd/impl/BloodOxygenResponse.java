/*
 * Holds the SpO2 samples decoded from one answer, in the order the band sent them; the list starts
 * empty and the command's decode fills it.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * The SpO2 samples the band took after the index the app asked from.
 */
public class BloodOxygenResponse {

    private final List<BloodOxygenItem> items = new ArrayList<BloodOxygenItem>();

    public List<BloodOxygenItem> getItems() {
        return items;
    }

    /**
     * One sample: the band's index for it and its value, which is read unsigned and so lies in 0
     * to 255.
     */
    public static class BloodOxygenItem {
        private final int index;
        private final int value;

        public BloodOxygenItem(int index, int value) {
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
