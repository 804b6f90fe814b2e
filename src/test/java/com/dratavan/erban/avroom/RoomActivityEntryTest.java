/*
 * A member other than the owner enters a freshly opened room and waits for the activity banner and
 * its cover image. The cover counts as loaded only once the pixel at its centre equals the
 * expected colour constant. A tap on the cover's parent must start CommonWebViewActivity, whose
 * url extra is fetched and must contain the page's text.
 */
package com.dratavan.erban.avroom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

import apistub.ApiStubServer;

import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's activity entry: a user entering a room sees the operator's activity in the room's
 * banner, with its picture, and a tap on it opens the activity's page.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityEntryTest {
    private static final String PASSWORD = "secret123";

    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void theRoomsActivityEntryShowsAndOpensItsPage() throws Exception {
        long owner = switchTo("13800042061", PASSWORD);
        inTurn(() -> new RoomBaseModel().openRoom(3, "活动房间", null, null, null).blockingGet());
        switchTo("13800042062", PASSWORD);
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), owner);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class, started));
        // One-element arrays let the polling lambda hand the views it found back out, since a
        // lambda cannot assign local variables.
        View[] banner = new View[1];
        ImageView[] cover = new ImageView[1];
        waitFor(() -> {
            // Laid out on every poll so that visibility and the loaded drawable reflect the
            // current state of the screen.
            layOut(room.getWindow().getDecorView());
            banner[0] = room.findViewById(R.id.activity_img);
            cover[0] = banner[0] == null ? null : banner[0].findViewById(R.id.iv_cover);
            // The colour check is what proves the image has loaded: a placeholder or an empty
            // drawable gives 0 from centre() or some other colour.
            return banner[0] != null && banner[0].isShown() && cover[0] != null && centre(cover[0].getDrawable()) == 0xFFE91E63;
        });

        // the entry's picture is the operator's (a plain picture of its colour)
        assertEquals(View.VISIBLE, banner[0].getVisibility());
        assertEquals(0xFFE91E63, centre(cover[0].getDrawable()));
        // Cleared so that the next started activity is the one from the tap, not one left over
        // from entering the room.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap((View) cover[0].getParent());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page is fetched from its URL directly rather than loaded in a web view.
        String html = new Scanner(new URL(page.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("新人有礼"));
    }

    /** The colour at the middle of the drawable as drawn, 0 when there is none. */
    private static int centre(Drawable drawable) {
        // A drawable with no intrinsic size, such as a plain colour drawable reporting −1, cannot
        // be drawn at a size of its own, so it counts as none.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // The drawable is drawn at its intrinsic size and the middle pixel taken; a 100 × 60
        // drawable gives the pixel at (50, 30), as a packed ARGB int.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
