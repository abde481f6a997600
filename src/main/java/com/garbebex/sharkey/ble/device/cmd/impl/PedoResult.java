/*
 * Holds the day step counts decoded by PedoCommand, one item for each four bytes of the answer, in
 * the order they came.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps per day, today first.
 */
public class PedoResult {

    private final List<PedoItem> dataList = new ArrayList<PedoItem>();

    public List<PedoItem> getDataList() {
        return dataList;
    }

    public static class PedoItem {
        private final int numData;

        public PedoItem(int numData) {
            this.numData = numData;
        }

        public int getNumData() {
            return numData;
        }
    }
}
