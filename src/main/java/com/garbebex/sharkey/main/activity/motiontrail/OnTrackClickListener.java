/*
 * Callback reporting which list row's open-map button was tapped.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

public interface OnTrackClickListener {
    void onOpenMap(int position);
}
