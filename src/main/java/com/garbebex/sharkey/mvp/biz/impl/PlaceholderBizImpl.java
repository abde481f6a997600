/*
 * Empty Sentinel implementation with no state or behavior beyond its no-argument constructor.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.Sentinel;

public class PlaceholderBizImpl implements Sentinel {

    public PlaceholderBizImpl() {
    }
}
