package com.garbebex.sharkey.main.utils;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garbebex.sharkeyII.R;

/**
 * Asks the user to turn Bluetooth on. Confirming asks the system to enable it and then tells the
 * callback, if there is one.
 */
public class ConfirmDialogUtils {

    public static Dialog showConfirmDialog(final Context context, final DialogCallback callback) {
        return DialogUtils.showConfirmDialog(context, R.string.dialog_bluetooth_off, R.string.dialog_cancel,
                R.string.dialog_ok, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (callback != null) {
                            callback.onConfirm(dialog);
                        }
                    }
                }, true);
    }
}
