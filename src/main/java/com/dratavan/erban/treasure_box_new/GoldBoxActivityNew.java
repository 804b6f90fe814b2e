/*
 * Runs a treasure-box draw screen where the user picks one of two box tiers and a draw mode, then
 * opens the box. Single draws of 1, 10 or 100 go through HitbalModel.drawHitball. The result is
 * reposted on EventBus as a DrawHitbalEvent, which this same activity receives to play the hit
 * animation, show prizes after a one-second delay and update the balance. Auto mode starts one of
 * three OpenEgg services instead. Their static isRunning flags decide the start/stop icon, the
 * back-press prompt and whether the start button stops or starts. A broadcast receiver stops every
 * service when a failure action arrives. EventBus registration in onCreate and the receiver
 * registration in init are both released in onDestroy.
 */
package com.dratavan.erban.treasure_box_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.TreasureBoxSimpleBaseBinding;
import com.dratavan.erban.treasure_box_new.dialog.GoldBoxActivityDiaLog;
import com.dratavan.erban.treasure_box_new.dialog.GoldMoreDialog;
import com.dratavan.erban.treasure_box_new.service.OpenEgg1Service;
import com.dratavan.erban.treasure_box_new.service.OpenEgg2Service;
import com.dratavan.erban.treasure_box_new.service.OpenEgg3Service;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.hitball.bean.DrawHitbal;
import com.dratavan.hitball.event.DrawHitbalEvent;
import com.dratavan.hitball.event.PrizeListEvent;
import com.dratavan.hitball.event.UserKeyEvent;
import com.dratavan.hitball.model.HitbalModel;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views come from the generated binding mBinding, so any view reference below relies on the
 * activity_gold_new layout.
 */
@ContentLayout(layoutId = R.layout.activity_gold_new)
public class GoldBoxActivityNew extends BaseBindingActivity<TreasureBoxSimpleBaseBinding> {
    /**
     * Box ids that every switch on boxType compares against, and that requestDrawHitball sends as
     * the draw type.
     */
    public static final int box1 = 1;
    public static final int box2 = 2;
    public static final int box3 = 3;
    /**
     * Box selected first when init runs.
     */
    public static final int initBox = 1;
    /**
     * Broadcast action that stops all auto-open services and then offers the recharge dialog.
     */
    public static final String BalanceNotEnoughExeptionAction = "ACTION_AUTO_OPEN_BOX_FAILED";
    /**
     * Broadcast action that stops all auto-open services and resets the start icon, without the
     * recharge dialog.
     */
    public static final String toastAction = "ACTION_AUTO_OPEN_BOX_FAILED_TOAST";
    private String balanceText;
    private BroadcastReceiver resultReceiver;
    /**
     * Draw mode picked by the radio buttons; openBox maps 1 to one draw, 2 to ten, 3 to a hundred
     * and 4 to auto mode.
     */
    private int selectedTab = 1;
    /**
     * Prices shown in the price tip: index 0 for box1, index 1 for box2.
     */
    private int[] priceTiers = {200, 2000};
    /**
     * Read in init from the "isStartFromFind" intent extra, defaulting to false.
     */
    private boolean startedFromFind;
    /**
     * Starts at -1 so the first selectBox(initBox) call differs from it and is not skipped by the
     * same-box check.
     */
    private int boxType = -1;

