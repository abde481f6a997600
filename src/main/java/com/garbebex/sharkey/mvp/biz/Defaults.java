/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.garbebex.sharkey.mvp.biz;

public class Defaults {
}
