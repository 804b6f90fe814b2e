/*
 * Drives the honour treasure box screen. It loads the user's key count and price, opens 1, 10 or
 * 100 boxes on tap, and starts or stops OpenHonourBoxService for automatic opening. Key and gold
 * counts live in keyNum and goldNum. They are refreshed from request results, from EventBus events
 * for key purchases and auto-open results, and from chat room events. The static
 * OpenHonourBoxService.isRunning and skipAnimation flags are shared with the service and decide
 * the auto radio button, the open button image and the animation checkbox. EventBus delivery
 * happens only while the screen is resumed, so onResume re-reads service state that may have
 * changed in the meantime.
 */
package com.dratavan.erban.treasure_box.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.TreasureBoxHonourBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.treasure_box.service.OpenHonourBoxService;
import com.dratavan.erban.treasure_box.widget.keydialog.BuyKeyDialog;
import com.dratavan.erban.treasure_box.widget.keydialog.KeyDeficiencyDialog;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.treasure_box.event.AutoOpenHonourBoxEvent;
import com.dratavan.treasure_box.event.HonourBoxBuyKeyEvent;
import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
import com.dratavan.treasure_box.bean.HonourBuyKeyResultInfo;
import com.dratavan.treasure_box.bean.HonourKeyInfo;
import com.dratavan.treasure_box.bean.OpenBoxHonourResult;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 荣耀宝箱页
 *
 */
@ContentLayout(layoutId = R.layout.activity_treasure_box_honour)
public class TreasureBoxHonourActivity extends BaseBindingActivity<TreasureBoxHonourBinding> {

    /**
     * Created lazily on the first open and reused afterwards; see playEggAnimation.
     */
    private AnimationDrawable eggDrawable;
    /**
     * Written from request callbacks and main-thread event handlers and read during click
     * handling; volatile makes each write visible to the other readers.
     */
    private volatile int keyNum;
    private volatile double goldNum;
    private ImageView boxImage;
    /**
     * Fallback price passed to BuyKeyDialog until fetchHonourUserKey returns the server's price.
     */
    private int keyPrice = 20;
    /**
     * The same Intent is used to start and to stop the service, so both calls target
     * OpenHonourBoxService.
     */
    private Intent serviceIntent;

