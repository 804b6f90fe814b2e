/*
 * Shows a RedPacketDialog over a bare activity with a packet that has only a nick and a message
 * set, then checks the window's text and the close button. The main looper is idled after show so
 * the dialog's views exist and are laid out before its decor view is searched.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.app.Activity;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The red packet popup shows the sender and the packet's words, and its close button closes it. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogTest {

    @Test
    public void thePopupShowsThePacketAndCloses() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        RedPacket packet = new RedPacket();
        packet.setNick("撒红包的人");
        packet.setMessage("恭喜发财");
        RedPacketDialog dialog = new RedPacketDialog(screen.get(), packet, true, null);
        dialog.show();
        ShadowLooper.idleMainLooper();
        View shown = dialog.getWindow().getDecorView();

        assertTrue(ScreenViews.showsText(shown, "撒红包的人"));
        assertTrue(ScreenViews.showsText(shown, "恭喜发财"));
        // Dismissal must happen on the tap itself: isShowing is read with no looper idle in
        // between.
        ScreenViews.tap(dialog.findViewById(R.id.iv_close));
        assertFalse(dialog.isShowing());
        screen.pause().stop().destroy();
    }
}
