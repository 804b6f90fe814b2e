/*
 * Tests the square's recommended tab inside the main screen. After a code login it opens the 动态
 * tab and finds the SquareDynamicFragment whose square_type argument is 0. It then lays out frames
 * until the top banner and the first second-row icon both show the expected picture. Finally it
 * taps the banner and checks that a web screen opens on a page whose body holds the banner's
 * heading. RxJava and RxAndroid plugins are reset after each test.
 */
package com.dratavan.erban.community.square;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.MainScreenViews.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square's banners (动态 → 推荐): the first banner and the second banner row show their pictures; the banner opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SquareDynamicFragmentTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        // Resets the global Rx plugin hooks after each test so that hooks set during one test do
        // not carry into the next.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theBannersShowTheirPicturesAndOpenTheirPages() throws Exception {
        // Set up before logging in, so the login and the screen's later calls run under it.
        Logins.runCallsInPlace();
        Logins.codeLogin("13800043071");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        openTab(main, "动态");
        SquareDynamicFragment square = null;
        // all() flattens nested child fragments, so a square fragment hosted inside another
        // fragment is found too; if several match, the last one in the list wins.
        for (Fragment shown : all(main.getSupportFragmentManager().getFragments())) {
            if (shown instanceof SquareDynamicFragment && shown.getArguments().getInt("square_type") == 0) {
                square = (SquareDynamicFragment) shown;
            }
        }
        ImageView banner = square.getView().findViewById(R.id.riv_ads);
        RecyclerView second = square.getView().findViewById(R.id.recycler_view_second_banner);
        // Up to 250 rounds, each laying out the window, advancing the looper 20 ms and sleeping 10
        // ms. The && chain reads second.getChildAt(0) only once the list has a child.
        for (int i = 0; i < 250 && !(shows(banner) && second.getChildCount() > 0 && shows(second.getChildAt(0).findViewById(R.id.iv_icon))); i++) {
            // the next frames lay the list out and Glide fetches the pictures
            ScreenViews.layOut(main.getWindow().getDecorView());
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The loop ends quietly on timeout, so both conditions are asserted again here.
        assertTrue(shows(banner));
        assertTrue(shows(second.getChildAt(0).findViewById(R.id.iv_icon)));
        // getNextStartedActivity removes the Intent it returns, so this empties the queue and the
        // next read after the tap returns only what the banner started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }

        ScreenViews.tap(banner);
        Intent page = shadowOf(main).getNextStartedActivity();
        // The screen is torn down before the assertions so it is destroyed even if one of them
        // fails.
        controller.pause().stop().destroy();

        assertNotNull(page);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // what the web screen loads: a page that names the banner
        try (InputStream in = new URL(page.getStringExtra("url")).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page body in one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h1>新人指南</h1>"));
        }
    }

    /** Whether the view shows the stand-in's banner picture (one orange colour), not the placeholder. */
    private static boolean shows(ImageView view) {
        // Null drawables and drawables with no intrinsic size count as not shown.
        Drawable shown = view.getDrawable();
        if (shown == null || shown.getIntrinsicWidth() <= 0 || shown.getIntrinsicHeight() <= 0) {
            return false;
        }
        // Draws the drawable into a bitmap of its own intrinsic size and compares only the centre
        // pixel with one fixed ARGB value; for example, a 4x2 drawable is sampled at (2, 1).
        Bitmap picture = Bitmap.createBitmap(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        shown.draw(new Canvas(picture));
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) == 0xFFF5A623;
    }

    /**
     * Pre-order: each fragment is listed before its children. Only fragments that report isAdded
     * have their child manager searched.
     */
    private static List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : fragments) {
            found.add(fragment);
            if (fragment.isAdded()) {
                found.addAll(all(fragment.getChildFragmentManager().getFragments()));
            }
        }
        return found;
    }
}
