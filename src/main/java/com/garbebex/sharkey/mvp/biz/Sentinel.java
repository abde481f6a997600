/*
 * An empty interface with no methods; implementing it adds no behavior.
 */
package com.garbebex.sharkey.mvp.biz;

public interface Sentinel {
}
