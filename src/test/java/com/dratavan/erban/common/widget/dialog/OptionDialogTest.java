/*
 * Shows an OptionDialog, made through an empty anonymous subclass, over a freshly set-up Activity
 * and checks that it is showing. The dialog is dismissed before the activity is destroyed, so no
 * dialog window outlives its activity.
 */
package com.dratavan.erban.common.widget.dialog;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** A dialog of options opens over the screen that makes it. */
@RunWith(RobolectricTestRunner.class)
public class OptionDialogTest {

    @Test
    public void anOptionDialogOpensOverItsScreen() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        OptionDialog dialog = new OptionDialog(screen.get()) {
        };
        dialog.show();

        assertTrue(dialog.isShowing());
        dialog.dismiss();
        screen.pause().stop().destroy();
    }
}
