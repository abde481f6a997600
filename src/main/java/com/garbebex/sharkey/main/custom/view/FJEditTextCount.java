/*
 * A vertical LinearLayout built in code from an EditText and a counter TextView below it. The
 * configuration setters only store values or set EditText properties; build applies the length
 * limit and draws the first count, so it must follow setMaxCount. After that an internal
 * TextWatcher refreshes the counter on every edit, and further watchers can be added through
 * setTextchangeListener.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line input with a character counter under it, set up through a chain of setters ended
 * by build(). The counter shows "typed/max" in the "Percentage" mode and the characters left
 * otherwise; it turns red once the text is longer than the warn count.
 */
public class FJEditTextCount extends LinearLayout {

    public static final String MODE_PERCENTAGE = "Percentage";

    /**
     * Adds nothing to TextWatcher; an implementation supplies all three of its methods.
     */
    public interface TextChangeListener extends TextWatcher {
    }

    private final EditText editText;
    private final TextView countText;
    /**
     * Default 100; serves both as the input length cap and in the counter text.
     */
    private int maxCount = 100;
    /**
     * -1, the default, turns the red warning off, since the check needs warnCount >= 0.
     */
    private int warnCount = -1;
    private String countMode = MODE_PERCENTAGE;

    public FJEditTextCount(Context context) {
        this(context, null);
    }

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        countText = new TextView(context);
        countText.setGravity(Gravity.RIGHT);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(countText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, setText included, so the counter stays in step with the
                // content.
                updateCount();
            }
        });
    }

    public FJEditTextCount setHintText(String hint) {
        editText.setHint(hint);
        return this;
    }

    /**
     * Height of the input in dp.
     */
    public FJEditTextCount setEditHeight(int heightDp) {
        editText.setMinHeight((int) (heightDp * getResources().getDisplayMetrics().density));
        return this;
    }

    public FJEditTextCount setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FJEditTextCount setWarnCount(int warnCount) {
        this.warnCount = warnCount;
        return this;
    }

    public FJEditTextCount setCountMode(String countMode) {
        this.countMode = countMode;
        return this;
    }

    public FJEditTextCount build() {
        // Replaces any input filters already on the EditText with this single length cap, so text
        // typed or pasted past maxCount is cut off.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        updateCount();
        return this;
    }

    public void setTextchangeListener(TextChangeListener listener) {
        editText.addTextChangedListener(listener);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end so further typing continues after the set text.
        editText.setSelection(editText.length());
    }

    private void updateCount() {
        int length = editText.length();
        // With maxCount 100 and 30 characters typed, the counter reads 30/100 in the Percentage
        // mode and 70 otherwise.
        countText.setText(MODE_PERCENTAGE.equals(countMode) ? length + "/" + maxCount
                : String.valueOf(maxCount - length));
        // With warnCount 90, 90 characters stay gray and 91 turn red.
        countText.setTextColor(warnCount >= 0 && length > warnCount ? Color.RED : Color.GRAY);
    }
}
