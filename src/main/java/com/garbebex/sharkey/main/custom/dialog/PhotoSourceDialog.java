/*
 * Offers two photo sources through OptionsDialog, built from string resources, and returns the
 * dialog already shown.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.garbebex.sharkeyII.R;

/**
 * Asks where a photo comes from: 0 is the gallery and 1 the camera.
 */
public class PhotoSourceDialog {

    public interface OnPickListener {
        void onPhotoSourceSelected(int which);
    }

    public static Dialog show(Activity activity, final OnPickListener listener) {
        // The order of this array fixes the indices passed on, so reordering it changes what every
        // listener receives.
        String[] sources = {activity.getString(R.string.photo_source_gallery),
                activity.getString(R.string.photo_source_camera)};
        return OptionsDialog.show(activity, sources, new OptionsDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int which) {
                listener.onPhotoSourceSelected(which);
            }
        });
    }
}
