/*
 * A single method that returns an int count.
 */
package com.garbebex.sharkey.mvp.biz;

public interface Counter {
    int count();
}
