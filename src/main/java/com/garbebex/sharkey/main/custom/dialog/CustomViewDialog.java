/*
 * Wraps an arbitrary inflated layout in a dialog pinned full-width to the bottom of the screen.
 * The builder inflates the layout in its constructor, so the caller can fill in and wire views
 * from getContentView, and create then puts that same view into a new dialog and sizes its window.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.garbebex.sharkeyII.R;

/**
 * A dialog at the bottom of the screen whose content is the given layout; the caller looks up and
 * wires its views through the builder's getContentView().
 */
public class CustomViewDialog extends Dialog {

    public CustomViewDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class CustomViewDialogBuilder {
        private final Context context;
        private final View contentView;

        public CustomViewDialogBuilder(Context context, int layoutResId) {
            this.context = context;
            // Inflated without a parent, so the layout's root XML layout parameters are not
            // applied here.
            this.contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        }

        public View getContentView() {
            return contentView;
        }

        public CustomViewDialog create() {
            CustomViewDialog dialog = new CustomViewDialog(context, R.style.Dialog);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // Full width with height wrapping the content, together with bottom gravity, makes
                // the dialog sit along the bottom edge.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
