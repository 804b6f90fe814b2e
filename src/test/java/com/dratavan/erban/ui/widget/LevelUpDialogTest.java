/*
 * Signs a giver up on the stub API, logs this phone in as the receiver and opens its main screen,
 * then has the giver post ten gifts to the receiver. The test pops the main screen's started
 * intents until one targets LevelUpDialog. It builds that dialog from the captured intent and
 * checks that the new level name is shown and that the close button finishes it.
 */
package com.dratavan.erban.ui.widget;

import android.content.Intent;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.OtherPhone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apistub.ApiStubServer;
import apistub.Logins;

import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A gift that lifts the receiver's charm from 素人 to 新星: the server's level-up card reaches the receiver's phone,
 * whose main screen opens the level-up notice; its button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpDialogTest {

    /**
     * Starts the stub API once for the class, before any user is signed up against it.
     */
    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void aGiftThatLiftsTheUsersLevelOpensTheNoticeOnTheirMainScreen() throws Exception {
        OtherPhone giver = OtherPhone.signUp("13800043101", "secret123");
        long me = Logins.smsLogin("13800043102");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Logins.waitFor(() -> false);
        // The empty loop pops every intent the main screen has already queued, so the wait below
        // sees only intents started after the gift.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
        // 100 gold is the price of the ten roses sent below.
        ApiStubServer.addGold(giver.uid, 100);

        // the giver's own phone: 10 roses (100 gold) to me
        String answer = OtherPhone.post("gift/sendV4", "targetUids=" + me + "&giftId=1001&giftNum=10&sendType=2&ticket=" + giver.ticket);
        // A one-element array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals.
        Intent[] started = {null};
        Logins.waitFor(() -> {
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            // Each poll pops one intent; a LevelUpDialog intent replaces the stored value, while
            // null or any other intent keeps the earlier one.
            started[0] = next != null && next.getComponent() != null
                    && LevelUpDialog.class.getName().equals(next.getComponent().getClassName()) ? next : started[0];
            return started[0] != null;
        });

        assertTrue(answer, answer.contains("\"code\":200"));
        assertNotNull("no notice opened", started[0]);
        ActivityController<LevelUpDialog> notice = Robolectric.buildActivity(LevelUpDialog.class, started[0]).setup();
        assertNotNull("the new level is not shown", findText(notice.get().getWindow().getDecorView(), "新星"));
        tap(findText(notice.get().getWindow().getDecorView(), notice.get().getString(R.string.level_up_close)));
        assertTrue(notice.get().isFinishing());
        notice.destroy();
        main.pause().stop().destroy();
    }
}
