/*
 * Shows a caller-supplied layout in a full-width panel anchored to the bottom of the screen,
 * hosted as a DialogFragment. A caller gets an instance from create(manager), chains the setters
 * for layout, dimming, outside-cancel and view callback, then calls show(), which adds the
 * fragment under the stored manager. The fragment lifecycle reads those fields later: onCreateView
 * inflates and binds the layout, and onStart shapes and dims the window. So the setters must run
 * before show.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garbebex.sharkeyII.R;

/**
 * A panel at the bottom of the screen that shows the given layout; the callback wires its views
 * once they are inflated.
 */
public class BottomDialog extends DialogFragment {

    private static final String TAG = "BottomDialog";

    public interface BottomDialogCallback {
        void bindView(View view);
    }

    /**
     * Set only by create; show() hands it to the fragment transaction, so instances are meant to
     * come from create.
     */
    private FragmentManager fragmentManager;
    /**
     * Layout resource inflated as the panel's content; 0, the default, makes onCreateView return
     * no view at all.
     */
    private int layoutRes;
    /**
     * Copied into the window's dimAmount in onStart, where 0 leaves the background undimmed and 1
     * makes it fully dark.
     */
    private float dimAmount = 0.2f;
    private boolean cancelOutside = true;
    private BottomDialogCallback viewListener;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = manager;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        // Restored by the system, the panel has lost the layout and callback that only its
        // caller sets, so it is closed rather than shown unwired.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutRes == 0) {
            return null;
        }
        // Applied here rather than in the setter because the dialog only exists once the fragment
        // has created it.
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        View view = inflater.inflate(layoutRes, container, false);
        if (viewListener != null) {
            viewListener.bindView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null when the fragment is not shown as a dialog, so both it and its
        // window are checked before the attributes change.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            // FLAG_DIM_BEHIND is OR-ed in so the dimAmount above takes effect while the window's
            // other flags are kept.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Full width, content height and bottom gravity together give the panel its shape;
            // they are set in onStart because the window exists by then.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public BottomDialog setViewListener(BottomDialogCallback listener) {
        this.viewListener = listener;
        return this;
    }

    /**
     * Always uses the fixed TAG, so the fragment can be looked up by that tag in the manager.
     */
    public BottomDialog show() {
        show(fragmentManager, TAG);
        return this;
    }
}
