/*
 * Runs the wallet's money flows through the real screens against the stub API. Each test logs a
 * user in by SMS code and, where needed, seeds gold or diamonds on the stub server. It builds each
 * screen from the intent its caller recorded, types into fields and taps buttons, then checks
 * toasts, labels, and the wallet or withdraw info read back from the server. Payment passwords go
 * through the PasswordDialog that the showing screen or fragment opens, looked up by its tag. The
 * stub server starts once for the class, and the Rx scheduler hooks are cleared after every test,
 * since several tests replace them.
 */
package com.dratavan.erban.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.bills.activities.WithdrawBillsActivity;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.wallet.sendgold.SendGoldActivity;
import com.dratavan.erban.ui.widget.SuperEditText;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.withdraw.BinderAlipayActivity;
import com.dratavan.erban.ui.withdraw.ExchangeGoldWithDrawActivity;
import com.dratavan.erban.ui.withdraw.bankcard.BindWithdrawBankCardActivity;
import com.dratavan.erban.ui.withdraw.newbankcard.BinderBankCardActivity;
import com.dratavan.erban.ui.withdraw.fragment.ExchangeGoldFragment;
import com.dratavan.erban.ui.withdraw.fragment.WithDrawFragment;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet's jobs as a user with a bound phone and a payment password runs them: setting the
 * payment password after an SMS code, giving gold, exchanging the diamonds of gifts received for gold, binding an Alipay
 * account and withdrawing diamonds to it, binding the withdraw bank card. Each payment password goes
 * through the password box the screen opens. The bank card form's area picker lists the provinces.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * The password set by loginWithPassword and typed into each box; any other value gets the
     * error toast and leaves the balance unchanged, as the gold test shows.
     */
    private static final String PASSWORD = "246810";

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Logs in by SMS code and reloads the current user, so later getCacheLoginUserInfo calls see
     * this account; returns its uid.
     */
    private static long login(String phone) {
        long uid = Logins.codeLogin(phone);
        UserModel.get().updateCurrentUserInfo().blockingGet();
        return uid;
    }

    /** Logs in and sets the payment password as the payment password screen does. */
    private static long loginWithPassword(String phone) {
        long uid = login(phone);
        // Sets the password through the model rather than the screen, then reloads the user so the
        // cached info reports the bound password.
        UserModel.get().setPayPwd(PASSWORD).blockingGet();
        UserModel.get().updateCurrentUserInfo().blockingGet();
        return uid;
    }

    private static WalletInfo wallet() {
        // Blocks for the wallet as the server holds it now; tests use it both to check balances
        // and, ignoring the result, to load the wallet before a screen opens.
        return PayModel.get().getWalletInfo().blockingGet();
    }

    private static void idle() {
        // Called after taps so that dialogs, toasts and results posted to the main looper have
        // happened before the next step.
        ShadowLooper.idleMainLooper();
    }

    /** Types the password into the password box open in the manager and confirms it. */
    private static void enterPassword(FragmentManager manager, String password) {
        // The box is looked up by tag in the manager of whichever screen or fragment showed it; if
        // none was opened, the lookup gives null and the next line throws.
        PasswordDialog box = (PasswordDialog) manager.findFragmentByTag("PasswordDialog");
        ((EditText) box.getView().findViewById(R.id.et_password)).setText(password);
        box.getView().findViewById(R.id.tv_confirm).performClick();
        // Idles after confirming, so the password call's answer and any toast arrive before the
        // caller asserts.
        idle();
    }

    /**
     * Returns the first fragment of the type among the activity's fragments and their direct
     * children; a deeper one is not found, and no match fails the test.
     */
    private static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void thePaymentPasswordIsSetAfterTheSmsCode() {
        String phone = "13800001508";
        login(phone);
        Activity wallet = Robolectric.setupActivity(Activity.class);
        // start only records the intent on the plain caller; the verify screen is then built from
        // that intent.
        VerifyPhoneActivity.start(wallet, true);
        Intent verifyIntent = shadowOf(wallet).getNextStartedActivity();
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, verifyIntent).setup().get();
        // Removed before every get-code tap in this class, so a limit stored by an earlier request
        // cannot carry over into this one.
        SharedPreferenceUtils.remove("codeTimeLimit");
        verify.findViewById(R.id.btn_get_code).performClick();
        idle();
        ((EditText) verify.findViewById(R.id.et_code)).setText(ApiStubServer.smsCode(phone));
        verify.findViewById(R.id.btn_regist).performClick();
        idle();

        // A successful verification here starts the password screen, which is read back from the
        // verify screen's recorded starts.
        Intent modifyIntent = shadowOf(verify).getNextStartedActivity();
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, modifyIntent).setup().get();
        ((SuperEditText) modify.findViewById(R.id.ed_pwd)).getEditText().setText(PASSWORD);
        ((SuperEditText) modify.findViewById(R.id.ed_sure_pwd)).getEditText().setText(PASSWORD);
        modify.findViewById(R.id.btn_commit).performClick();
        idle();

        assertTrue(modify.isFinishing());
        // The assertion reads the cached user, so the commit must also refresh UserModel's cache
        // for it to pass.
        assertTrue(UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd());
    }

    /** 忘记支付密码: the phone verified, the password screen that asked for it sets a new payment password. */
    @Test
    public void aVerifiedPhoneLetsTheForgottenPaymentPasswordBeSet() {
        String phone = "13800086431";
        login(phone);
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // This time the password screen asks for verification for a result, so verification
        // finishes and hands its result back instead of starting a screen.
        VerifyPhoneActivity.startForResult(modify, true);
        Intent verifyIntent = shadowOf(modify).getNextStartedActivity();
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, verifyIntent).setup().get();
        SharedPreferenceUtils.remove("codeTimeLimit");
        verify.findViewById(R.id.btn_get_code).performClick();
        idle();
        ((EditText) verify.findViewById(R.id.et_code)).setText(ApiStubServer.smsCode(phone));
        verify.findViewById(R.id.btn_regist).performClick();
        idle();

        assertTrue(verify.isFinishing());
        // Robolectric does not carry results between activities, so the verify screen's recorded
        // code and intent are delivered to the password screen by hand.
        shadowOf(modify).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        ((SuperEditText) modify.findViewById(R.id.ed_pwd)).getEditText().setText(PASSWORD);
        ((SuperEditText) modify.findViewById(R.id.ed_sure_pwd)).getEditText().setText(PASSWORD);
        modify.findViewById(R.id.btn_commit).performClick();
        idle();
        assertTrue(UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd());
    }

    /** The code asked for on the verify screen answers after the user left it and came back: the count-down runs. */
    @Test
    public void aCodeAnsweredAfterAPauseStartsTheCountDown() {
        login("13800086451");
        // A TestScheduler for io holds the code request until triggerActions, so the answer
        // arrives only after the pause and resume below.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        ActivityController<VerifyPhoneActivity> controller = Robolectric.buildActivity(VerifyPhoneActivity.class).setup();
        SharedPreferenceUtils.remove("codeTimeLimit");
        controller.get().findViewById(R.id.btn_get_code).performClick();
        // The screen is paused and resumed while the request is still held; the count-down must
        // start anyway once the answer comes in.
        controller.pause().resume();
        io.triggerActions();
        idle();

        String label = ((TextView) controller.get().findViewById(R.id.btn_get_code)).getText().toString();
        // The label doubles as the failure message when the count-down suffix is missing.
        assertTrue(label, label.endsWith("秒后重试"));
        controller.pause().stop().destroy();
    }

    /**
     * Fills in the receiver's number and the amount, taps give, confirms the dialog that follows,
     * then enters the password; the button must already be enabled once an account is typed.
     */
    private static void give(SendGoldActivity screen, long erbanNo, String gold, String password) {
        ((EditText) screen.findViewById(R.id.et_account)).setText(String.valueOf(erbanNo));
        ((EditText) screen.findViewById(R.id.et_custom_input)).setText(gold);
        assertTrue(screen.findViewById(R.id.btn_give).isEnabled());
        ScreenViews.tap(screen.findViewById(R.id.btn_give));
        idle();
        ScreenViews.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        idle();
        enterPassword(screen.getSupportFragmentManager(), password);
    }

    @Test
    public void goldIsGivenOnlyWithThePaymentPassword() {
        long receiver = login("13800001501");
        long receiverNo = UserModel.get().getCacheLoginUserInfo().getErbanNo();
        long giver = loginWithPassword("13800001502");
        // Seeds the giver with 1000 gold on the stub server; the wallet call after it loads that
        // balance before the gold page opens.
        ApiStubServer.addGold(giver, 1000);
        wallet();

        // the wallet's answer reaches the page after the page is made, as on a device
        RxAndroidPlugins.reset();
        WalletGoldActivity goldPage = Robolectric.buildActivity(WalletGoldActivity.class).setup().get();
        idle();
        // From here on, main-thread work runs in place, so the callbacks of the next screens
        // happen synchronously.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        View giveButton = goldPage.findViewById(R.id.btn_wall_gold_give);
        assertEquals(View.VISIBLE, giveButton.getVisibility());
        ScreenViews.tap(giveButton);
        Intent started = shadowOf(goldPage).getNextStartedActivity();
        SendGoldActivity screen = Robolectric.buildActivity(SendGoldActivity.class, started).setup().get();
        idle();
        TextView balance = screen.findViewById(R.id.tv_wall_gold_remain);
        // The balance is shown with a thousands separator and two decimals.
        assertEquals("1,000.00", balance.getText().toString());
        // the first amount is picked, and 转赠 waits for an account
        assertFalse(screen.findViewById(R.id.btn_give).isEnabled());

        // A wrong password comes first; the transfer is refused and the server still holds 1000.
        give(screen, receiverNo, "300", "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, wallet().getGoldNum(), 0.001);

        // With the right password, 1000 - 300 = 700 appears both on the label and on the server.
        give(screen, receiverNo, "300", PASSWORD);
        assertEquals("700.00", balance.getText().toString());
        assertEquals(700, wallet().getGoldNum(), 0.001);
        // Logging back in as the receiver checks the other side of the transfer: 300 gold has
        // arrived.
        login("13800001501");
        assertEquals(receiver, AuthModel.get().getCurrentUid());
        assertEquals(300, wallet().getGoldNum(), 0.001);
    }

    @Test
    public void diamondsAreExchangedForGold() {
        long uid = login("13800001503");
        // the diamonds come from gifts received: another user sends 20 roses (10 gold each)
        long sender = login("13800001509");
        ApiStubServer.addGold(sender, 200);
        GiftModel.get().sendPersonalGift(1001, uid, 20, null, false).blockingGet();
        loginWithPassword("13800001503");
        // The receiver gets half of the 200-gold gift value as diamonds: 200 × 0.5 = 100.
        assertEquals(200 * 0.5, wallet().getDiamondNum(), 0.001);
        // the start-up settings, as the splash screen loads them
        InitialModel.get().init(true).blockingGet();

        ExchangeGoldWithDrawActivity screen = Robolectric.buildActivity(ExchangeGoldWithDrawActivity.class).setup().get();
        idle();
        ExchangeGoldFragment exchange = page(screen, ExchangeGoldFragment.class);
        EditText diamonds = exchange.getView().findViewById(R.id.gew_exchange_number);
        // The hint's maximum matches the 100 diamonds held; exchanging all of them gives 100 gold,
        // so afterwards the wallet holds 0 diamonds and 100 gold.
        assertTrue(diamonds.getHint().toString().contains("最多可兑换100"));
        diamonds.setText("100");
        assertEquals("将获得：100金币", ((TextView) exchange.getView().findViewById(R.id.will_get_gold)).getText().toString());
        exchange.getView().findViewById(R.id.do_exchange).performClick();
        idle();
        // The password box lives in the exchange fragment's child manager, not in the activity's
        // manager.
        enterPassword(exchange.getChildFragmentManager(), PASSWORD);

        WalletInfo after = wallet();
        assertEquals(0, after.getDiamondNum(), 0.001);
        assertEquals(100, after.getGoldNum(), 0.001);
    }

    @Test
    public void diamondsAreWithdrawnToTheBoundAlipayAccount() {
        String phone = "13800001504";
        long uid = loginWithPassword(phone);
        // 150 diamonds are seeded; the first product withdraws 100 of them, leaving 50.
        ApiStubServer.addDiamonds(uid, 150);
        wallet();
        ActivityController<ExchangeGoldWithDrawActivity> controller =
                Robolectric.buildActivity(ExchangeGoldWithDrawActivity.class).setup();
        idle();
        WithDrawFragment withdraw = page(controller.get(), WithDrawFragment.class);

        // Binding starts from the withdraw page's binder row, and the bind screen is built from
        // the intent that row recorded.
        withdraw.getView().findViewById(R.id.rly_binder).performClick();
        BinderAlipayActivity bind = Robolectric.buildActivity(BinderAlipayActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        idle();
        SharedPreferenceUtils.remove("codeTimeLimit");
        bind.findViewById(R.id.btn_get_code).performClick();
        idle();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("pay@example.com");
        ((EditText) bind.findViewById(R.id.et_name)).setText("王五");
        ((EditText) bind.findViewById(R.id.et_smscode)).setText(ApiStubServer.smsCode(phone));
        bind.findViewById(R.id.btn_binder).performClick();
        idle();
        assertTrue(bind.isFinishing());
        // Pauses and resumes the withdraw screen, as a device does on coming back from the bind
        // screen.
        controller.pause().resume();
        idle();

        RecyclerView products = withdraw.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) products.getAdapter();
        // Selects the first product by calling the listener that a row tap calls, with no item
        // view.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        withdraw.getView().findViewById(R.id.btn_withdraw).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        enterPassword(withdraw.getChildFragmentManager(), PASSWORD);

        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 150 - 100 = 50, shown with two decimals and confirmed by the server.
        assertEquals("50.00", ((TextView) withdraw.getView().findViewById(R.id.tv_diamondNums)).getText().toString());
        assertEquals(50, wallet().getDiamondNum(), 0.001);
    }

    /** Two withdrawals made on the withdraw page, then its 提现记录: both rows lie on the phone's screen. */
    @Test
    public void twoWithdrawalsShowAsRowsInTheWithdrawRecords() {
        String phone = "13800001510";
        long uid = loginWithPassword(phone);
        // 250 diamonds cover two withdrawals of the first product at 100 each.
        ApiStubServer.addDiamonds(uid, 250);
        SharedPreferenceUtils.remove("codeTimeLimit");
        CodeModel.get().sendCode(phone, 5).blockingGet();
        // Binds Alipay through the models directly, instead of through the bind screen covered by
        // the test above.
        WithdrawModel.get().binderAlipay("pay@example.com", "王五", ApiStubServer.smsCode(phone)).blockingGet();
        ExchangeGoldWithDrawActivity screen = Robolectric.buildActivity(ExchangeGoldWithDrawActivity.class).setup().get();
        idle();
        View tab = ScreenViews.findText(screen.getWindow().getDecorView(), "提现");
        // The tab's text view may not take clicks itself, so its ancestors are walked up to the
        // first one that has a click listener.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        ScreenViews.tap(tab);
        WithDrawFragment withdraw = page(screen, WithDrawFragment.class);
        for (int i = 0; i < 40; i++) { // the pager's smooth scroll moves on as frames are drawn
            // Each round advances the clock by one 16 ms frame and lets the page's parent compute
            // its next scroll step; 40 rounds come to 640 ms.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            ((View) withdraw.getView().getParent()).computeScroll();
        }
        for (int i = 0; i < 2; i++) {
            // Taps the first laid-out row of the product list, unlike the listener call in the
            // previous test.
            ScreenViews.tap(((RecyclerView) withdraw.getView().findViewById(R.id.recyclerView)).getChildAt(0));
            ScreenViews.tap(withdraw.getView().findViewById(R.id.btn_withdraw));
            ScreenViews.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
            enterPassword(withdraw.getChildFragmentManager(), PASSWORD);
            assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        }

        ScreenViews.tap(withdraw.getView().findViewById(R.id.tv_withdraw_records));
        Intent records = shadowOf(screen).getNextStartedActivity();
        // Checks that the records link opens the withdraw bills screen before that screen is
        // built.
        assertEquals(WithdrawBillsActivity.class.getName(), records.getComponent().getClassName());
        Activity bills = Robolectric.buildActivity(WithdrawBillsActivity.class, records).setup().get();
        idle();
        // Lays out the window so that row positions are real and onScreen can tell which rows fall
        // inside the screen.
        ScreenViews.layOut(bills.getWindow().getDecorView());
        RecyclerView list = ScreenViews.firstRecyclerView(bills.getWindow().getDecorView());
        // Counts the rows that both show the 100-diamond withdrawal and lie on screen; the two
        // withdrawals should give 2.
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = ScreenViews.findText(list.getChildAt(i), "提现100.0钻石");
            shown += row != null && ScreenViews.onScreen(row) ? 1 : 0;
        }
        assertEquals(2, shown);
    }

    @Test
    public void theAreaPickerListsTheProvincesByName() throws InterruptedException {
        login("13800024003");
        ActivityController<ExchangeGoldWithDrawActivity> controller =
                Robolectric.buildActivity(ExchangeGoldWithDrawActivity.class).setup();
        idle();
        page(controller.get(), WithDrawFragment.class).getView().findViewById(R.id.rly_binder_bank).performClick();
        ActivityController<BinderBankCardActivity> card = Robolectric.buildActivity(BinderBankCardActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup();
        // the screen reads the province list on a thread of its own; until then the area row only asks to wait
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            // Waits up to 100 rounds of 20 ms (about 2 s) for the province list to load off the
            // main thread; each round idles the looper and taps the area row again until a dialog
            // is showing.
            Thread.sleep(20);
            idle();
            card.get().findViewById(R.id.iv_select_area).performClick();
        }
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The picker's first NumberPicker holds the province names as its displayed values.
        List<String> provinces = Arrays.asList(firstOf(picker, NumberPicker.class).getDisplayedValues());
        card.pause().stop().destroy();
        controller.pause().stop().destroy();

        assertEquals("北京市", provinces.get(0));
        assertTrue(provinces.contains("广东省"));
    }

    /**
     * Depth-first search that includes the root and returns the first view of the type, or null
     * when there is none.
     */
    private static <V extends View> V firstOf(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = firstOf(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theWithdrawBankCardIsBoundWithTheSmsCode() {
        String phone = "13800001505";
        login(phone);
        BindWithdrawBankCardActivity screen = Robolectric.buildActivity(BindWithdrawBankCardActivity.class).setup().get();
        idle();
        SharedPreferenceUtils.remove("codeTimeLimit");
        screen.findViewById(R.id.btn_get_code).performClick();
        idle();
        ((EditText) screen.findViewById(R.id.et_bank_card_number)).setText("6222020200112233445");
        ((EditText) screen.findViewById(R.id.et_bank_card_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_bank_card_bind_sms_code)).setText(ApiStubServer.smsCode(phone));
        View bind = screen.findViewById(R.id.tv_bind_bank_card);
        bind.performClick();
        idle();

        assertTrue(screen.isFinishing());
        // Confirms the binding through the server's withdraw info, with the card number stored
        // exactly as typed.
        WithdrawInfo info = WithdrawModel.get().getWithdrawUserInfo().blockingGet();
        assertTrue(info.isBindBankCard());
        assertEquals("6222020200112233445", info.getBankCardNum());
    }

    @Test
    public void aTopUpNoticeKeepsTheGoldsFractionInTheWallet() {
        long uid = login("13800001511");
        wallet();
        CustomNotification notice = new CustomNotification();
        // Builds the notice a top-up pushes; its data carries the new balances, including a
        // fractional gold amount.
        notice.setContent("{\"first\":5,\"second\":51,\"data\":{\"uid\":" + uid + ",\"depositNum\":0,\"diamondNum\":0,"
                + "\"goldNum\":1000.5,\"nobleGoldNum\":0,\"chargeGoldNum\":1000.5}}");
        // The notification is delivered locally as if it came from the IM service, and idling lets
        // its handler update the wallet.
        LocalIm.get().receiveNotification(notice);
        idle();

        // The half gold must reach the cached wallet intact: 1000.5, not a whole number.
        assertEquals(1000.5, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
    }
}
