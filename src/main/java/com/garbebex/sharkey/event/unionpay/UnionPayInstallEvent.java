package com.garbebex.sharkey.event.unionpay;

/**
 * The UnionPay service was installed.
 */
public class UnionPayInstallEvent {
}
