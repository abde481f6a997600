package com.garbebex.sharkey.network.bean.response.data;

/**
 * A firmware update command for one device file.
 */
public class OtaCommand {
}
