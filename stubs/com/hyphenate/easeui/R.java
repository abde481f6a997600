// Stand-in for the Easemob easeui library's R class, which no registry serves: its ids are the
// app's ids of the same names, as aapt would merge them.
package com.hyphenate.easeui;

public final class R {
    public static final class id {
        public static final int textView = com.garbebex.sharkeyII.R.id.textView;
    }
}
