/*
 * Shows a loading layout with one message text in a dialog that outside taps do not close. The
 * Builder only collects the message and passes it to the constructed dialog; setMessage can also
 * be called on a dialog already shown to change its text in place, because it writes to the
 * TextView kept from the constructor.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

/**
 * A spinner with a message and no buttons; it closes only through dismiss() or, while
 * cancelable, the back key.
 */
public class LoadingNoButtonDialog extends Dialog {

    /**
     * Kept from the inflated layout so later setMessage calls reach the view without looking it up
     * again.
     */
    private TextView messageView;

    public LoadingNoButtonDialog(Context context) {
        super(context, R.style.Dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.loading_dialog_layout, null);
        messageView = (TextView) layout.findViewById(R.id.message);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;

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

        public LoadingNoButtonDialog create() {
            LoadingNoButtonDialog dialog = new LoadingNoButtonDialog(context);
            // A message never set passes null, which leaves the text view empty.
            dialog.setMessage(message);
            return dialog;
        }
    }
}
