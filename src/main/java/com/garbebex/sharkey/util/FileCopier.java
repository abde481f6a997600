package com.garbebex.sharkey.util;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies files out of the app's assets.
 */
public final class FileCopier {
    private FileCopier() {
    }

    /**
     * @return true when the asset was copied to destPath
     */
    public static boolean copyAsset(String assetName, String destPath) {
        InputStream in = null;
        try {
            in = AppContext.getContext().getAssets().open(assetName);
            FileUtils.copyInputStreamToFile(in, new File(destPath));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
