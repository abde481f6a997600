package com.garbebex.sharkey.mvp.biz.model.impl.sleep;

import org.apache.commons.lang3.StringUtils;

/**
 * Pads raw sleep data: "H" marks a time slot the band did not record.
 */
public final class SleepDataFiller {
    public static final char NOT_RECORDED = 'H';

    private SleepDataFiller() {
    }

    /**
     * count not-recorded slots; none for a count of zero or less.
     */
    public static String fill(int count) {
        return count <= 0 ? "" : StringUtils.repeat(NOT_RECORDED, count);
    }
}
