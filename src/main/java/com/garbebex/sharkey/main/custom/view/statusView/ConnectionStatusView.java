/*
 * Turns a StatusType into the look and tap behaviour of a text bar. setStatus stores the status
 * and then either fills in text and background and shows the bar, or hides it for IDLE,
 * DEVICE_CONNECTED and any other value. The single click handler installed in the constructor
 * reads the stored status at tap time. It forwards the tap to the listener registered for that
 * error, so listeners may be set before or after the status.
 */
package com.garbebex.sharkey.main.custom.view.statusView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

/**
 * A bar that tells the network and Bluetooth state: hidden when idle or connected, otherwise a
 * line of text (red for the errors, grey while connecting). A tap on an error goes to the
 * listener set for that error.
 */
public class ConnectionStatusView extends TextView {

    private StatusType status = StatusType.IDLE;
    private OnClickListener networkErrorListener;
    private OnClickListener deviceDisconnectListener;
    private OnClickListener bleCloseListener;

    public ConnectionStatusView(Context context) {
        this(context, null);
    }

    public ConnectionStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 8 dp in pixels, e.g. 16 px at density 2.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextColor(Color.WHITE);
        // Installed through super; a later setOnClickListener call on this view would replace this
        // dispatcher.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickListener listener = listenerFor(status);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // The bar starts hidden until a real status arrives.
        setStatus(StatusType.IDLE);
    }

    public void setOnNetworkErrorClickListener(OnClickListener listener) {
        networkErrorListener = listener;
    }

    public void setOnDeviceDisConnectClickListener(OnClickListener listener) {
        deviceDisconnectListener = listener;
    }

    public void setOnBleCloseClickListener(OnClickListener listener) {
        bleCloseListener = listener;
    }

    /**
     * Needs a non-null status, as switching on a null enum throws a NullPointerException.
     */
    public void setStatus(StatusType status) {
        this.status = status;
        switch (status) {
            case NETWORK_ERROR:
                show(R.string.status_network_error, Color.rgb(0xE5, 0x39, 0x35));
                break;
            case BLE_CLOSE:
                show(R.string.status_ble_close, Color.rgb(0xE5, 0x39, 0x35));
                break;
            case DEVICE_DISCONNECT:
                show(R.string.status_device_disconnect, Color.rgb(0xE5, 0x39, 0x35));
                break;
            case DEVICE_CONNECTING:
                show(R.string.status_device_connecting, Color.rgb(0x75, 0x75, 0x75));
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    private void show(int textRes, int backgroundColor) {
        setText(textRes);
        setBackgroundColor(backgroundColor);
        setVisibility(VISIBLE);
    }

    private OnClickListener listenerFor(StatusType type) {
        switch (type) {
            case NETWORK_ERROR:
                return networkErrorListener;
            case BLE_CLOSE:
                return bleCloseListener;
            case DEVICE_DISCONNECT:
                return deviceDisconnectListener;
            // DEVICE_CONNECTING and the hidden states have no listener, so a tap then does
            // nothing.
            default:
                return null;
        }
    }
}
