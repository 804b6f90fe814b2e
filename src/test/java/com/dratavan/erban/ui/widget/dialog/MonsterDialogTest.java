/*
 * Shows MonsterDialog over a bare activity for a monster with status 1 that appears in 12 seconds
 * in room 3701. It runs two seconds of the main looper and reads the four digit views in order.
 * The first test then taps the banner and expects AVRoomActivity to be started. The second repeats
 * the countdown with the default time zone set to a half-hour offset and restores the zone
 * afterwards.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The banner a room shows when a monster is about to appear in it: it counts the seconds down in
 * its four digits, and a finger on it, in the last 15 seconds, takes the user to the monster's room.
 */
@RunWith(RobolectricTestRunner.class)
public class MonsterDialogTest {

    @Test
    public void theBannerCountsDownAndTakesTheUserToTheMonstersRoom() {
        ActivityController<Activity> room = Robolectric.buildActivity(Activity.class).setup();
        MonsterProtocol.DataBean monster = new MonsterProtocol.DataBean();
        monster.setMonsterStatus(1);
        monster.setBeforeAppearSeconds(12);
        monster.setAppearRoomUid(3701);
        MonsterDialog banner = new MonsterDialog(room.get(), monster);
        banner.show();
        // Two seconds of looper time take the count from 12 to 10, which the four digits show as
        // 0, 0, 1, 0.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        TextView[] digits = {banner.findViewById(R.id.tv1), banner.findViewById(R.id.tv2),
                banner.findViewById(R.id.tv3), banner.findViewById(R.id.tv4)};
        StringBuilder shown = new StringBuilder();
        for (TextView digit : digits) {
            shown.append(digit.getText());
        }
        assertEquals("0010", shown.toString());

        // With 10 seconds left the tap falls inside the last 15, so the banner starts the room
        // screen.
        tap(banner.findViewById(R.id.iv_bg));
        Intent started = shadowOf(room.get()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), started.getComponent().getClassName());
        banner.dismiss();
        room.pause().stop().destroy();
    }

    @Test
    public void theCountdownReadsTheSameOnAPhoneInAHalfHourZone() {
        // The default zone is saved here and put back in finally, so later tests in the same JVM
        // don't run in this zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // UTC+5:30
        try {
            ActivityController<Activity> room = Robolectric.buildActivity(Activity.class).setup();
            MonsterProtocol.DataBean monster = new MonsterProtocol.DataBean();
            monster.setMonsterStatus(1);
            monster.setBeforeAppearSeconds(12);
            monster.setAppearRoomUid(3701);
            MonsterDialog banner = new MonsterDialog(room.get(), monster);
            banner.show();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

            StringBuilder shown = new StringBuilder();
            for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
                shown.append(((TextView) banner.findViewById(id)).getText());
            }
            // The same 0010 as in the first test means the digits must not shift with the zone's
            // 5:30 offset.
            assertEquals("0010", shown.toString());
            banner.dismiss();
            room.pause().stop().destroy();
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
