/*
 * Keeps a clear icon in the right compound-drawable slot only while the view has focus and holds
 * text, and empties the text when a tap lifts over that icon. Text changes and focus changes both
 * call the same update method, so the icon is recomputed whenever either condition can change.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input that shows a clear icon at its right end while it has focus and text; tapping the icon
 * empties the input.
 */
public class MyEditText extends EditText {

    private Drawable clearIcon;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bounds are set here because setCompoundDrawables draws each drawable at the bounds it
        // already has; sizing the icon to the text size makes it one line tall.
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Run once at construction so text set from layout attributes is taken into account;
        // without focus this leaves the right slot empty.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The current slots are read so that left, top and bottom drawables set elsewhere are
        // kept; only index 2, the right slot, is replaced.
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap must lift, and the icon must be showing, because a hidden icon leaves slot 2
        // null. For example, with width 400, right padding 20 and an icon 40 wide, any lift at x
        // 340 or more clears the text and is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
