/*
 * Walks the monster-hunting flow on Robolectric against the API stub. The room owner logs in,
 * opens a room, is credited 500 gold and a monster is made to appear. A room screen started from a
 * plain Activity is then polled until it has entered the room and started the hunting screen. That
 * screen is built from the captured intent, and its first magic is sent. The test checks the blood
 * drop, the wallet and the confirmed exit. Every screen built is kept so the After method can tear
 * them down, newest first.
 */
package com.dratavan.erban.monsterhunting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Monsters;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A monster the operator sends into a room opens the hunting screen from the room; once the
 * monster is loaded the screen stays, and the first magic of its list attacks the monster: its
 * blood drops by the magic's damage and the magic's price leaves the user's gold; the screen's exit
 * button, confirmed, leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class MonsterHuntingTest {
    private static final String PASSWORD = "secret123";

    /**
     * Controllers of the screens built by the test, newest at the front; the After method pauses,
     * stops and destroys them in this order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() throws InterruptedException {
        AvRoomModel.get().exitRoom(null);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // A condition that never holds makes waitFor run all 15 rounds, letting work queued by the
        // exit and teardown run before the hooks are reset.
        waitFor(() -> false, 15);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theRoomsMonsterIsHitWithAMagic() throws Exception {
        // IO runs in place for the whole test; the main-thread hook is on only around the blocking
        // openRoom, so the screens get their results through the looper.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        long owner = switchTo("13800001341", PASSWORD);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        new RoomBaseModel().openRoom(3, "怪兽来了", null, null, null).blockingGet();
        RxAndroidPlugins.reset();
        // With 500 credited, the wallet is expected at 490 after one magic and the blood 10 lower.
        ApiStubServer.addGold(owner, 500);
        Monsters.appear(owner);

        ActivityController<Activity> list = Robolectric.buildActivity(Activity.class).setup();
        screens.add(list);
        AVRoomActivity.start(list.get(), owner);
        ActivityController<AVRoomActivity> room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
        // Added at the front so teardown destroys the room before the Activity that launched it.
        screens.add(0, room);
        // Waits up to 250 rounds until the room data names this owner and micro_view exists, so
        // the room is entered before the hunting intent is looked for.
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == owner
                && room.get().findViewById(R.id.micro_view) != null, 250);
        // A one-element array lets the lambda store the intent it finds, which a plain local
        // variable would not allow.
        Intent[] hunting = {null};
        waitFor(() -> (hunting[0] = started(room.get())) != null, 250);
        assertNotNull(hunting[0]);
        ActivityController<MonsterHuntingActivity> screen = Robolectric.buildActivity(MonsterHuntingActivity.class, hunting[0]).setup();
        screens.add(0, screen);
        MonsterHuntingActivity h = screen.get();
        RecyclerView magics = h.findViewById(R.id.recycler_view_magic);
        // The magic list fills asynchronously; laying out the decor afterwards makes child 0 exist
        // so it can be tapped.
        waitFor(() -> magics.getAdapter() != null && magics.getAdapter().getItemCount() > 0, 250);
        layOut(h.getWindow().getDecorView());
        TextView blood = h.findViewById(R.id.tv_monster_hp);
        int before = Integer.parseInt(blood.getText().toString());

        tap(magics.getChildAt(0));
        tap(h.findViewById(R.id.tv_send));
        // Polls until the blood text differs from the value read before the hit.
        waitFor(() -> !String.valueOf(before).contentEquals(blood.getText()), 250);

        assertFalse(h.isFinishing());
        assertEquals(before - 10, Integer.parseInt(blood.getText().toString()));
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(490, PayModel.get().getWalletInfo().blockingGet().getGoldNum(), 0.001);
        RxAndroidPlugins.reset();

        // the screen's own exit button, then the confirmation's 确定
        tap(h.findViewById(R.id.iv_monster_hunting_exit));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_operation_confirm) != null, 50);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_operation_confirm));
        assertTrue(h.isFinishing());
    }

    /** The hunting screen the room started, if it did (other started screens are passed over). */
    private static Intent started(Activity room) {
        // Drains the room's started intents one by one, dropping any that are not the hunting
        // screen; null sends waitFor round again, and dropped intents are not seen again.
        Intent next;
        while ((next = shadowOf(room).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && MonsterHuntingActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
