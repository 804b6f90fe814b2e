package com.dratavan.erban.common.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/** A badge loaded into a line of text takes the picture's place once the picture arrives, a small icon too. */
@RunWith(RobolectricTestRunner.class)
public class GlideImageSpanTest {

    @Test
    public void aSmallIconIsShownInTheText() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        File icon = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView text = new TextView(screen.get());
        ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
        GlideImageSpan span = new GlideImageSpan(placeholder, text, icon.getPath());
        // Glide calls the span back on its own thread: the picture is in place once it has its size
        for (int i = 0; i < 250 && span.getDrawable().getBounds().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        Drawable shown = span.getDrawable();
        assertNotSame(placeholder, shown);
        // one unit of 15: its own width in dp, 17 dp high, on the xxhdpi screen
        assertEquals(shown.getIntrinsicWidth() * 3, shown.getBounds().width());
        assertEquals(17 * 3, shown.getBounds().height());
        screen.pause().stop().destroy();
    }
}
