// Stand-in for ShareSDK's onekeyshare R class, which no registry serves: its strings are the
// app's strings of the same names.
package cn.sharesdk.onekeyshare;

public final class R {
    public static final class string {
        public static final int ssdk_oks_share = com.garbebex.sharkeyII.R.string.ssdk_oks_share;
    }
}
