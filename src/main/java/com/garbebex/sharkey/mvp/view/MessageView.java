package com.garbebex.sharkey.mvp.view;

/**
 * A single-method view that shows the head image decoded from its string.
 */
public interface MessageView
{
    void showHeadImage(String image);
}
