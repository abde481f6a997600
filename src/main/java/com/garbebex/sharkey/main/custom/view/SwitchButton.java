package com.garbebex.sharkey.main.custom.view;

import android.content.Context;

/**
 * A switch made in code with its first state; it tells its SwitchChangeListener the new state
 * after each tap.
 */
public class SwitchButton extends SwitchView {

    public interface SwitchChangeListener {
        void onSwitchChanged(SwitchButton button, boolean on);
    }

    public SwitchButton(Context context, boolean on) {
        super(context);
        setState(on);
    }

    public void setOnChangeListener(final SwitchChangeListener listener) {
        setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onSwitchOn() {
                listener.onSwitchChanged(SwitchButton.this, true);
            }

            @Override
            public void onSwitchOff() {
                listener.onSwitchChanged(SwitchButton.this, false);
            }
        });
    }
}
