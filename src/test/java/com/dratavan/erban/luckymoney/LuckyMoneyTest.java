/*
 * Drives the lucky money flow end to end under Robolectric against ApiStubServer, which is started
 * once for the class. The first test logs in, funds the account with 1000 gold and registers the
 * team, then opens the creation screen from a bare Activity that carries the team account. It
 * sends 100 in 2 shares, opens the sent message through its dialog, and checks the gold, the tips
 * message and the detail screen. The second test checks that an amount of only "." is refused with
 * a toast. Every controller a test builds goes into screens, so reset can tear it down along with
 * the installed Rx scheduler handlers.
 */
package com.dratavan.erban.luckymoney;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.luckymoney.dialog.LuckyMoneyOpenDialog;
import com.dratavan.erban.luckymoney.view.LuckyMoneyCreationActivity;
import com.dratavan.erban.luckymoney.view.LuckyMoneyDetailActivity;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dratavan.erban.avroom.RoomLogins.logIn;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lucky money in a family group chat: sent from the creation screen the group chat's action opens
 * (paid from the sender's gold, told to the group as a lucky money message), then opened from that
 * message's dialog (a share goes to the opener's gold, the group is told who took it, the details list it).
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyMoneyTest {
    /**
     * Team account used twice: as the chat's "account" extra and as the team registered with
     * LocalIm. The sent lucky money message must carry it as its session id.
     */
    private static final String TEAM = "880101";

    @BeforeClass
    public static void startApi() {
        // Runs once before any test, so the login, profile, wallet and lucky money calls below
        // have a server to answer them.
        ApiStubServer.start();
    }

    /**
     * Controllers of every activity a test builds. Newer screens are inserted at index 0, so reset
     * tears them down top first and the bare chat activity last.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void reset() {
        for (ActivityController<?> screen : screens) {
            // Walks each screen down to destroyed so none outlives its test.
            screen.pause().stop().destroy();
        }
        // Drops the scheduler handlers a test installed, so the next test starts from the default
        // schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void luckyMoneySentInTheGroupIsOpened() throws Exception {
        // From here on, io work runs on the calling thread, so network-backed calls finish inside
        // the taps that start them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        long me = logIn("13800001311", "secret123");
        UserInfo profile = new UserInfo();
        profile.setUid(me);
        profile.setNick("幸运甲");
        // Main-thread delivery is made synchronous only around the profile completion, so
        // blockingGet does not wait on the main looper; it is reset right after.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        UserModel.get().requestCompleteUserInfo(profile, null, null, null, null, null).blockingGet();
        RxAndroidPlugins.reset();
        // 1000 gold is the base from which the 100 sent and the share claimed later are measured.
        ApiStubServer.addGold(me, 1000);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me), "token"));
        // Registers the team locally with the user as its owner, so the lucky money message can be
        // sent into it.
        LocalIm.get().putTeam(TEAM, "家族群", String.valueOf(me));
        List<IMMessage> sent = new ArrayList<>();
        // Every message whose status changes is collected into sent. The same observer instance is
        // needed to unregister it later.
        Observer<IMMessage> watching = sent::add;
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(watching, true);
        // A bare Activity holding the team id in "account" stands in for the group chat that the
        // creation screen is started from.
        Intent chat = new Intent().putExtra("account", TEAM);
        ActivityController<Activity> chatScreen = Robolectric.buildActivity(Activity.class, chat).setup();
        screens.add(chatScreen);
        Activity groupChat = chatScreen.get();

        // start only records the intent on the chat's shadow; the creation screen is then built
        // from that recorded intent.
        LuckyMoneyCreationActivity.start(groupChat);
        ActivityController<LuckyMoneyCreationActivity> screen = Robolectric.buildActivity(LuckyMoneyCreationActivity.class,
                shadowOf(groupChat).getNextStartedActivity()).setup();
        screens.add(0, screen);
        LuckyMoneyCreationActivity creation = screen.get();
        ((EditText) creation.findViewById(R.id.et_lucky_money_amount)).setText("100");
        ((EditText) creation.findViewById(R.id.et_lucky_money_count)).setText("2");
        ((EditText) creation.findViewById(R.id.et_lucky_money_greetings)).setText("大吉大利");
        // Sends 100 gold in 2 shares with a greeting; the test waits until the screen finishes.
        ScreenViews.tap(creation.findViewById(R.id.btn_send));
        waitFor(() -> creation.isFinishing());

        // 1000 - 100 = 900: the whole amount leaves the sender's gold when it is sent.
        assertEquals(900, gold(), 0.001);
        waitFor(() -> find(sent, LuckyMoneyAttachment.class) != null); // sent on the computation scheduler
        IMMessage luckyMoney = find(sent, LuckyMoneyAttachment.class);
        assertNotNull(luckyMoney);
        assertEquals(TEAM, luckyMoney.getSessionId());

        // Builds the dialog directly from the sent attachment's info and the message uuid.
        LuckyMoneyOpenDialog open = new LuckyMoneyOpenDialog(groupChat,
                ((LuckyMoneyAttachment) luckyMoney.getAttachment()).getLuckyMoneyInfo(), luckyMoney.getUuid());
        open.show();
        View claim = open.findViewById(R.id.tv_lucky_money_open);
        // The claim button is tapped only once it is attached to the window.
        waitFor(claim::isAttachedToWindow);
        ScreenViews.tap(claim);
        waitFor(() -> !open.isShowing());
        // The dialog closing does not by itself show that the tips message went out, so its
        // arrival is awaited separately.
        waitFor(() -> find(sent, LuckyMoneyTipsAttachment.class) != null); // sent on the computation scheduler too
        // Unregisters the same observer before the collected list is read for the assertions.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(watching, false);

        // The opener's share is whatever gold rose above 900. With 100 split in 2 and each share
        // at least 1, a share lies in 1..99; for example, 37 leaves 63 for the other share.
        double share = gold() - 900;
        assertTrue(String.valueOf(share), share >= 1 && share <= 99);
        assertNotNull(find(sent, LuckyMoneyTipsAttachment.class));
        // Opening the lucky money also started the details screen from the chat activity.
        Intent details = shadowOf(groupChat).getNextStartedActivity();
        assertEquals(LuckyMoneyDetailActivity.class.getName(), details.getComponent().getClassName());

        // the details: the greeting, the amount and who claimed how much
        ActivityController<LuckyMoneyDetailActivity> detailScreen = Robolectric.buildActivity(LuckyMoneyDetailActivity.class, details).setup();
        screens.add(0, detailScreen);
        LuckyMoneyDetailActivity page = detailScreen.get();
        RecyclerView claims = page.findViewById(R.id.recycler_view);
        // The list fills asynchronously. It holds one row because only one of the two shares was
        // claimed.
        waitFor(() -> claims.getAdapter().getItemCount() == 1);
        assertEquals("大吉大利", ((TextView) page.findViewById(R.id.tv_lucky_money_greeting)).getText().toString());
        assertEquals("100", ((TextView) page.findViewById(R.id.tv_lucky_money_amount)).getText().toString());
        // A row is created and bound by hand through the adapter, rather than read from a laid-out
        // child.
        RecyclerView.ViewHolder row = claims.getAdapter().onCreateViewHolder(claims, claims.getAdapter().getItemViewType(0));
        claims.getAdapter().onBindViewHolder(row, 0);
        assertEquals("幸运甲", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // The row shows the share as a whole number, so the double is cut to a long: 37.0 becomes
        // "37".
        assertEquals(String.valueOf((long) share), ((TextView) row.itemView.findViewById(R.id.tv_member_amount)).getText().toString());
    }

    /**
     * Returns the first collected message whose attachment has the given type, or null. isInstance
     * is false for a null attachment, so such messages are skipped.
     */
    private static IMMessage find(List<IMMessage> messages, Class<?> attachment) {
        for (IMMessage message : messages) {
            if (attachment.isInstance(message.getAttachment())) {
                return message;
            }
        }
        return null;
    }

    private static double gold() {
        // Makes main-thread delivery synchronous for the wallet query and resets it in finally,
        // even if the query throws.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            return PayModel.get().getWalletInfo().blockingGet().getGoldNum();
        } finally {
            RxAndroidPlugins.reset();
        }
    }

    @Test
    public void anAmountOfOnlyADecimalPointIsRefusedWithoutACrash() throws Exception {
        logIn("13800001312", "secret123");
        Intent chat = new Intent().putExtra("account", TEAM);
        ActivityController<Activity> chatScreen = Robolectric.buildActivity(Activity.class, chat).setup();
        screens.add(chatScreen);
        LuckyMoneyCreationActivity.start(chatScreen.get());
        ActivityController<LuckyMoneyCreationActivity> screen = Robolectric.buildActivity(LuckyMoneyCreationActivity.class,
                shadowOf(chatScreen.get()).getNextStartedActivity()).setup();
        screens.add(0, screen);
        LuckyMoneyCreationActivity creation = screen.get();
        ((EditText) creation.findViewById(R.id.et_lucky_money_amount)).setText(".");
        ((EditText) creation.findViewById(R.id.et_lucky_money_count)).setText("2");
        ScreenViews.tap(creation.findViewById(R.id.btn_send));

        // The creation screen is still open, so nothing was sent.
        assertFalse(creation.isFinishing());
        assertEquals("请填写金额和个数", ShadowToast.getTextOfLatestToast());
    }
}
