/*
 * Builds a two-button message dialog from a shared layout. The Builder collects the message and
 * the text and listener of each button, then create inflates the layout, fills in the message and
 * hands each button to bindButton with its DialogInterface constant. A listener therefore receives
 * the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, as in the platform's own dialog callbacks.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

/**
 * A message with a negative and a positive button, built through Builder.create. A button whose
 * text is not set is hidden; a button without a listener dismisses the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Used both to resolve string resources in the int setters and to inflate and theme the
         * dialog in create.
         */
        protected final Context context;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the text at call time through getText, so styled resource text keeps its spans.
         */
        public Builder setMessage(int resId) {
            return setMessage(context.getText(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener still shows the button; clicking it then dismisses the dialog.
         */
        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(resId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The returned dialog is not shown yet; the caller calls show().
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Inflated without a parent, so the root element's XML layout parameters are not
            // applied before setContentView takes the view.
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * A null text hides the button with GONE, so it takes no space; an empty string still
         * shows an empty button.
         */
        private static void bindButton(final Dialog dialog, Button button, CharSequence text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // The listener is called instead of dismissing, not before it, so a listener that
            // wants the dialog closed must dismiss it itself; a positive listener that only saves
            // data leaves the dialog open.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
