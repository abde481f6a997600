/*
 * Shows a BottomDialog on a plain activity and checks that the layout given to setLayoutRes is
 * inflated and handed exactly once to the bindView callback while the dialog shows. On
 * PersonalSettingActivity it checks that tapping the height row adds a fragment tagged
 * "BottomDialog". It then checks that recreating the activity leaves no fragment with that tag.
 */
package com.garbebex.sharkey.main.custom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.main.activity.PersonalSettingActivity;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // Collects every view passed to bindView, so the test can check that the callback ran
        // exactly once.
        final List<View> bound = new ArrayList<View>();
        BottomDialog dialog = BottomDialog.create(activity.getFragmentManager());
        dialog.setDimAmount(0.7f);
        dialog.setCancelOutside(false);
        // The callback must be set before show, because binding happens as the dialog builds its
        // view.
        dialog.setViewListener(new BottomDialog.BottomDialogCallback() {
            @Override
            public void bindView(View view) {
                bound.add(view);
            }
        });
        dialog.setLayoutRes(R.layout.custom_dialog_layout).show();
        // executePendingTransactions attaches the dialog fragment now, and idling the main looper
        // runs any posted work, so bindView and showing have both happened before the asserts.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertEquals(1, bound.size());
        // Finding positiveButton in the bound view shows it is the inflated custom_dialog_layout.
        assertNotNull(bound.get(0).findViewById(R.id.positiveButton));
        assertTrue(dialog.getDialog().isShowing());
    }

    /** The settings screen's picker, open when the screen is recreated, is closed rather than restored without its layout. */
    @Test
    public void aPickerOpenWhenTheScreenIsRecreatedIsClosed() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<PersonalSettingActivity> screen = Robolectric.buildActivity(PersonalSettingActivity.class).setup();
        try {
            // Tapping the height row is what opens the picker on this screen.
            screen.get().findViewById(R.id.rl_height).performClick();
            ShadowLooper.idleMainLooper();
            assertNotNull(screen.get().getFragmentManager().findFragmentByTag("BottomDialog"));

            // recreate runs a full destroy-and-create cycle with saved state, the path where a
            // fragment manager would normally bring a dialog fragment back.
            screen.recreate();
            ShadowLooper.idleMainLooper();
            assertNull(screen.get().getFragmentManager().findFragmentByTag("BottomDialog"));
        } finally {
            screen.destroy();
            // The screen may have read or written the database, so it is reset after the activity
            // is destroyed.
            DatabaseManager.reset();
        }
    }
}
