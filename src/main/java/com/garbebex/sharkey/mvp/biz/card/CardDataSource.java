/*
 * Reads a bundled asset holding APDU commands, one per line, as a single UTF-8 string.
 */
package com.garbebex.sharkey.mvp.biz.card;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 卡号查询指令批（每行一条APDU），随应用资产发布
 */
public class CardDataSource {
    private static final Logger LOG = LoggerFactory.getLogger(CardDataSource.class.getSimpleName());
    public static final String ASSET_NAME = "shanghai_card_no.bat";

    /**
     * @return 指令批文本；资产不存在时为空串
     */
    public static String load(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET_NAME);
            return IOUtils.toString(in, "UTF-8");
        } catch (IOException e) {
            LOG.warn("no card number batch: " + e.getMessage());
            return "";
        } finally {
            // Closes on every path; in is still null if open failed, and closeQuietly ignores
            // null.
            IOUtils.closeQuietly(in);
        }
    }
}
