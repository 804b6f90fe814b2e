/*
 * Puts a MarqueeLayout 300 pixels wide on a bare activity, gives it a notice wider than that and
 * starts the scroll. It then runs a minute of main-looper time and checks that the text's
 * translation has carried it wholly past the left edge.
 */
package com.dratavan.erban.ui.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A notice longer than the marquee scrolls through to its last word. */
@RunWith(RobolectricTestRunner.class)
public class MarqueeLayoutTest {

    @Test
    public void aTextWiderThanTheMarqueeScrollsWhollyOut() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        MarqueeLayout marquee = new MarqueeLayout(screen.get());
        screen.get().setContentView(marquee, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        String notice = "恭喜 某某 在房间里开通了 国王 贵族，全服的朋友们一起来祝贺吧，快去围观！";
        marquee.setText(notice);
        marquee.startMarquee();
        // Sixty seconds of simulated time let the scroll steps queued in that span run before the
        // position is read.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);

        TextView text = (TextView) marquee.getChildAt(0);
        float fullWidth = text.getPaint().measureText(notice);
        assertEquals(300, marquee.getWidth());
        assertTrue(fullWidth > 300);
        // For text w wide, a translation of -w or less puts its right edge at or left of x = 0;
        // text 500 wide must sit at -500 or further.
        assertTrue("ends at " + text.getTranslationX() + ", text is " + fullWidth,
                text.getTranslationX() <= -fullWidth);
        screen.pause().stop().destroy();
    }
}