    public static void start(Context context) {
        Intent intent = new Intent(context, TreasureBoxHonourActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, so the window is
        // configured before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Width fills the screen and height wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Room events are bound to the lifecycle, so they stop with the activity.
        subscribeRoomEvents();
    }

    @Override
    protected void init() {
        serviceIntent = new Intent(TreasureBoxHonourActivity.this, OpenHonourBoxService.class);
        mBinding.setClick(this);
        boxImage = mBinding.ivBox;
        //上一次退出该页面时是否开启自动开箱
        boolean isChecked = OpenHonourBoxService.isRunning;
        // If the service is not running, animation skipping is forced on; if it is running, the
        // last setting is kept. Example: isRunning false gives skipAnimation true and an unchecked
        // animation box.
        OpenHonourBoxService.skipAnimation = !isChecked || OpenHonourBoxService.skipAnimation;
        mBinding.cbAnimation.setChecked(!OpenHonourBoxService.skipAnimation);
        // Checked means animate, so the listener stores the negation in the service flag that the
        // next auto request reads.
        mBinding.cbAnimation.setOnCheckedChangeListener(TreasureBoxHonourActivity::onSkipAnimationToggled);
        mBinding.rbAuto.setChecked(OpenHonourBoxService.isRunning);
        // Leaving auto mode stops a running service; see onOpenModeChanged.
        mBinding.rgOpenType.setOnCheckedChangeListener(this::onOpenModeChanged);
        // Key count and price load once per creation; an error is toasted and the load is not
        // retried.
        TreasureBoxModelImpl.getInstance()
                .fetchHonourUserKey(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .doOnError(this::showKeyLoadError)
                .subscribe(this::onKeyInfoLoaded);
    }

    private static void onSkipAnimationToggled(CompoundButton button, boolean isChecked) {
        OpenHonourBoxService.skipAnimation = !isChecked;
    }

    private void onOpenModeChanged(RadioGroup group, int checkedId) {
        // Only a switch away from rb_auto while the service runs stops it; picking rb_auto starts
        // nothing until the open button is tapped.
        if (checkedId != R.id.rb_auto && OpenHonourBoxService.isRunning) {
            stopService(serviceIntent);
            mBinding.ivOpen.setImageResource(R.drawable.auto_open_box);
            mBinding.ivBox.setImageResource(R.drawable.box_close);
        }
    }

    private void showKeyLoadError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private void onKeyInfoLoaded(HonourKeyInfo honourKeyInfo) throws Exception {
        // Goes through setRemainKeyNum so the label and keyNum stay in step.
        setRemainKeyNum(honourKeyInfo.getKeyNum());
        keyPrice = honourKeyInfo.getKeyPrice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached wallet may be null before it has loaded; then the last goldNum, 0 at first,
        // is shown.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null)
            goldNum = walletInfo.getGoldNum();
        mBinding.tvGoldNum.setText(MoneyUtils.formatAmount(goldNum));
        // Auto-open may have stopped while this screen was paused and missed the event, so the
        // button image is rebuilt from isRunning.
        mBinding.ivOpen.setImageResource(OpenHonourBoxService.isRunning ? R.drawable.stop_open_box : R.drawable.auto_open_box);

        // Paired with unregister in onPause; EventBus throws when the same subscriber registers
        // twice, so the pair must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:  //关闭
                finish();
                break;
            case R.id.iv_open:  //开启锤子
                openBox();
                break;
            case R.id.stv_buy: //购买锤子
                showBuyKeyDialog();
                break;
            case R.id.stv_recharge:  //充值
                ChargeActivity.start(this);
                break;
            case R.id.stv_help:  //帮助
                // The help, prize pool and record screens receive this layout's current height and
                // width.
                HonourBoxHelpActivity.start(this, mBinding.getRoot().getHeight(), mBinding.getRoot().getWidth());
                break;
            case R.id.stv_jackpot:  //奖池
                HonourBoxPrizeActivity.start(this, mBinding.getRoot().getHeight(), mBinding.getRoot().getWidth());
                break;
            case R.id.stv_record:  //记录
                HonourBoxPrizeRecordActivity.start(this, mBinding.getRoot().getHeight(), mBinding.getRoot().getWidth());
                break;
            default:
                break;
        }
    }

    private void openBox() {
        // Each tap starts from the closed box image.
        boxImage.setImageResource(R.drawable.box_close);
        switch (mBinding.rgOpenType.getCheckedRadioButtonId()) {
            case R.id.rb_open_once:  //一次
                // The button stays disabled until onOpenBoxResult or onOpenBoxError re-enables it,
                // which blocks overlapping requests; openBoxes re-enables it itself when keys are
                // short.
                mBinding.ivOpen.setEnabled(false);
                openBoxes(1);
                break;
            case R.id.rb_open_ten:  //十次
                mBinding.ivOpen.setEnabled(false);
                openBoxes(10);
                break;
            case R.id.rb_open_hundred:  //百次
                mBinding.ivOpen.setEnabled(false);
                openBoxes(100);
                break;
            case R.id.rb_auto:  //自动
                // The auto option toggles: a tap stops a running service, and otherwise starts it
                // when at least one key is held.
                if (OpenHonourBoxService.isRunning) {
                    stopService(serviceIntent);
                    mBinding.ivOpen.setImageResource(R.drawable.auto_open_box);
                    mBinding.ivBox.setImageResource(R.drawable.box_close);
                } else {
                    if (keyNum == 0) {
                        ToastUtils.showToast("请先购买锤子");
                    } else {
                        startService(serviceIntent);
                        mBinding.ivOpen.setImageResource(R.drawable.stop_open_box);
                        // This image stays while the service runs; its results arrive through
                        // handleAutoOpenBoxEvent.
                        mBinding.ivBox.setImageResource(R.drawable.honour_egg6);
                    }
                }
            default:
                break;
        }
    }

    private void showBuyKeyDialog() {
        BuyKeyDialog dialog = new BuyKeyDialog(this, keyPrice, 2);
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, auto-open results posted while paused are not delivered to this screen.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 钥匙不足
     *
     * @param needNum 需要的开箱次数
     * @return true-处理了钥匙不足的情况, false-钥匙充足
     */
    private boolean handleInsufficientKeys(int needNum) {
        // Example: keyNum 3 and needNum 10 show the deficiency dialog with 10 needed and 7
        // missing. keyNum 0 goes straight to the buy dialog, and keyNum 10 returns false.
        if (keyNum == 0) {
            showBuyKeyDialog();
            return true;
        } else if (keyNum < needNum) {
            KeyDeficiencyDialog dialog = new KeyDeficiencyDialog(this, needNum, needNum - keyNum, 2);
            dialog.show();
            return true;
        }
        return false;
    }

    private void closeBoxImage() {
        mBinding.ivBox.setImageResource(R.drawable.box_close);
    }

    private void playEggAnimation() {
        // AnimationDrawable.start has no effect while the animation is already running, so a
        // reused drawable is stopped first to restart from its first frame.
        if (eggDrawable == null) {
            eggDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_honour_egg);
        } else {
            eggDrawable.stop();
        }
        mBinding.ivBox.setImageDrawable(eggDrawable);
        eggDrawable.start();
    }

    private void openBoxes(int num) {
        // No request is sent when keys are short, so the button has to be re-enabled here.
        if (handleInsufficientKeys(num)) {
            mBinding.ivOpen.setEnabled(true);
            return;
        }
        // The animation and reset timers start before the request and do not wait for its reply.
        scheduleBoxReset();
        // The second argument is the checkbox's negation, in the same sense as skipAnimation, and
        // the room uid is read from the current room info at call time. The result is delayed one
        // second, delivered on the main thread, and dropped by bindToLifecycle once the activity
        // ends.
        TreasureBoxModelImpl.getInstance()
                .openHonourBox(AuthModel.get().getCurrentUid(),
                        !mBinding.cbAnimation.isChecked(),
                        AvRoomDataManager.get().mCurrentRoomInfo.getUid(), num, AuthModel.get().getTicket())
                .compose(bindToLifecycle())
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::onOpenBoxError)
                .subscribe(this::onOpenBoxResult);
    }

