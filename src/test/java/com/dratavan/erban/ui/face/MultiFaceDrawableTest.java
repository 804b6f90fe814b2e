/*
 * Writes six solid-colour 30 × 30 PNGs to temp files and builds a 300 × 300 MultiFaceDrawable from
 * their paths. It then draws the result into a bitmap and samples the centre of each grid tile.
 * Tile i sits at column i % 3 and row i / 3, so pictures 0–2 fill the first row and 3–5 the
 * second.
 */
package com.dratavan.erban.ui.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** A nine-grid face result with six pictures shows each picture in its own tile. */
@RunWith(RobolectricTestRunner.class)
public class MultiFaceDrawableTest {

    @Test
    public void sixPicturesFillTwoRowsOfTheGrid() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
        List<String> paths = new ArrayList<>();
        for (int color : colors) {
            File file = File.createTempFile("face", ".png");
            Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        // it waits on Glide, so it is built off the main thread
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<MultiFaceDrawable> built = worker.submit(() -> new MultiFaceDrawable(screen.get(), paths, 300, 300));
        // This thread turns the main looper in 10 ms steps until the worker finishes, so work
        // posted there while the constructor waits can still run.
        while (!built.isDone()) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        worker.shutdown();
        Bitmap shown = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        built.get().draw(new Canvas(shown));

        // 28 dp tiles (84 px) in a 3x3 grid centred in 300 px: each tile's centre
        for (int i = 0; i < colors.length; i++) {
            // The grid spans 3 × 84 = 252 px, leaving (300 − 252) / 2 = 24 px on each side; for i
            // = 4, column 1 and row 1 give the centre (150, 150).
            assertEquals(colors[i], shown.getPixel(24 + i % 3 * 84 + 42, 24 + i / 3 * 84 + 42));
        }
        screen.pause().stop().destroy();
    }
}
