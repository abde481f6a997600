package com.garbebex.sharkey.main.utils;

import android.content.DialogInterface;

/**
 * Called when the user confirms a dialog.
 */
public interface DialogCallback {
    void onConfirm(DialogInterface dialog);
}
