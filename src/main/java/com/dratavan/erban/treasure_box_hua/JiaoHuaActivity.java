/*
 * Runs the flower-watering draw screen, where the user picks a box tab and a draw mode, then opens
 * the box once, ten times, a hundred times, or hands off to an auto-open service. Single and batch
 * draws go through WateringFlowerModel; each result is posted back onto the default EventBus as a
 * DrawHitbalRecordEvent tagged with its box, and this activity's subscribers then play the effect,
 * show prizes after a delay, and refresh the water count. Auto mode is driven by one of three
 * OpenJiaoHua services, whose static running flags decide the open button's icon and its
 * stop-or-start behaviour. Failures from those services arrive as local broadcasts caught by a
 * receiver registered in init.
 */
package com.dratavan.erban.treasure_box_hua;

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
import com.dratavan.erban.databinding.ActivityGoldHuaBinding;
import com.dratavan.erban.treasure_box_hua.dialog.GoldBoxActivityDiaLog;
import com.dratavan.erban.treasure_box_hua.service.OpenJiaoHua1Service;
import com.dratavan.erban.treasure_box_hua.service.OpenJiaoHua2Service;
import com.dratavan.erban.treasure_box_hua.service.OpenJiaoHua3Service;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.hitball.bean.DrawHitbal;
import com.dratavan.hitball.event.DrawHitbalRecordEvent;
import com.dratavan.hitball.event.PrizeListEvent;
import com.dratavan.hitball.event.UserKeyEvent;
import com.dratavan.hitball.model.WateringFlowerModel;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentLayout(layoutId = R.layout.activity_gold_hua)
public class JiaoHuaActivity extends BaseBindingActivity<ActivityGoldHuaBinding> {
    /**
     * Only read once, in init, where it fills the water count with a "g" suffix before any draw or
     * key event replaces the text.
     */
    private String goldCountText;
    /**
     * Box identifiers shared by the tab switch, openBox, the broadcast receiver and the model
     * call; box1 equals initBox, so both name the first tab.
     */
    public static final int initBox = 1;
    public static final int box1 = initBox;
    public static final int box2 = 2;
    public static final int box3 = 3;

    /**
     * Per-box price shown in the tips line: index 0 for box1 (1) and index 1 for box2 (6), chosen
     * in switchTab.
     */
    private int[] priceTiers = new int[]{1, 6};



    /**
     * Broadcast actions the receiver listens for; public so other components can send them, with
     * the second one also triggering the insufficient-balance dialog.
     */
    public static final String toastAction = "HUA_ACTION_AUTO_OPEN_BOX_FAILED_TOAST_HUA";
    public static final String BalanceNotEnoughExeptionAction = "HUA_ACTION_AUTO_OPEN_BOX_FAILED_HUA";

    private boolean startedFromFind;

    /**
     * Draw mode: 1 is a single draw, 2 is ten, 3 is a hundred and 4 is auto-open through a
     * service; it starts at 1, so without a click the open button makes a single draw.
     */
    private int selectedMode = initBox;
    private BroadcastReceiver resultReceiver;
    /**
     * Starts at -1 so that the first selectBoxType(initBox) call in init passes its same-type
     * check and builds the first tab.
     */
    private int boxType = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, JiaoHuaActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; every @Subscribe method below only
        // receives events between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.text_color_primary)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void init() {
        setStatusBar();
        // Defaults to false when the launching intent, as in start(), carries no such extra.
        startedFromFind = getIntent().getBooleanExtra("isStartFromFind", false);

        // Runs before any listener is wired, so the first tab, its animations and its price tip
        // are already set when the user can interact.
        selectBoxType(initBox);

        initTabs();
        mBinding.ivTab1.setOnClickListener(v -> onTab1Click(v));
        mBinding.ivTab2.setOnClickListener(v -> onTab2Click(v));

