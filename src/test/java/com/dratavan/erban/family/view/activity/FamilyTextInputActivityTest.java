/*
 * Starts FamilyTextInputActivity from a bare activity with a starting text and a callback that
 * collects submissions, recreates the input screen as a configuration change would, then types new
 * text and taps 完成. The collected list must hold only the typed text.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.dratavan.erban.avroom.ScreenViews.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text input screen hands what the user wrote to the screen that opened it, also when it was
 * made again by a configuration change before the user finished.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTextInputActivityTest {

    @Test
    public void aRecreatedScreenStillHandsOnTheText() {
        ActivityController<Activity> opener = Robolectric.buildActivity(Activity.class).setup();
        Activity info = opener.get();
        List<String> submitted = new ArrayList<>();
        // 星光家族 is the starting text; submitted::add is the callback that must still be reached
        // after recreation.
        FamilyTextInputActivity.start(info, "星光家族", submitted::add);
        ActivityController<FamilyTextInputActivity> input = Robolectric.buildActivity(FamilyTextInputActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();

        // Recreation replaces the activity instance, so input.get() below returns the new one.
        input.recreate();
        ((EditText) input.get().findViewById(R.id.et_input)).setText("晨星家族");
        ScreenViews.tap(findText(input.get().getWindow().getDecorView(), "完成"));

        // "[晨星家族]" means one submission, carrying the typed text rather than the starting text.
        assertEquals("[晨星家族]", submitted.toString());
        input.pause().stop().destroy();
        opener.pause().stop().destroy();
    }
}
