/*
 * Shows dialogs built by DialogUtils on a real activity and checks how their buttons are wired. In
 * the confirm dialog, the message and right-hand text appear as given. The right button calls its
 * listener with BUTTON_POSITIVE and leaves the dialog open, while the left button, which has no
 * listener, closes it. In the message dialog, the negative button is hidden, and the positive
 * button hands the dialog itself to a DialogCallback adapted by toClickListener.
 */
package com.garbebex.sharkey.main.utils;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void confirmDialogWiresEachButtonToItsListener() {
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        // The texts are "Cancel" on the left and "Quit" on the right; the left listener is null
        // and the right one records clicks.
        Dialog dialog = DialogUtils.showConfirmDialog(activity, "Quit the group?", "Cancel", "Quit",
                null, record, false);
        assertTrue(dialog.isShowing());
        assertEquals("Quit the group?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        Button right = (Button) dialog.findViewById(R.id.positiveButton);
        assertEquals("Quit", right.getText().toString());
        right.performClick();
        assertEquals(1, clicks.size());
        // The right button reports itself as BUTTON_POSITIVE.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // A button that has a listener leaves the dialog open; closing it is left to that
        // listener.
        assertTrue(dialog.isShowing());
        // a button without a listener closes the dialog
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void callbackDialogPassesTheDialogToTheCallback() {
        final List<DialogInterface> confirmed = new ArrayList<DialogInterface>();
        Dialog dialog = DialogUtils.showMessageDialog(activity, "Bluetooth is off", false,
                DialogUtils.toClickListener(new DialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface d) {
                        confirmed.add(d);
                    }
                }));
        // A message dialog has only one button; the negative one is hidden or gone.
        assertTrue(dialog.findViewById(R.id.negativeButton).getVisibility() != android.view.View.VISIBLE);
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(1, confirmed.size());
        // This is an identity check: the callback receives the very dialog that was shown.
        assertTrue(confirmed.get(0) == dialog);
    }
}
