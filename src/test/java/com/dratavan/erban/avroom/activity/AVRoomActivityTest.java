package com.dratavan.erban.avroom.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeType;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entering a voice room the way the room lists do (AVRoomActivity.start with the owner's uid)
 * against the API stand-in and the chat-room stand-in: the room screen shows the room's seats,
 * its online list names the members by their nicks, and a gift sent from the room's gift panel is
 * paid from the sender's gold.
 */
@RunWith(RobolectricTestRunner.class)
public class AVRoomActivityTest {
    private static final String PASSWORD = "secret123";

    private Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the app's calls run in turn on the test's thread; timers (request timeouts) keep their own
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // the next test's user enters another room (its screens, the app's activity stack, are gone)
        AvRoomModel.get().exitRoom(null);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void enteringARoomShowsItsSeats() throws Exception {
        long owner = signUp("13800000711");
        openRoom("测试房间");

        RoomScreen room = enter(owner);

        assertEquals(9, AvRoomDataManager.get().mMicQueueMemberMap.size());
        MicroView microView = room.activity.findViewById(R.id.micro_view);
        assertNotNull(microView);
        RecyclerView seats = firstRecyclerView(microView);
        assertNotNull(seats);
        assertEquals(8, seats.getAdapter().getItemCount());
    }

    @Test
    public void giftFromTheRoomsGiftPanelIsPaidFromTheSendersGold() throws Exception {
        long receiver = signUp("13800000713");
        long sender = signUp("13800000712");
        openRoom("送礼房间");
        ApiStubServer.addGold(sender, 1000);
        RoomScreen room = enter(sender);
        inTurn(() -> GiftModel.get().refreshGiftList(String.valueOf(sender)).blockingGet());
        double goldBefore = inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum();

        GiftDialog dialog = new GiftDialog(room.activity, receiver, true);
        dialog.setListener(new OnGiftDialogBtnClickListenerWrapper(room.activity, true));
        dialog.show();
        waitFor(() -> dialog.findViewById(R.id.btn_send) != null);
        dialog.findViewById(R.id.btn_send).performClick();
        waitFor(() -> PayModel.get().getCurrentWalletInfo().getGoldNum() < goldBefore);

        // the first gift of the stand-in's list costs 10 gold
        assertEquals(goldBefore - 10, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
        assertEquals(goldBefore - 10, inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum(), 0.001);
    }

    @Test
    public void giftTheSenderCannotPayForIsRefusedAndTheGoldStays() throws Exception {
        long receiver = signUp("13800000715");
        long sender = signUp("13800000714");
        openRoom("没钱的房间");
        RoomScreen room = enter(sender);
        inTurn(() -> GiftModel.get().refreshGiftList(String.valueOf(sender)).blockingGet());
        double goldBefore = inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum();
        List<Integer> roomEvents = new ArrayList<>();
        Disposable watching = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> roomEvents.add(event.getEvent()));

        GiftDialog dialog = new GiftDialog(room.activity, receiver, true);
        dialog.setListener(new OnGiftDialogBtnClickListenerWrapper(room.activity, true));
        dialog.show();
        waitFor(() -> dialog.findViewById(R.id.btn_send) != null);
        dialog.findViewById(R.id.btn_send).performClick();
        waitFor(() -> roomEvents.contains(16));
        watching.dispose();

        // code 2103 (not enough gold) becomes the room's "balance not enough" event (16)
        assertTrue(roomEvents.contains(16));
        assertTrue(dialog.findViewById(R.id.btn_send).isEnabled());
        assertEquals(goldBefore, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
        assertEquals(goldBefore, inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum(), 0.001);
    }

    @Test
    public void theRoomsOnlineListShowsItsMembersByNick() throws Exception {
        long owner = signUp("13800000716");
        openRoom("昵称房间");
        inTurn(() -> AuthModel.get().logout().blockingGet());
        signUp("13800000717");
        inTurn(() -> {
            UserInfo info = new UserInfo();
            info.setUid(AuthModel.get().getCurrentUid());
            info.setNick("成员阿亮");
            return UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null).blockingGet();
        });
        RoomScreen room = enter(owner);

        // the header's online count opens the online list
        room.activity.findViewById(R.id.tv_room_owner_online_num).performClick();
        Intent started = shadowOf(room.activity).getNextStartedActivity();
        assertEquals(RoomOnlineUserActivity.class.getName(), started.getComponent().getClassName());
        RoomOnlineUserActivity online = Robolectric.buildActivity(RoomOnlineUserActivity.class, started).setup().get();
        View list = firstRecyclerView(online.getWindow().getDecorView());
        waitFor(() -> shows(list, "成员阿亮"));

        assertTrue(shows(list, "成员阿亮"));
    }

    private static final class RoomScreen {
        AVRoomActivity activity;
    }

    /** As a room list does: start the room screen for the owner's uid and wait until it is in. */
    private RoomScreen enter(long roomUid) throws Exception {
        AVRoomActivity.start(app, roomUid);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), started.getComponent().getClassName());
        RoomScreen room = new RoomScreen();
        ActivityController<AVRoomActivity> screen = Robolectric.buildActivity(AVRoomActivity.class, started).setup();
        screens.add(screen);
        room.activity = screen.get();
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mMicQueueMemberMap.size() > 0
                && room.activity.findViewById(R.id.micro_view) != null);
        assertTrue(AvRoomDataManager.get().mCurrentRoomInfo.getUid() == roomUid);
        return room;
    }

    private static long signUp(String phone) throws InterruptedException {
        // the login's own steps run in turn on the test's thread; the room screen then gets the real main thread
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AuthModel.get().requestSMSCode(phone, CodeType.REGISTER).blockingGet();
        try {
            AuthModel.get().register(phone, ApiStubServer.smsCode(phone), null, PASSWORD, null, null).blockingGet();
        } catch (RuntimeException alreadyRegistered) {
            // the stand-in keeps accounts for the whole run
        }
        AuthModel.get().login(phone, PASSWORD, null, null).blockingGet();
        RxAndroidPlugins.reset();
        // the chat-room link logs in after the account does
        waitFor(() -> AuthModel.get().isWjLoginSuccess());
        return AuthModel.get().getCurrentUid();
    }

    private static void openRoom(String title) throws Exception {
        inTurn(() -> new RoomBaseModel().openRoom(3, title, null, null, null).blockingGet());
    }

    /** A call whose result comes back on the main thread, waited for on the test's (main) thread. */
    private static <T> T inTurn(Callable<T> call) throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            return call.call();
        } finally {
            RxAndroidPlugins.reset();
        }
    }

    /** The IM stand-in answers on its own worker thread; its answers reach the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(View view, String text) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return showsText(view, text);
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static RecyclerView firstRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstRecyclerView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
