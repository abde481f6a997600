package com.garbebex.sharkey.network.bean.response.data;

/**
 * The start of a firmware update session.
 */
public class OtaSessionInfo {
}
