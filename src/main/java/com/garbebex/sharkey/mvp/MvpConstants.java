/*
 * Load states shared by MVP code: none, loading, and done.
 */
package com.garbebex.sharkey.mvp;

/**
 * <br>Description: MVP模式常量
 */

public class MvpConstants {
    
    public static final int STATE_NONE = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_DONE = 2;
}
