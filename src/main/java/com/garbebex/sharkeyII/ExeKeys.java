/*
 * Constants that ExeConfManager compares with manifest meta-data to pick release or test mode and
 * the test channel.
 */
package com.garbebex.sharkeyII;

public class ExeKeys {
    public static final String testExecKey = "502h2fsddioq4q9878";
    public static final String releaseExecKey = "s53dk3ljl0957qfsdt";

    public static final String aliChannel = "testAliTest";
    public static final String rdChannel = "testRdTest";
    public static final String devChannel = "testDevTest";
}
