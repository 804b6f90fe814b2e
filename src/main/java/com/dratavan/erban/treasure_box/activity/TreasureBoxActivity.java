/*
 * Runs the box-opening screen, which shows the key count, the gold balance and the prizes won.
 * Boxes open manually in batches of 1, 10 or 100 through TreasureBoxModelImpl.openBox, or through
 * OpenBoxService in auto mode. The static OpenBoxService.isRunning and skipAnimation flags carry
 * the auto state across instances of the screen. Manual opens go through checkKeyEnough, disable
 * ivOpen until a result or error arrives, and post timed box animations on the box image.
 * Auto-mode results and key purchases arrive over EventBus, which is registered only between
 * onResume and onPause. Room events can close the screen or update the gold balance.
 */
package com.dratavan.erban.treasure_box.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ActivityTreasureBoxBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.treasure_box.service.OpenBoxService;
import com.dratavan.erban.treasure_box.widget.keydialog.BuyKeyDialog;
import com.dratavan.erban.treasure_box.widget.keydialog.KeyDeficiencyDialog;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.treasure_box.bean.KeyInfo;
import com.dratavan.treasure_box.bean.OpenBoxResult;
import com.dratavan.treasure_box.event.AutoOpenBoxEvent;
import com.dratavan.treasure_box.event.BoxBuyKeyEvent;
import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 宝箱界面
 */
@ContentLayout(layoutId = R.layout.activity_treasure_box)
public class TreasureBoxActivity extends BaseBindingActivity<ActivityTreasureBoxBinding> {

    /**
     * Gold shown in tvGold. It is read from PayModel's cached wallet on resume, and setGoldBalance
     * writes it back there.
     */
    private volatile double goldBalance;
    /**
     * Last known key count. At 0, auto mode refuses to start and manual opens show the buy dialog.
     */
    private volatile int keyCount;
    /**
     * Stays at 20 until fetchUserKey returns the real price, and is passed to BuyKeyDialog.
     */
    private int keyPrice = 20;
    /**
     * The same intent is used for both startService and stopService.
     */
    private Intent openBoxIntent;
    private ImageView boxImage;

    /**
     * Created on the first egg animation and reused afterwards.
     */
    private AnimationDrawable openAnimation;

    /**
     * Both runnables are kept as fields so removeCallbacks can cancel the exact instances that
     * were posted.
     */
    public TreasureBoxActivity() {
        closeBoxRunnable = () -> showClosedBox();
        eggAnimRunnable = () -> playEggAnimation();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TreasureBoxActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate, because
        // requestWindowFeature has to run before content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // After creation the window fills the width and wraps its height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // This subscription handles every room event, not just closing. See onRoomEvent.
        subscribeRoomEvents();
    }

    @Override
    protected void init() {
        openBoxIntent = new Intent(this, OpenBoxService.class);
        mBinding.setClickListener(this);
        boxImage = mBinding.ivBox;
        // When no service is running, the animation is skipped. A running service keeps its
        // current setting. Example: not running gives true; running with false stays false.
        OpenBoxService.skipAnimation = !OpenBoxService.isRunning || OpenBoxService.skipAnimation;
        // A checked box means the animation plays, so it shows the inverse of skipAnimation.
        mBinding.cbAnimation.setChecked(!OpenBoxService.skipAnimation);
        mBinding.cbAnimation.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> OpenBoxService.skipAnimation = !isChecked);
        mBinding.rbAuto.setChecked(OpenBoxService.isRunning);
        // Picking any mode other than auto stops a running service and resets both images. Picking
        // auto does not start it; that needs an ivOpen press.
        mBinding.rgOpenMode.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_auto:
                    break;

