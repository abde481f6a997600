/*
 * Builds a themed dialog that asks for the balance reminder amount. The builder takes an optional
 * starting value and an OK listener, and create inflates the content view, fills the input and
 * wires both buttons. The caller reads the entered amount through getContentView, which stays null
 * until create runs.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.garbebex.sharkeyII.R;

/**
 * Asks for the balance below which the band reminds; the amount is read from the content view's
 * et_balance_remind_value when the OK button is pressed.
 */
public class BalanceRemindValueSetDialog extends Dialog {

    public BalanceRemindValueSetDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String value;
        private DialogInterface.OnClickListener okListener;
        /**
         * Set by create, and replaced on each call, so it belongs to the most recently created
         * dialog.
         */
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.okListener = listener;
            return this;
        }

        /**
         * Null before create; the OK listener uses it to find et_balance_remind_value and read the
         * amount.
         */
        public View getContentView() {
            return contentView;
        }

        public BalanceRemindValueSetDialog create() {
            final BalanceRemindValueSetDialog dialog = new BalanceRemindValueSetDialog(context, R.style.Dialog);
            // Inflated with no parent because the dialog sets it as its content view below.
            contentView = LayoutInflater.from(context).inflate(R.layout.balance_remind_value_set_dialog, null);
            EditText input = (EditText) contentView.findViewById(R.id.et_balance_remind_value);
            if (value != null) {
                input.setText(value);
                // The cursor goes after the given value, so typing continues from its end.
                input.setSelection(value.length());
            }
            contentView.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog is not closed here and the listener has to
                    // dismiss it; with no listener, OK just closes it.
                    if (okListener != null) {
                        okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            contentView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel always closes the dialog without calling the OK listener.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
