package com.garbebex.sharkey.mvp.biz.ota;

import java.io.File;

/**
 * What an OTA task updates the band from, and where it reports that the band took it.
 */
public interface OtaTaskHost {

    File getOtaFile();

    void setUpdated(boolean updated);
}