                default:
                    if (OpenBoxService.isRunning) {
                        stopService(openBoxIntent);
                        mBinding.ivOpen.setImageResource(R.drawable.auto_open_box_normal);
                        mBinding.ivBox.setImageResource(R.drawable.box_close_normal);
                    }
                    break;
            }
        });

        // Replaces the key count and the default price with the server values.
        TreasureBoxModelImpl
                .getInstance().fetchUserKey()
                .compose(bindToLifecycle())
                .doOnError(this::showErrorToast)
                .subscribe(this::applyKeyInfo);
    }

    private void showErrorToast(Throwable t) {
        toast(t.getMessage());
    }

    private void applyKeyInfo(KeyInfo keyInfo) {
        setKeyCount(keyInfo.getKeyNum());
        keyPrice = keyInfo.getKeyPrice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            // With no cached wallet the previous value stays, which is 0.0 on first display.
            goldBalance = walletInfo.getGoldNum();
        }
        // The open button shows the stop icon only while the auto service is running.
        mBinding.tvGold.setText(MoneyUtils.formatAmount(goldBalance));
        mBinding.ivOpen.setImageResource(OpenBoxService.isRunning
                ? R.drawable.stop_open_box_normal : R.drawable.auto_open_box_normal);
        // Events posted while paused are not delivered here, because the handlers are not sticky.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                finish();
                break;
            case R.id.stv_jackpot:
                // Passes the root view's current height and width so the opened screen gets
                // matching dimensions.
                BoxPrizeActivity.start(this, mBinding.getRoot().getHeight(), mBinding.getRoot().getWidth());
                break;
            case R.id.stv_help:
                BoxHelpActivity.start(this, mBinding.getRoot().getHeight(), mBinding.getRoot().getWidth());
                break;
            case R.id.stv_record:
                BoxPrizeRecordActivity.start(this, mBinding.getRoot().getHeight(), mBinding.getRoot().getWidth());
                break;
            case R.id.stv_buy:
                showBuyKeyDialog();
                break;
            case R.id.stv_recharge:
                ChargeActivity.start(this);
                break;
            case R.id.iv_open:
                onOpenClick();
                break;
            default:
                break;
        }
    }

    private void onOpenClick() {
        // The box resets to its closed image before any mode acts.
        boxImage.setImageResource(R.drawable.box_close_normal);
        switch (mBinding.rgOpenMode.getCheckedRadioButtonId()) {
            case R.id.rb_auto:
                if (OpenBoxService.isRunning) {
                    stopService(openBoxIntent);
                    mBinding.ivOpen.setImageResource(R.drawable.auto_open_box_normal);
                    mBinding.ivBox.setImageResource(R.drawable.box_close_normal);
                } else {
                    // Auto mode only needs a nonzero key count to start. The service handles
                    // per-box keys.
                    if (keyCount == 0) {
                        ToastUtils.show("请先购买锤子");
                    } else {
                        startService(openBoxIntent);
                        mBinding.ivOpen.setImageResource(R.drawable.stop_open_box_normal);
                        mBinding.ivBox.setImageResource(R.drawable.egg6);
                    }
                }
                break;
            case R.id.rb_open_once:
                // ivOpen stays disabled until openBoxes returns early, onOpenError runs or
                // onOpenSuccess runs. Each of these re-enables it.
                mBinding.ivOpen.setEnabled(false);
                openBoxes(1);
                break;
            case R.id.rb_open_ten:
                mBinding.ivOpen.setEnabled(false);
                openBoxes(10);
                break;
            case R.id.rb_open_hundred:
                mBinding.ivOpen.setEnabled(false);
                openBoxes(100);
                break;
            default:
                break;
        }
    }

    private void showBuyKeyDialog() {
        new BuyKeyDialog(this, keyPrice).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private Runnable closeBoxRunnable;
    private Runnable eggAnimRunnable;

    /**
     * Returns true when opening must be blocked. At 0 keys it shows the buy dialog. With too few
     * keys it shows the shortfall, e.g. 4 keys for 10 gives KeyDeficiencyDialog(this, 10, 6).
     */
    private boolean checkKeyEnough(int number) {
        if (keyCount == 0) {
            showBuyKeyDialog();
            return true;
        } else if (keyCount < number) {
            new KeyDeficiencyDialog(this, number, number - keyCount).show();
            return true;
        }
        return false;
    }

    private void showClosedBox() {
        mBinding.ivBox.setImageResource(R.drawable.box_close_normal);
    }

    /**
     * Stopping the running drawable first makes start replay it from the first frame.
     */
    private void playEggAnimation() {
        if (openAnimation != null) {
            openAnimation.stop();
        } else {
            openAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_egg);
        }
        mBinding.ivBox.setImageDrawable(openAnimation);
        openAnimation.start();
    }

    /**
     * The egg animation is scheduled before the request, so it plays whether or not the server
     * answers.
     */
    private void openBoxes(int count) {
        if (checkKeyEnough(count)) {
            mBinding.ivOpen.setEnabled(true);
            return;
        }
        scheduleBoxAnimation();
        // The second argument is true when the animation box is unchecked. The result waits 1
        // second, then observeOn moves it back to the main thread, because delay switches to
        // another scheduler.
        TreasureBoxModelImpl.getInstance().openBox(count, !mBinding.cbAnimation.isChecked())
                .compose(bindToLifecycle())
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::onOpenError)
                .subscribe(this::onOpenSuccess);
    }

    private void onOpenError(Throwable t) {
        mBinding.ivOpen.setEnabled(true);
        if (t instanceof FailReasonException) {
            ((FailReasonException) t).getCode();
        }
        toast(t.getMessage());
    }

    /**
     * The key count comes from the server's remaining count, not from subtracting locally.
     */
    private void onOpenSuccess(OpenBoxResult result) {
        mBinding.prizeView.showPrizes(result.getPrizeItemList());
        setKeyCount(result.getRemainKeyNum());
        mBinding.ivOpen.setEnabled(true);
    }

    /**
     * Pending runnables are removed first, so repeated opens restart the timing: the egg animation
     * at 100 ms and the closed image at 3000 ms.
     */
    private void scheduleBoxAnimation() {
        boxImage.removeCallbacks(closeBoxRunnable);
        boxImage.removeCallbacks(eggAnimRunnable);
        boxImage.postDelayed(eggAnimRunnable, 100);
        boxImage.postDelayed(closeBoxRunnable, 3000);
    }

    private void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
        mBinding.tvKeyNum.setText(this.keyCount + "");
    }

    /**
     * Writing back into the cached wallet lets the next onResume read the new balance.
     */
    private void setGoldBalance(double goldBalance) {
        this.goldBalance = goldBalance;
        mBinding.tvGold.setText(MoneyUtils.formatAmount(this.goldBalance));
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            walletInfo.setGoldNum(goldBalance);
        }
    }

    /**
     * 处理连续开宝箱事件
     * event - 是否在连续开宝箱
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAutoOpenBoxEvent(AutoOpenBoxEvent event) {
        // While auto mode runs, each event carries one result. When the remaining keys reach 0,
        // the icon returns to start. A stopped event always resets the icon.
        if (event.isRunning()) {
            OpenBoxResult result = event.getOpenBoxResult();
            mBinding.prizeView.showPrizes(result.getPrizeItemList());
            setKeyCount(result.getRemainKeyNum());
            if (result.getRemainKeyNum() == 0) {
                mBinding.ivOpen.setImageResource(R.drawable.auto_open_box_normal);
            }
        } else {
            mBinding.ivOpen.setImageResource(R.drawable.auto_open_box_normal);
        }
    }

    /**
     * 购买钥匙事件处理
     *
     * @param event - 购买情况
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuyKeyEvent(BoxBuyKeyEvent event) {
        if (event.isSuccess()) {
            KeyInfo keyInfo = event.getKeyInfo();
            int gold = keyInfo.getGoldNum();
            setKeyCount(keyInfo.getKeyNum());
            setGoldBalance(gold);
            // When the purchase came from a key shortfall, opening resumes with the count that was
            // originally requested.
            if (event.isKeyDeficiency()) {
                openBoxes(event.getCount());
            }
        } else if (event.getCode() == 2103) {
            PayModel.get().getWalletInfo()
                    .subscribe(this::onWalletInfo);
        }
    }

    private void onWalletInfo(WalletInfo walletInfo) {
        setGoldBalance(walletInfo.getGoldNum());
    }

    private void subscribeRoomEvents() {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::onRoomEvent);
    }

    private void onRoomEvent(RoomEvent roomEvent) {
        // Code 2 closes the screen, and code 37 updates the gold from the wallet carried by the
        // event.
        switch (roomEvent.getEvent()) {
            case 2:
                finish();
                break;
            case 37:
                setGoldBalance(roomEvent.getWalletInfo().getGoldNum());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted runnables are removed so they cannot touch the views after the activity is
        // destroyed.
        boxImage.removeCallbacks(eggAnimRunnable);
        boxImage.removeCallbacks(closeBoxRunnable);
    }
}
