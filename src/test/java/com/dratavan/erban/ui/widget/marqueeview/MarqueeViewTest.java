/*
 * Puts a MarqueeView into a set-up Activity, starts it on two notices and runs four seconds of
 * main-looper time, then restarts it on one notice and runs ten more seconds. The checks expect
 * exactly one TextView child holding that notice, and flipping switched off. The ten seconds give
 * any flip still queued from the two-notice run time to fire, which would show up as an extra
 * child or as flipping still on.
 */
package com.dratavan.erban.ui.widget.marqueeview;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A marquee that goes from several notices to one shows that one still. */
@RunWith(RobolectricTestRunner.class)
public class MarqueeViewTest {

    @Test
    public void aSingleNoticeAfterSeveralStaysStill() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        MarqueeView marquee = new MarqueeView(screen.get(), Robolectric.buildAttributeSet().build());
        screen.get().setContentView(marquee);
        marquee.startNotices(Arrays.asList("first", "second"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        marquee.startNotices(Collections.singletonList("only"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals(1, marquee.getChildCount());
        assertEquals("only", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertFalse(marquee.isFlipping());
        screen.pause().stop().destroy();
    }
}
