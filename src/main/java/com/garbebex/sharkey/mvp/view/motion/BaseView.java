package com.garbebex.sharkey.mvp.view.motion;

import com.garbebex.sharkey.main.activity.sport.MotionActivity;
import com.garbebex.sharkey.mvp.view.sport.FlingView;

/**
 * A page of the motion screen: it takes the host's flings and shows its messages and dialogs in
 * the host.
 */
public interface BaseView extends FlingView {

    void showToast(int string_id);

    void showLoading(int string_id);

    void showError(int string_id);

    void dismissDialogs();

    MotionActivity getMotionActivity();
}
