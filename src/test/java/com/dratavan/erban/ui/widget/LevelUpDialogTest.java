package com.dratavan.erban.ui.widget;

import android.app.Application;
import android.content.Intent;

import com.dratavan.erban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The level-up notice that MainActivity opens on a level-up event: its button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpDialogTest {

    @Test
    public void itsButtonClosesTheNotice() {
        Application app = RuntimeEnvironment.getApplication();
        LevelUpDialog.start(app, "Lv.12", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<LevelUpDialog> notice = Robolectric.buildActivity(LevelUpDialog.class, intent).setup();

        tap(findText(notice.get().getWindow().getDecorView(), app.getString(R.string.level_up_close)));

        assertTrue(notice.get().isFinishing());
        notice.destroy();
    }
}
