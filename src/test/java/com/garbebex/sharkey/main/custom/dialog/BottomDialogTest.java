package com.garbebex.sharkey.main.custom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.garbebex.sharkeyII.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomDialogTest {

    @Test
    public void showInflatesTheLayoutAndHandsItToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<View> bound = new ArrayList<View>();
        BottomDialog dialog = BottomDialog.create(activity.getFragmentManager());
        dialog.setDimAmount(0.7f);
        dialog.setCancelOutside(false);
        dialog.setViewListener(new BottomDialog.BottomDialogCallback() {
            @Override
            public void bindView(View view) {
                bound.add(view);
            }
        });
        dialog.setLayoutRes(R.layout.custom_dialog_layout).show();
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertEquals(1, bound.size());
        assertNotNull(bound.get(0).findViewById(R.id.positiveButton));
        assertTrue(dialog.getDialog().isShowing());
    }
}
