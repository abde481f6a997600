/*
 * Shows a platform list dialog of the given strings and returns it already on screen.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of options; picking one closes the list and tells the listener its index.
 */
public class OptionsDialog {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int which);
    }

    public static Dialog show(Context context, String[] options, final OnOptionSelectedListener listener) {
        return new AlertDialog.Builder(context)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before calling back, so the list is gone by the time the
                        // listener runs; the listener is called without a null check, so it must
                        // be given.
                        dialog.dismiss();
                        // which is the position of the picked string in options, counting from 0.
                        listener.onOptionSelected(which);
                    }
                })
                .show();
    }
}
