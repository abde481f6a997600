/*
 * Builds a one-button reminder from the same layout as CustomDialog, hiding the negative button
 * and using only the positive one. Its Builder is separate from CustomDialog.Builder and stores
 * its own message, button text and listener; create inflates the layout, fills these in and wires
 * the click itself rather than through CustomDialog's bindButton.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

/**
 * A reminder with one button, built through Builder.create; the button dismisses the dialog when
 * it has no listener.
 */
public class SingleBtnRemindCustomDialog extends CustomDialog {

    public SingleBtnRemindCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private CharSequence buttonText;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getText(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(resId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.buttonText = text;
            this.listener = listener;
            return this;
        }

        public SingleBtnRemindCustomDialog create() {
            // Final so the click listener below can pass it to the callback or dismiss it.
            final SingleBtnRemindCustomDialog dialog = new SingleBtnRemindCustomDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            // GONE rather than INVISIBLE, so the hidden button leaves no gap beside the positive
            // one.
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            Button button = (Button) layout.findViewById(R.id.positiveButton);
            // Unlike CustomDialog, a missing text does not hide the button: it falls back to the
            // dialog_ok string, so this dialog always shows its one button.
            button.setText(buttonText != null ? buttonText : context.getText(R.string.dialog_ok));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener replaces the dismiss; it receives BUTTON_POSITIVE and must
                        // dismiss the dialog itself if it should close.
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