    /**
     * Launches with no extras, so startedFromFind reads as false.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoldBoxActivityNew.class);
        context.startActivity(intent);
    }

    @Override protected void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.text_color_primary)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Overrides without calling super, so the framework's default restore of saved view state does
     * not run here.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets the events that requestDrawHitball posts come back to this
        // instance; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        // selectBox runs before any listener is attached, so the first box's views, animations and
        // price tip are in place when the screen appears.
        setStatusBar();
        startedFromFind = getIntent().getBooleanExtra("isStartFromFind", false);
        selectBox(initBox);
        initContent();
        mBinding.ivTab1.setOnClickListener(this::onBox1Click);
        mBinding.ivTab2.setOnClickListener(this::onBox2Click);
        mBinding.llRecharge.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ChargeActivity.start(GoldBoxActivityNew.this, 3);
            }
        });
        mBinding.tvBalance.setText(balanceText);
        mBinding.rbAuto.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Each radio handler sets selectedTab, unchecks all four buttons and checks only
                // its own, which keeps exactly one mode checked.
                selectedTab = 4;
                clearCheckedTabs();
                mBinding.rbAuto.setChecked(true);
            }
        });
        mBinding.rbOnce.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectedTab = 1;
                clearCheckedTabs();
                mBinding.rbOnce.setChecked(true);
            }
        });
        mBinding.rbTen.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectedTab = 2;
                clearCheckedTabs();
                mBinding.rbTen.setChecked(true);
            }
        });
        mBinding.rbHundred.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectedTab = 3;
                clearCheckedTabs();
                mBinding.rbHundred.setChecked(true);
            }
        });
        mBinding.ivStart.setOnClickListener(this::onOpenBoxClick);
        mBinding.svgaIdle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping the idle animation behaves the same as tapping the start button,
                // including its stop-when-running toggle.
                mBinding.ivStart.performClick();
            }
        });
        // Reacts only to the two failure actions; a null context, intent or action returns early
        // before any string comparison.
        resultReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                if (context == null) {
                    return;
                }
                if (intent == null) {
                    return;
                }
                if (intent.getAction() == null ) {
                    return;
                }
                if (!intent.getAction().equals(toastAction) && !intent.getAction().equals(BalanceNotEnoughExeptionAction)) {
                    return;
                }
                // All three services are stopped whatever box is shown, because the receiver does
                // not know which service sent the action.
                OpenEgg1Service.stop(context);
                OpenEgg2Service.stop(context);
                OpenEgg3Service.stop(context);
                // With boxType still -1 no case matches and the icon is left unchanged.
                switch (boxType) {
                    case box1:
                        mBinding.ivStart.setImageResource(R.drawable.ic_super_gold_gift_start2);
                        break;
                    case box2:
                        mBinding.ivStart.setImageResource(R.drawable.ic_super_gold_gift_start2);
                        break;
                    case box3:
                        mBinding.ivStart.setImageResource(R.drawable.ic_super_gold_gift_start2);
                        break;
                }
                if (intent.getAction().equals(BalanceNotEnoughExeptionAction)) {
                    showRechargeDialog();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BalanceNotEnoughExeptionAction);
        intentFilter.addAction(toastAction);
        // Registered for the whole life of the activity, so failures are caught even while another
        // screen is in front; onDestroy unregisters it.
        registerReceiver(resultReceiver, intentFilter);
        mBinding.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both dialogs are handed the box currently shown, so they reflect the selected
                // tier.
                new GoldMoreDialog(GoldBoxActivityNew.this, boxType).show();
            }
        });
        mBinding.ivPrizeInfo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GoldBoxActivityDiaLog.start(GoldBoxActivityNew.this, boxType, 2);
            }
        });
        mBinding.ivRank.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CommonWebViewActivity.start(GoldBoxActivityNew.this, UriProvider.getHitballRank());
            }
        });
        mBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hands the "more" icon to the prize view as its end view.
        mBinding.prizeView.setEndView(mBinding.ivMore);

    }

    /**
     * When any auto service is running, the user is asked before leaving. Cancel stops all three
     * services and then leaves, while OK leaves with the services still running. With none running
     * it goes straight back.
     */
    @Override public void onBackPressed() {
        if (OpenEgg1Service.isRunning || OpenEgg2Service.isRunning || OpenEgg3Service.isRunning) {
            getDialogManager().showOkCancelNoTitle("正在召唤,是否继续?", "是", "否", false, new DialogManager.DialogCallbackAdapter() {
                @Override public void onCancel() {
                    OpenEgg1Service.stop(GoldBoxActivityNew.this.context);
                    OpenEgg2Service.stop(GoldBoxActivityNew.this.context);
                    OpenEgg3Service.stop(GoldBoxActivityNew.this.context);
                    GoldBoxActivityNew.super.onBackPressed();
                }

                @Override public void onOk() {
                    GoldBoxActivityNew.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreate; the receiver is checked for
        // null because it is only created in init.
        EventBus.getDefault().unregister(this);
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Runs on every onStart so the balance refreshes after returning from the charge screen.
        // The subscription has no consumers and is disposed through bindToLifecycle, so the
        // balance text is set only by the event handlers below.
        PayModel.get().getWalletInfo().compose(bindToLifecycle()).subscribe();
    }

    private void onBox1Click(View view) {
        selectBox(box1);
    }

    private void onBox2Click(View view) {
        selectBox(box2);
    }

    private void onOpenBoxClick(View view) {
        openBox();
    }

    /**
     * The first switch makes the start button a toggle: if the current box's auto service is
     * running, the press stops it, restores the start icon and returns. Otherwise the press starts
     * a draw chosen by selectedTab. For example, boxType 2 with selectedTab 3 calls
     * requestDrawHitball(100, 2).
     */
    private void openBox() {
        switch (boxType) {
            case box1:
                if (OpenEgg1Service.isRunning) {
                    OpenEgg1Service.stop(this);
                    mBinding.ivStart.setImageResource(R.drawable.ic_super_gold_gift_start2);
                    return;
                }
                break;
            case box2:
                if (OpenEgg2Service.isRunning) {
                    OpenEgg2Service.stop(this);
                    mBinding.ivStart.setImageResource(R.drawable.ic_super_gold_gift_start2);
                    return;
                }
                break;
            case box3:
                if (OpenEgg3Service.isRunning) {
                    OpenEgg3Service.stop(this);
                    mBinding.ivStart.setImageResource(R.drawable.ic_super_gold_gift_start2);
                    return;
                }
                break;
        }
        switch (selectedTab) {
            case 1:
                requestDrawHitball(1, boxType);
                break;
            case 2:
                requestDrawHitball(10, boxType);
                break;
            case 3:
                requestDrawHitball(100, boxType);
                break;
            case 4:// 自动模式
                switch (boxType) {
                    case box1:
                        // Only box1's auto start records a statistics event.
                        StatisticManager.Instance().onEvent("open_box_auto", "自动砸玲珑气泡");
                        OpenEgg1Service.start(this);
                        break;
                    case box2:
                        OpenEgg2Service.start(this);
                        break;
                    case box3:
                        OpenEgg3Service.start(this);
                        break;
                }
                // Set after the inner switch, so the stop icon appears even if boxType matched no
                // case.
                mBinding.ivStart.setImageResource(R.drawable.ic_smash_diamond_egg_stop);
                break;
        }
    }

    /**
     * Selecting the box already shown does nothing, so repeated tab taps do not reload the
     * animations. Tab images are reset before boxType changes, and the price tip is cleared before
     * updateBoxView writes the new one.
     */
    private void selectBox(int box) {
        if (box == boxType) {
            return;
        }
        resetTabImages();
        boxType = box;
        mBinding.tvPriceTips.setText("");
        updateBoxView(box);
    }

    private void showOpenView() {
        mBinding.svgaSummon.setVisibility(View.VISIBLE);
        mBinding.svgaIdle.setVisibility(View.INVISIBLE);
    }

    private void showStartView() {
        mBinding.svgaSummon.setVisibility(View.INVISIBLE);
        mBinding.svgaIdle.setVisibility(View.VISIBLE);
    }

    private void initContent() {

    }

    /**
     * Sets the selected tab image, style, both SVGA animations, the start/stop icon for that box's
     * service and its price tip. Any box other than 1 or 2 only reaches showStartView.
     */
    private void updateBoxView(int box) {
        switch (box) {
            case box1:
                initContent();
                mBinding.ivTab1.setImageResource(R.drawable.ic_super_gold_gift_tab1_selected);
                applyBoxStyle(R.drawable.selector_gold_box_rb, R.drawable.ic_super_gold_gift_start2, R.drawable.bg_btn_recharge, R.color.white);
                loadTopSvga("svga/普通召唤_常态.svga", -1);
                loadBottomSvga("svga/普通召唤_召唤.svga", -1);
                // The icon follows the service state, so coming back to a box whose auto mode is
                // still running shows the stop icon.
                if (OpenEgg1Service.isRunning) {
                    mBinding.ivStart.setImageResource(R.drawable.ic_smash_diamond_egg_stop);
                } else {
                    mBinding.ivStart.setImageResource(R.drawable.ic_super_gold_gift_start2);
                }
                // For box1 this passes 200 into the price-tip format string.
                showPriceTips(priceTiers[0]);
                break;
            case box2:
                mBinding.ivTab2.setImageResource(R.drawable.ic_super_gold_gift_tab2_selected);
                applyBoxStyle(R.drawable.selector_gold_box_rb, R.drawable.ic_super_gold_gift_start2, R.drawable.bg_btn_recharge, R.color.white);
                loadTopSvga("svga/高级召唤_常态.svga", -1);
                loadBottomSvga("svga/高级召唤_召唤.svga", -1);
                if (OpenEgg2Service.isRunning) {
                    mBinding.ivStart.setImageResource(R.drawable.ic_smash_diamond_egg_stop);
                } else {
                    mBinding.ivStart.setImageResource(R.drawable.ic_super_gold_gift_start2);
                }
                showPriceTips(priceTiers[1]);
                break;
        }
        showStartView();
    }

    private void resetTabImages() {
        mBinding.ivTab1.setImageResource(R.drawable.ic_super_gold_gift_tab1_normal);
        mBinding.ivTab2.setImageResource(R.drawable.ic_super_gold_gift_tab2_normal);
    }

    private void clearCheckedTabs() {
        mBinding.rbAuto.setChecked(false);
        mBinding.rbOnce.setChecked(false);
        mBinding.rbTen.setChecked(false);
        mBinding.rbHundred.setChecked(false);
    }

    /**
     * Only startIcon is applied from the arguments; the radio backgrounds, recharge background and
     * text colour use the fixed resources named in the body.
     */
    private void applyBoxStyle(int tabBg, int startIcon, int rechargeIcon, int textColor) {
        mBinding.rbAuto.setBackgroundResource(R.drawable.selector_gold_box_rb);
        mBinding.rbOnce.setBackgroundResource(R.drawable.selector_gold_box_rb);
        mBinding.rbTen.setBackgroundResource(R.drawable.selector_gold_box_rb);
        mBinding.rbHundred.setBackgroundResource(R.drawable.selector_gold_box_rb);
        mBinding.ivStart.setImageResource(startIcon);
        mBinding.llRecharge.setBackgroundResource(R.drawable.bg_btn_recharge);
        mBinding.tvRecharge.setTextColor(getColorCompat(R.color.white));
    }

    private int getColorCompat(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    /**
     * Parses the asset in the background through SVGAParser, then starts the idle view looping
     * with the given loops value, which goes straight to setLoops. Parse errors and exceptions are
     * swallowed, so a missing asset just leaves the view empty.
     */
    private void loadTopSvga(String filePath, int loops) {
        try {
            SVGAParser svgaParser = new SVGAParser(this);
            svgaParser.parse(filePath, new SVGAParser.ParseCompletion() {
                @Override public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaIdle.setLoops(loops);
                    mBinding.svgaIdle.setImageDrawable(drawable);
                    mBinding.svgaIdle.startAnimation();
                    mBinding.svgaIdle.setClearsAfterStop(true);
                }

                @Override public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the summon animation the same way, into the view that showOpenView makes visible
     * during a draw.
     */
    private void loadBottomSvga(String filePath, int loops) {
        try {
            SVGAParser svgaParser = new SVGAParser(this);
            svgaParser.parse(filePath, new SVGAParser.ParseCompletion() {
                @Override public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaSummon.setLoops(loops);
                    mBinding.svgaSummon.setImageDrawable(drawable);
                    mBinding.svgaSummon.startAnimation();
                    mBinding.svgaSummon.setClearsAfterStop(true);
                }

                @Override public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetHitballView() {
        mBinding.svgaHitEffect.stopAnimation(true);
    }

    /**
     * Stops any earlier hit effect, switches from the idle view to the summon view, and plays the
     * hit effect once. The finish callback switches back to the idle view, unless the activity is
     * already destroyed by then.
     */
    private void playHitballEffect() {
        resetHitballView();
        showOpenView();
        try {
            SVGAParser svgaParser = new SVGAParser(this);
            svgaParser.parse("svga/气球_打效果.svga", new SVGAParser.ParseCompletion() {
                @Override public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaHitEffect.setLoops(1);
                    mBinding.svgaHitEffect.setImageDrawable(drawable);
                    mBinding.svgaHitEffect.startAnimation();
                    mBinding.svgaHitEffect.setClearsAfterStop(true);
                }

                @Override public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBinding.svgaHitEffect.setCallback(new SVGACallback() {
            @Override public void onFinished() {
                if (!isDestroyed()) {
                    showStartView();
                }
            }

            @Override public void onStep(int frame, double percentage) {

            }

            @Override public void onPause() {

            }
        });
    }

    /**
     * Makes the tip visible again after selectBox cleared its text, and formats the price into the
     * string resource.
     */
    private void showPriceTips(int price) {
        mBinding.tvPriceTips.setVisibility(View.VISIBLE);
        mBinding.tvPriceTips.setText(getString(R.string.a_key_of_price_tips, price));
    }

    /**
     * The request is disposed at DESTROY, so a reply arriving after the screen closes is dropped.
     * A success is not handled directly but posted on EventBus, which reaches onDrawHitbalEvent
     * and any other subscriber.
     */
    private void requestDrawHitball(int times, final int type) {
        HitbalModel.getInstance().drawHitball(times, type)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<DrawHitbal>() {
                    @Override public void accept(DrawHitbal drawHitbal) throws Exception {
                        DrawHitbalEvent hitbalEvent = new DrawHitbalEvent(drawHitbal);
                        // The position is the type argument that was sent, so it names the box
                        // the draw was requested for.
                        hitbalEvent.position = type;
                        EventBus.getDefault().post(hitbalEvent);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        // A balance shortfall opens the recharge dialog; any other error shows its
                        // message as a toast.
                        if (throwable instanceof BalanceNotEnoughExeption) {
                            showRechargeDialog();
                        } else {
                            ToastUtils.show(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Confirming opens ChargeActivity with the same argument 3 as the recharge button; cancelling
     * does nothing.
     */
    private void showRechargeDialog() {
        getDialogManager().showOkCancelNoTitle("黑钻不足，是否获取", "是", "否", false, new DialogManager.DialogCallbackAdapter() {
            @Override public void onCancel() {

            }

            @Override public void onOk() {
                ChargeActivity.start(GoldBoxActivityNew.this, 3);
            }
        });
    }

    /**
     * Animation and prizes play only when the event's box matches the box now shown. If the user
     * switches tabs while a request is pending, only the balance updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawHitbalEvent(DrawHitbalEvent event) {
        DrawHitbal drawHitbal = event.drawResult;
        if (event.position == boxType) {//落点和本身一样才会播放动画
            playHitballEffect();
            onHitballResultEvent(new PrizeListEvent(drawHitbal.prizeItemVoList));
        }
        long remainKeyNum = drawHitbal.remainKeyNum;
        // This text is set, then replaced straight away by onHitballUserkeyEvent with the event's
        // own key text.
        mBinding.tvBalance.setText(String.valueOf(remainKeyNum));
        onHitballUserkeyEvent(new UserKeyEvent(remainKeyNum));
    }

    /**
     * Waits 1000 ms so the prizes appear after the hit effect has begun. It is called directly
     * from onDrawHitbalEvent and also receives PrizeListEvents posted on EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHitballResultEvent(PrizeListEvent event) {
        Single.just(true)
                .delay(1000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> applyHitballResult(event, aBoolean));
    }

    /**
     * The Boolean from the delayed Single carries no data; only the event's prizes are used.
     */
    private void applyHitballResult(PrizeListEvent event, Boolean aBoolean) throws Exception {
        mBinding.prizeView.showPrizes(event.prizes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfoEvent(GetWalletInfoEvent event) {
        // Reads the cached wallet from PayModel rather than the event; the int cast makes the text
        // a whole number.
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        mBinding.tvBalance.setText(String.valueOf((int) info.getBlackDiamondNum()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHitballUserkeyEvent(final UserKeyEvent event) {
        // Skips a null event before reading its key text.
        if (event != null) {
            mBinding.tvBalance.setText(event.getUserKeyText());
        }
    }

    /**
     * Closes the screen when the session is kicked out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        // 被踢下线
        finish();
    }

}
