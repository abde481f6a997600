/*
 * Puts an eye icon in the right drawable slot at construction and flips one flag between plain and
 * masked text when a tap lifts over it. Each flip reapplies the transformation, changes the icon's
 * alpha, and restores the cursor position.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A password input with an eye icon at its right end; tapping the icon shows or hides the
 * password. The password starts hidden.
 */
public class PwdToggleVisibilityEditText extends EditText {

    private final Drawable eyeIcon;
    /**
     * false means masked; it starts false, so the first applyVisibility call masks the text.
     */
    private boolean visible;

    public PwdToggleVisibilityEditText(Context context) {
        this(context, null);
    }

    public PwdToggleVisibilityEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        eyeIcon = getResources().getDrawable(android.R.drawable.ic_menu_view);
        int size = (int) getTextSize();
        eyeIcon.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], eyeIcon, drawables[3]);
        applyVisibility();
    }

    private void applyVisibility() {
        // The cursor is read before the transformation changes because setTransformationMethod can
        // move it. It is put back afterwards, capped at the text length; -1 means there is no
        // selection, so nothing is restored.
        int selection = getSelectionEnd();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // 255 is fully opaque while the password shows; 100 of 255 (about 39%) dims the icon while
        // it is hidden.
        eyeIcon.setAlpha(visible ? 255 : 100);
        if (selection >= 0) {
            setSelection(Math.min(selection, length()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - eyeIcon.getBounds().width()) {
            visible = !visible;
            applyVisibility();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