    private void onOpenBoxError(Throwable throwable) throws Exception {
        // Any failure re-enables the button so the user can try again.
        mBinding.ivOpen.setEnabled(true);
        if (throwable instanceof FailReasonException) {
            FailReasonException exception = (FailReasonException) throwable;
            int code = exception.getCode();
        }
        toast(throwable.getMessage());
    }

    private void onOpenBoxResult(OpenBoxHonourResult openBoxResult) throws Exception {
        // Prizes are shown first, then keyNum takes the server's remaining count rather than a
        // local subtraction.
        mBinding.prizeView.showPrizes(openBoxResult.getPrizeItemList());
        setRemainKeyNum(openBoxResult.getRemainKeyNum());
        mBinding.ivOpen.setEnabled(true);
    }

    //延长宝箱关闭的时间
    private void scheduleBoxReset() {
        // Removing pending tasks first makes repeated taps restart both timers instead of stacking
        // them. Example: taps at 0 s and 2 s move the close from 3 s to 5 s.
        boxImage.removeCallbacks(closeBoxTask);
        boxImage.removeCallbacks(playEggTask);

        boxImage.postDelayed(playEggTask, 100);
        boxImage.postDelayed(closeBoxTask, 3000);
    }

    /**
     * Kept in fields because removeCallbacks matches by instance; a fresh method reference on each
     * call would never be removed.
     */
    private Runnable closeBoxTask = this::closeBoxImage;
    private Runnable playEggTask = this::playEggAnimation;

    private void setRemainKeyNum(int num) {
        keyNum = num;
        // Concatenating with an empty string turns the int into text for the TextView.
        mBinding.tvKeyNum.setText(keyNum + "");
    }

    private void setGoldNum(double num) {
        goldNum = num;
        mBinding.tvGoldNum.setText(MoneyUtils.formatAmount(goldNum));
        // Writes back into the cached wallet so onResume and other readers of getCurrentWalletInfo
        // see the new balance.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null)
            walletInfo.setGoldNum(num);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAutoOpenBoxEvent(AutoOpenHonourBoxEvent event) {
        // Delivered on the main thread even though the service posts the event from its request
        // threads.
        if (event.isRunning()) {
            OpenBoxHonourResult result = event.getOpenBoxResult();
            mBinding.prizeView.showPrizes(result.getPrizeItemList());
            setRemainKeyNum(result.getRemainKeyNum());
            // Mirrors the service, which stops itself once the remaining count reaches 0.
            if (result.getRemainKeyNum() == 0)
                mBinding.ivOpen.setImageResource(R.drawable.auto_open_box);
        } else {
            // A not-running event comes from the service's error path with code 10000, just before
            // the service stops.
            mBinding.ivOpen.setImageResource(R.drawable.auto_open_box);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuyKeyEvent(HonourBoxBuyKeyEvent event) {
        // On success, both the key count and the gold balance come from the purchase result.
        if (event.isSuccess()) {
            HonourBuyKeyResultInfo result = event.getKeyInfo();
            int goldCount = result.getGoldNum();
            setRemainKeyNum(result.getKeyNum());
            setGoldNum(goldCount);
            // When the purchase covered a shortfall, the open is retried with the event's count
            // and passes the key check again.
            if (event.isKeyDeficiency()) {
                openBoxes(event.getCount());
            }
        } else {
            // Only failure code 2103 triggers a wallet reload; other failures change nothing here.
            if (event.getCode() == 2103) {
                PayModel.get().getWalletInfo().subscribe(this::onWalletInfoLoaded);
            }
        }
    }

    private void onWalletInfoLoaded(WalletInfo walletInfo) throws Exception {
        setGoldNum(walletInfo.getGoldNum());
    }

    private void subscribeRoomEvents() {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::onRoomEvent);
    }

    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        // Only events 2 and 37 are handled: 2 closes the page, and 37 carries a wallet whose gold
        // replaces the shown balance.
        switch (roomEvent.getEvent()) {
            case 2:
                finish();
                break;
            case 37:     //更新金币余额
                setGoldNum(roomEvent.getWalletInfo().getGoldNum());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, pending posts would touch the views after the activity is destroyed.
        boxImage.removeCallbacks(playEggTask);
        boxImage.removeCallbacks(closeBoxTask);
    }
}
