/*
 * Tests GlideImageSpan, which starts with a placeholder drawable and swaps in a picture loaded
 * from a file path. Each test builds a bare Activity and, when it needs a picture, writes an 8×4
 * PNG to a temp file. It then alternates main-looper time with real sleeps until the span's
 * drawable is no longer the placeholder and has non-empty bounds. Sizes are checked in pixels at a
 * density factor of 3, which the comments call the xxhdpi screen.
 */
package com.dratavan.erban.common.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.Layout;
import android.view.View;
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
import static org.junit.Assert.assertTrue;

/** A badge loaded into a line of text takes the picture's place once the picture arrives, a small icon too. */
@RunWith(RobolectricTestRunner.class)
public class GlideImageSpanTest {

    @Test
    public void aSmallIconIsShownInTheText() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        File icon = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // An 8×4 transparent bitmap saved as PNG. PNG is lossless, so the quality argument
            // does not change the file.
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView text = new TextView(screen.get());
        ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
        // The span is not attached to the TextView's text here; only its drawable is checked.
        GlideImageSpan span = new GlideImageSpan(placeholder, text, icon.getPath());
        // Glide calls the span back on its own thread: the picture is in place once it has its size
        for (int i = 0; i < 250 && (span.getDrawable() == placeholder || span.getDrawable().getBounds().isEmpty()); i++) {
            // Each pass gives the main looper 20 ms and sleeps 10 ms of real time, so Glide's own
            // thread can deliver. With at most 250 passes the real wait is about 2.5 s.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        Drawable shown = span.getDrawable();
        // assertNotSame compares identity, so the loaded picture must be a new drawable, not the
        // placeholder object.
        assertNotSame(placeholder, shown);
        // one unit of 15: its own width in dp, 17 dp high, on the xxhdpi screen
        assertEquals(shown.getIntrinsicWidth() * 3, shown.getBounds().width());
        // 17 dp at factor 3 is 51 px.
        assertEquals(17 * 3, shown.getBounds().height());
        screen.pause().stop().destroy();
    }

    @Test
    public void aBadgeNotLoadedYetKeepsItsLineAsHighAsABadge() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        TextView text = new TextView(screen.get());
        // A single character carries the span, so the layout's only line holds the badge.
        SpannableStringBuilder line = new SpannableStringBuilder("-");
        // no picture at that path: the placeholder stays
        line.setSpan(new GlideImageSpan(new ColorDrawable(Color.TRANSPARENT), text,
                new File(screen.get().getCacheDir(), "none.png").getPath()), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setText(line);
        // Measuring at most 1080 px wide and unconstrained in height builds the text layout whose
        // line is checked below.
        text.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);

        Layout layout = text.getLayout();
        // 15 dp on the xxhdpi screen, its halves rounded down
        assertTrue(layout.getLineBottom(0) - layout.getLineTop(0) >= 15 * 3 - 1);
        screen.pause().stop().destroy();
    }

    @Test
    public void theLineTakesTheBadgeSizeOnceItsPictureArrives() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        File icon = File.createTempFile("badge", ".png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView text = new TextView(screen.get());
        // Unlike the other tests, the TextView is set as the content view, so it is attached when
        // the picture arrives and its new size reaches the layout.
        screen.get().setContentView(text);
        SpannableStringBuilder line = new SpannableStringBuilder("-");
        ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
        GlideImageSpan span = new GlideImageSpan(placeholder, text, icon.getPath());
        line.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setText(line);
        for (int i = 0; i < 250 && (span.getDrawable() == placeholder || span.getDrawable().getBounds().isEmpty()); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Another 100 ms of looper time after the swap lets the text view lay out again before its
        // layout is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // the picture is 17 dp high, its halves rounded down
        Layout layout = text.getLayout();
        // 17 × 3 − 1, so the line must be at least 50 px high.
        assertTrue(layout.getLineBottom(0) - layout.getLineTop(0) >= 17 * 3 - 1);
        screen.pause().stop().destroy();
    }
}