        mBinding.btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.start(JiaoHuaActivity.this, UriProvider.getHuaWaterBuy());
            }
        });

        mBinding.tvWaterCount.setText(goldCountText + "g");

        // Brings back auto mode when the first box's service is still running from an earlier
        // visit; only that service's flag is checked here.
        if (OpenJiaoHua1Service.running) {
            selectedMode = 4;
            clearModeChecks();
            mBinding.rbAuto.setChecked(true);
        }

        // Each mode button clears all four checks and then checks itself, so exactly one mode
        // shows as selected and selectedMode follows the last tap.
        mBinding.rbAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 4;
                clearModeChecks();
                mBinding.rbAuto.setChecked(true);

            }
        });

        mBinding.rbOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 1;
                clearModeChecks();
                mBinding.rbOnce.setChecked(true);
            }
        });

        mBinding.rbTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 2;
                clearModeChecks();
                mBinding.rbTen.setChecked(true);
            }
        });

        mBinding.rbHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 3;
                clearModeChecks();
                mBinding.rbHundred.setChecked(true);
            }
        });

        mBinding.ivOpen.setOnClickListener(v -> onOpenClick(v));
        // Tapping the idle flower animation acts exactly like tapping the open button, including
        // the stop toggle in openBox.
        mBinding.svgaIdle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.ivOpen.performClick();
            }
        });

        // Reacts to failure broadcasts by resetting the open button to its start image for
        // whichever box is shown. With boxType still -1 no case matches and the image is left as
        // it is.
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context == null || intent == null || intent.getAction() == null)
                    return;
                if (intent.getAction().equals(toastAction) || intent.getAction().equals(BalanceNotEnoughExeptionAction)) {
                    switch (boxType) {
                        case box1:
                            mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_gift_start);
                            break;
                        case box2:
                            mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_gift_start);
                            break;
                        case box3:
                            mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_gift_start);
                            break;
                    }
                    // Only the balance action adds the purchase prompt; the toast action just
                    // resets the button.
                    if (intent.getAction().equals(BalanceNotEnoughExeptionAction)) {
                        showInsufficientDialog();
                    }

                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BalanceNotEnoughExeptionAction);
        intentFilter.addAction(toastAction);
        // Registered for both actions at once; the matching unregister is in onDestroy, guarded by
        // the null check.
        registerReceiver(resultReceiver, intentFilter);

        mBinding.btnBoxDialog2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three dialog buttons pass the current boxType plus a fixed index of 0, 1 or
                // 2 to the same dialog.
                GoldBoxActivityDiaLog.start(JiaoHuaActivity.this, boxType, 2);
            }
        });
        mBinding.btnBoxDialog0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldBoxActivityDiaLog.start(JiaoHuaActivity.this, boxType, 0);
            }
        });
        mBinding.btnBoxDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldBoxActivityDiaLog.start(JiaoHuaActivity.this, boxType, 1);
            }
        });

        mBinding.btnRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.start(JiaoHuaActivity.this, UriProvider.getHuaRank());
            }
        });

        mBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBinding.prizeLayout.setEndView(mBinding.btnBoxDialog0);

    }

    private void onTab1Click(View v) {
        selectBoxType(initBox);
    }

    private void onTab2Click(View v) {
        selectBoxType(box2);
    }



    private void onOpenClick(View v) {
        openBox();
    }

    /**
     * Turns one tap into either a stop or a draw. The first switch makes the button a toggle: if
     * the current box's service is running, the tap stops it, resets the icon and returns,
     * whatever selectedMode says. Only when nothing is running for this box does the second switch
     * run a draw or start auto mode.
     */
    private void openBox() {
        switch (boxType) {
            case box1:
                if (OpenJiaoHua1Service.running) {
                    OpenJiaoHua1Service.stop(this);
                    mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_gift_start);
                    return;
                }
                break;
            case box2:
                if (OpenJiaoHua2Service.running) {
                    OpenJiaoHua2Service.stop(this);
                    mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_gift_start);
                    return;
                }
                break;
            case box3:
                if (OpenJiaoHua3Service.running) {
                    OpenJiaoHua3Service.stop(this);
                    mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_gift_start);
                    return;
                }
                break;
        }

        switch (selectedMode) {
            case 1:
                // 打开一次
                drawPrize(1, boxType);
                break;
            case 2:
                // 打开10次
                drawPrize(10, boxType);
                break;
            case 3:
                // 打开100次
                drawPrize(100, boxType);
                break;
            // Auto mode starts the service matching the current box and swaps the icon to stop, so
            // the next tap falls into the first switch and stops it. Only the first box also logs
            // a statistics event.
            case 4:
                switch (boxType) {
                    case box1:
                        // 自动开
                        StatisticManager.Instance().onEvent("open_box_auto", "自动砸玲珑气泡");
                        OpenJiaoHua1Service.start(this);
                        break;
                    case box2:
                        OpenJiaoHua2Service.start(this);
                        break;
                    case box3:
                        OpenJiaoHua3Service.start(this);
                        break;
                }
                mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_stop);
                break;
        }
    }


    /**
     * Ignores a repeat of the current tab, so tapping an already selected tab does not reload its
     * animations. Example: the first call moves boxType from -1 to 1; tapping tab 1 again returns
     * at once, while tab 2 resets both tab images and rebuilds for box 2.
     */
    private void selectBoxType(int type) {
        if (type == boxType) {
            return;
        }
        resetTabImages();
        boxType = type;
        mBinding.tvPriceTips.setText("");
        switchTab(type);

    }

    /**
     * Shows the opening animation in place of the idle one; showIdleView is its exact reverse, and
     * playDrawEffect's finish callback switches back.
     */
    private void showOpeningView() {
        mBinding.svgaOpen.setVisibility(View.VISIBLE);
        mBinding.svgaIdle.setVisibility(View.INVISIBLE);
        mBinding.svgaOpen.startAnimation();
        mBinding.svgaIdle.stopAnimation();

    }

    private void showIdleView() {
        mBinding.svgaOpen.setVisibility(View.INVISIBLE);
        mBinding.svgaIdle.setVisibility(View.VISIBLE);
        mBinding.svgaOpen.stopAnimation();
        mBinding.svgaIdle.startAnimation();
    }


    /**
     * Builds the look of one tab: selected tab image, shared styling, both flower animations and
     * the price tip. applyTabStyle sets the open button to its start image, so the running-service
     * check must follow it to put back the stop icon while auto mode is active. Any other type
     * skips the switch and only shows the idle view.
     */
    private void switchTab(int type) {
        switch (type) {
            case box1:
                initTabs();
                mBinding.ivTab1.setImageResource(R.drawable.ic_jiaohua_gift_tab1_selected);
                applyTabStyle(R.drawable.selector_gold_box_rb, R.drawable.ic_jiaohua_gift_start, R.drawable.bg_btn_recharge, R.color.white);
                playIdleSvga("svga/浇花_水晶花默认.svga",-1);
                playOpenSvga("svga/浇花_水晶花打开.svga",-1);
                if (OpenJiaoHua1Service.running)
                    mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_stop);
                else
                    mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_gift_start);

                showPriceTips(priceTiers[0]);
                break;
            case box2:
                mBinding.ivTab2.setImageResource(R.drawable.ic_jiaohua_gift_tab2_selected);
                applyTabStyle(R.drawable.selector_gold_box_rb, R.drawable.ic_jiaohua_gift_start, R.drawable.bg_btn_recharge, R.color.white);
                playIdleSvga("svga/浇花_梦境花默认.svga",-1);
                playOpenSvga("svga/浇花_梦境花打开.svga",-1);
                if (OpenJiaoHua2Service.running)
                    mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_stop);
                else
                    mBinding.ivOpen.setImageResource(R.drawable.ic_jiaohua_gift_start);

                showPriceTips(priceTiers[1]);
                break;
        }
        showIdleView();

    }

    /**
     * Puts both tabs back to their unselected images before switchTab marks the new one.
     */
    private void resetTabImages() {
        mBinding.ivTab1.setImageResource(R.drawable.ic_jiaohua_gift_tab1_normal);
        mBinding.ivTab2.setImageResource(R.drawable.ic_jiaohua_gift_tab2_normal);
    }

    private void clearModeChecks() {
        mBinding.rbAuto.setChecked(false);
        mBinding.rbOnce.setChecked(false);
        mBinding.rbTen.setChecked(false);
        mBinding.rbHundred.setChecked(false);
    }


    /**
     * Gives the mode buttons, open button, recharge button and themed text their fixed resources
     * and colour.
     */
    private void applyTabStyle(int rbResId, int giftBtnResId, int rechargeBtnBgRes, int textColorRes) {
        mBinding.rbAuto.setBackgroundResource(R.drawable.selector_jiaohua_box_rb);
        mBinding.rbOnce.setBackgroundResource(R.drawable.selector_jiaohua_box_rb);
        mBinding.rbTen.setBackgroundResource(R.drawable.selector_jiaohua_box_rb);
        mBinding.rbHundred.setBackgroundResource(R.drawable.selector_jiaohua_box_rb);
        mBinding.ivOpen.setImageResource(giftBtnResId);
        mBinding.btnRecharge.setBackgroundResource(R.drawable.bg_btn_jiaohua_recharge);

        mBinding.tvThemedText.setTextColor(getColorCompat(R.color.white));
    }

    private int getColorCompat(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }


    /**
     * Parses the given asset and, once parsing completes, installs it on the idle view with the
     * given loop count and starts it. A parse error is ignored, so the view keeps whatever it
     * showed before.
     */
    private void playIdleSvga(String path,int loops) {
        try {
            SVGAParser parser = new SVGAParser(this);
            parser.parse(path, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaIdle.setLoops(loops);
                    mBinding.svgaIdle.setImageDrawable(drawable);
                    mBinding.svgaIdle.startAnimation();
                    mBinding.svgaIdle.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as playIdleSvga but for the opening view, which showIdleView and showOpeningView hide
     * and reveal.
     */
    private void playOpenSvga(String path,int loops) {
        try {
            SVGAParser parser = new SVGAParser(this);
            parser.parse(path, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaOpen.setLoops(loops);
                    mBinding.svgaOpen.setImageDrawable(drawable);
                    mBinding.svgaOpen.startAnimation();
                    mBinding.svgaOpen.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableEffectView() {
        mBinding.svgaEffect.stopAnimation(true);
    }

    /**
     * Plays the watering effect for one result. It first stops any effect still on screen and
     * switches to the opening animation, then loads the effect asset with a single loop. When that
     * loop finishes, the callback returns to the idle animation.
     */
    private void playDrawEffect() {
        enableEffectView();
        showOpeningView();


        try {
            SVGAParser parser = new SVGAParser(this);
            parser.parse("svga/浇花_浇效果.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaEffect.setLoops(1);
                    mBinding.svgaEffect.setImageDrawable(drawable);
                    mBinding.svgaEffect.startAnimation();
                    mBinding.svgaEffect.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each call installs a fresh callback on the same view, replacing the one left by the
        // previous draw.
        mBinding.svgaEffect.setCallback(new SVGACallback() {

            @Override
            public void onFinished() {
                // The finish callback can fire after the activity is gone; returning here keeps it
                // from touching views of a destroyed activity.
                if (isDestroyed())
                    return;
                showIdleView();
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onPause() {
            }
        });
    }

    /**
     * Fills the tips line from a string resource with the price as its format argument, and makes
     * it visible again after selectBoxType cleared it.
     */
    private void showPriceTips(int price) {
        mBinding.tvPriceTips.setVisibility(View.VISIBLE);
        mBinding.tvPriceTips.setText(getString(R.string.a_jiaohua_key_of_price_tips,price));
    }

    /**
     * Asks the model for `type` draws (1, 10 or 100) on `boxType`; this parameter hides the field,
     * so the box is fixed at call time. Results are not shown here but reposted on the bus, so
     * direct draws reach the same subscriber as any other DrawHitbalRecordEvent. The subscription
     * is dropped on DESTROY, so a late response never reaches a finished activity.
     */
    private void drawPrize(final int type, final int boxType) {
        WateringFlowerModel.getInstance()
                .drawHitball(type, boxType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<DrawHitbal>() {
                    @Override
                    public void accept(DrawHitbal drawResult) throws Exception {
                        postResult(drawResult);
                    }

                    public void postResult(DrawHitbal drawResult) throws Exception {
                        DrawHitbalRecordEvent drawHitbalRecordEvent = new DrawHitbalRecordEvent(drawResult);
                        // tagged with the box the draw was made on
                        drawHitbalRecordEvent.position = boxType;
                        EventBus.getDefault().post(drawHitbalRecordEvent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // A balance failure opens the purchase prompt; any other error is shown as a
                    // toast with the throwable's message.
                    public void handleError(Throwable throwable) throws Exception {
                        if (throwable instanceof BalanceNotEnoughExeption) {
                            showInsufficientDialog();
                        } else {
                            ToastUtils.show(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Non-cancelable OK/cancel dialog; OK opens the same water-purchase page as the recharge
     * button, and cancel does nothing.
     */
    private void showInsufficientDialog() {
        getDialogManager().showOkCancelNoTitle("水滴不足，是否获取", "是", "否", false, new DialogManager.DialogCallbackAdapter() {
            @Override
            public void onOk() {
                CommonWebViewActivity.start(JiaoHuaActivity.this, UriProvider.getHuaWaterBuy());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Undoes the EventBus registration from onCreate and the receiver registration from init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (resultReceiver != null)
            unregisterReceiver(resultReceiver);
    }

    @Override
    public void onStart() {
        // Requests the user's key count from the model each time the screen becomes visible again,
        // not only on first launch.
        super.onStart();
        WateringFlowerModel.getInstance().fetchUserKey();
    }

    /**
     * While any of the three services runs, leaving asks first: OK leaves with the services still
     * running, cancel stops all three and then leaves. With none running it leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (OpenJiaoHua1Service.running || OpenJiaoHua2Service.running || OpenJiaoHua3Service.running) {
            getDialogManager().showOkCancelNoTitle("你是否继续浇花", "是", "否", false, new DialogManager.DialogCallbackAdapter() {
                @Override
                public void onCancel() {
                    OpenJiaoHua1Service.stop(context);
                    OpenJiaoHua2Service.stop(context);
                    OpenJiaoHua3Service.stop(context);
                    JiaoHuaActivity.super.onBackPressed();
                }

                @Override
                public void onOk() {
                    JiaoHuaActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Handles every DrawHitbalRecordEvent on the bus. The effect and prize list play only when the
     * event's box matches the shown tab. The water count updates for every event. Example: draw on
     * box 1, switch to tab 2 before the response; position 1 no longer equals boxType 2, so no
     * animation plays but the count still changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawHitbalEvent(DrawHitbalRecordEvent event) {
        DrawHitbal drawResult = event.drawResult;

        if (event.position == boxType) {
            playDrawEffect();
            onHitballResultEvent(new PrizeListEvent(drawResult.prizeItemVoList));
        }

        // The remaining key count is written to the label directly and then passed through the
        // user-key handler, which sets the same label from the event's text.
        long keyCount = drawResult.remainKeyNum;
        mBinding.tvWaterCount.setText(String.valueOf(keyCount) + "g");
        onHitballUserkeyEvent(new UserKeyEvent(keyCount));

    }


    /**
     * Waits one second before showing prizes, letting the watering effect run first. The delay is
     * disposed on DESTROY and its result is delivered on the main thread, so the view update is
     * never made from the timer thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHitballResultEvent(PrizeListEvent event) {
        Single.just(true)
                .delay(1000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((isSuccess) -> onResultDelayed(event, isSuccess));
    }

    private void onResultDelayed(PrizeListEvent event, Boolean isSuccess) throws Exception {
        mBinding.prizeLayout.showPrizes(event.prizes);


    }

    /**
     * A null event is ignored; otherwise the label shows the event's key text plus the "g" unit,
     * overwriting any earlier value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHitballUserkeyEvent(UserKeyEvent event) {
        if (event != null) {
            mBinding.tvWaterCount.setText(event.getUserKeyText() + "g");
        }
    }

    /**
     * Being kicked out closes this screen straight away, with no prompt even when an auto-open
     * service is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        this.finish();
    }


    private void initTabs() {
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }


}
