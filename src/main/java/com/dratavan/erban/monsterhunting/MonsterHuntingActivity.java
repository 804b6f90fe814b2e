/*
 * Runs the monster fight screen. It reads the current room monster from MonsterDataManager, runs a
 * countdown, and sends the selected magic as an attack through MonsterHuntingViewModel. Chat-room
 * events (attacks, impact values, monster status and hunt results) arrive through IMNetEaseManager
 * and are turned into MonsterEvent codes on MonsterEventBus's processor. handleMonsterEvent
 * consumes those codes to show or hide views, play SVGA animations and open the reward or escape
 * dialog. battleStatus gates the transitions: it starts at 2, becomes 3 on defeat, 4 in the result
 * phase and 5 once the reward dialog is up. Attacks by other users are queued and shown one per
 * 200 ms poll, and blood updates follow attack sequence numbers.
 */
package com.dratavan.erban.monsterhunting;

import android.content.Context;
import android.content.Intent;
import android.databinding.Observable;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.GiftV2View;
import com.dratavan.erban.databinding.MonsterHuntingBaseBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.monsterhunting.state.MonsterAttackState;
import com.dratavan.erban.monsterhunting.state.WalletState;
import com.dratavan.erban.monsterhunting.viewmodel.MonsterHuntingViewModel;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.MagicAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.monsterhunting.manager.MonsterDataManager;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 打怪界面
 */
@ContentLayout(layoutId = R.layout.activity_monster_hunting)
public class MonsterHuntingActivity extends BaseBindingActivity<MonsterHuntingBaseBinding> {

    private MonsterHuntingViewModel viewModel;

    private MagicAdapter magicAdapter;
    private CountDownTimer countDownTimer;
    /**
     * The defaults stay only when showMonsterInfo never runs; otherwise both are overwritten from
     * the monster info. totalBlood becomes the progress bar maximum.
     */
    private volatile int totalBlood = 10;// 怪兽的总血量
    private volatile int remainBlood = 10;// 怪兽的剩余血量
    /**
     * The highest attack sequence applied so far; updateRemainBlood ignores attacks with a lower
     * one, and onResume resets it to 0.
     */
    private volatile int lastSequence;
    // 对话框
    private volatile MonsterHuntingRewardDialog battleDialog;
    /**
     * Created on the first event 6 only; the null check keeps later events from stacking a second
     * escape dialog.
     */
    private volatile MonsterEscapeDialog escapeDialog;
    /**
     * Fight phase: 2 while attacks count, 3 after defeat, 4 in the result phase, 5 once the reward
     * dialog is shown. Room status and result messages act only when it holds the expected value,
     * so each transition fires once.
     */
    private volatile int battleStatus = 2; //战斗状态
    private double goldNum;
    private GiftV2View giftView;
    /**
     * Other users' attacks waiting to be shown. It is created lazily in onReceiveMagicMsg, read
     * from index 0 by the poll, and trimmed when it grows past 200 entries.
     */
    private List<MonsterAttackInfo> attackQueue;
    private Disposable attackSubscription;
    /**
     * Seconds left before the monster disappears: seeded in initListeners, decremented on each
     * countdown tick and zeroed in onFinish. onResume closes the screen when it is 0.
     */
    private volatile long remainSeconds = 0L;

    public static void start(Context context) {
        Intent intent = new Intent(context, MonsterHuntingActivity.class);
        context.startActivity(intent);
    }

    /**
     * initListeners runs first so the view model, bindings and countdown exist before any event
     * arrives. Both streams end with the lifecycle through bindToLifecycle, while the EventBus
     * registration is undone in onDestroy.
     */
    @Override
    protected void init() {
        initListeners();
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(roomEvent -> handleRoomEvent(roomEvent));
        MonsterEventBus.getInstance().getEventProcessor()
                .compose(bindToLifecycle())
                .subscribe(monsterEvent -> handleMonsterEvent(monsterEvent));
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is kept only while the monster status is 2 and some time remains; otherwise
        // it is finished.
        if (MonsterDataManager.get().getCurrentRoomMonsterInfo().getMonsterStatus() != 2) {
            finish();
        }
        if (remainSeconds == 0) {
            finish();
        }
        startAttackPolling();
        // With lastSequence back at 0, updateRemainBlood accepts the next attack whose sequence is
        // 0 or more.
        lastSequence = 0;// reset
    }

    /**
     * 轮询刷新攻击礼物显示
     */
    private void startAttackPolling() {
        // Every 200 ms on the main thread, if the queue holds anything, its head is emitted, and
        // showAttack displays it and then removes it. At most one queued attack is shown per tick,
        // so 5 waiting attacks take about a second to drain. The subscription is disposed with the
        // lifecycle or on defeat.
        attackSubscription = io.reactivex.Observable.interval(200L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(tick -> hasPendingAttacks(tick))
                .flatMap(tick -> nextAttackObservable(tick))
                .subscribe(messageInfo -> showAttack((MonsterAttackInfo) messageInfo), e -> onAttackPollError((Throwable) e));
    }

    private boolean hasPendingAttacks(Long tick) throws Exception {
        return attackQueue != null && attackQueue.size() > 0;
    }

    /**
     * Only wraps the head; removal happens in showAttack after display.
     */
    private ObservableSource nextAttackObservable(Long tick) throws Exception {
        return io.reactivex.Observable.just(attackQueue.get(0));
    }

    private void showAttack(MonsterAttackInfo attackInfo) throws Exception {
        if (attackInfo != null) {
            giftView.showMonsterAttack(attackInfo, mBinding.attackContainer);
            attackQueue.remove(0);
        }
    }

    /**
     * An error ends an Rx chain, so polling restarts with a new subscription to keep draining the
     * queue.
     */
    private void onAttackPollError(Throwable e) throws Exception {
        startAttackPolling();
    }

    /**
     * 处理怪兽事件
     */
    private void handleMonsterEvent(MonsterEvent monsterEvent) {
        if (monsterEvent == null) {
            return;
        }
        // Codes 3, 6 and 27 are published in this class. Each case maps a code to view visibility,
        // an animation or a dialog.
        switch (monsterEvent.getEvent()) {

            // Closes the loading dialog opened at the end of initListeners and brings in the
            // attack container.
            case 1:
                getDialogManager().dismissDialog();
                MonsterEventBus.getInstance().showWithAnimation(this, mBinding.attackContainer);
                break;

            case 2:
            case 4:
                MonsterHuntingSvgaManager.getInstance().playLoopAnimation();
                MonsterEventBus.getInstance().showInfoWithAnimation(this, mBinding.infoLayout);
                break;

            // Ends the fight with the reward dialog. The null check shows it once and moves
            // battleStatus to 5.
            case 3:
                cancelCountDown();
                MonsterEventBus.getInstance().hideWithAnimation(this, mBinding.attackContainer);
                if (battleDialog == null) {
                    battleDialog = new MonsterHuntingRewardDialog();
                    battleDialog.showDialog(getSupportFragmentManager());
                    battleStatus = 5;
                }
                break;

            case 5:
                MonsterHuntingSvgaManager.getInstance().playResultAnimation();
                break;

            // The escape path, sent by startResultPhase, by the countdown's onFinish and by
            // initListeners for status 4. Every fight control is hidden and the escape dialog,
            // whose OK button finishes this activity, is shown once.
            case 6:
                cancelCountDown();
                MonsterEventBus.getInstance().hideWithAnimation(this, mBinding.attackContainer);
                MonsterEventBus.getInstance().hideInfoWithAnimation(this, mBinding.infoLayout);
                MonsterEventBus.getInstance().hideBloodWithAnimation(this, mBinding.bloodLayout);
                MonsterEventBus.getInstance().hideWithAnimation(this, mBinding.tvCountdown);
                MonsterEventBus.getInstance().hideWithAnimation(this, mBinding.tvSend);
                if (escapeDialog == null) {
                    escapeDialog = new MonsterEscapeDialog();
                    escapeDialog.showDialog(getSupportFragmentManager());
                }
                break;

            case 7:
                mBinding.attackContainer.setVisibility(View.VISIBLE);
                break;

            case 8:
                MonsterInfo monster = MonsterDataManager.get().getCurrentRoomMonsterInfo();
                // Times are in milliseconds. Example: appearTime 1,000,000 and serverTime
                // 1,003,000 gives 1,005,000 > 1,003,000, so the entry animation plays. At
                // serverTime 1,006,000 the loop animation and info panel show instead.
                if (monster.getAppearTime() + 5 * 1000L > monster.getServerTime()) {
                    //出现不足5秒，播放入场特效
                    MonsterHuntingSvgaManager.getInstance().playStartAnimation();
                } else {
                    //直接播放正常svg
                    MonsterHuntingSvgaManager.getInstance().playLoopAnimation();
                    MonsterEventBus.getInstance().showInfoWithAnimation(this, mBinding.infoLayout);
                }
                break;

            case 10:
                mBinding.attackContainer.setVisibility(View.INVISIBLE);
                break;

            case 11:
                mBinding.infoLayout.setVisibility(View.VISIBLE);
                break;

            case 12:
                MonsterEventBus.getInstance().showBloodWithAnimation(this, mBinding.bloodLayout);
                MonsterEventBus.getInstance().showWithAnimation(this, mBinding.tvCountdown);
                MonsterEventBus.getInstance().showWithAnimation(this, mBinding.tvSend);
                break;

            case 14:
                mBinding.infoLayout.setVisibility(View.INVISIBLE);
                break;

            case 15:
                mBinding.bloodLayout.setVisibility(View.VISIBLE);
                break;
            case 18:
                mBinding.bloodLayout.setVisibility(View.INVISIBLE);
                break;

            case 19:
                mBinding.tvCountdown.setVisibility(View.VISIBLE);
                break;
            case 22:
                mBinding.tvCountdown.setVisibility(View.INVISIBLE);
                break;

            case 23:
                mBinding.tvSend.setVisibility(View.VISIBLE);
                break;
            case 26:
                mBinding.tvSend.setVisibility(View.INVISIBLE);
                break;

            // Defeat stops all attack display: the queue is cleared, polling is disposed, the
            // countdown is cancelled, the controls are hidden and the reward animation plays.
            case 27://移除所有的
                if (attackQueue != null) {
                    attackQueue.clear();
                }
                if (attackSubscription != null) {
                    attackSubscription.dispose();
                }
                cancelCountDown();
                MonsterEventBus.getInstance().hideInfoWithAnimation(this, mBinding.infoLayout);
                MonsterEventBus.getInstance().hideBloodWithAnimation(this, mBinding.bloodLayout);
                MonsterEventBus.getInstance().hideWithAnimation(this, mBinding.tvCountdown);
                MonsterEventBus.getInstance().hideWithAnimation(this, mBinding.tvSend);
                MonsterHuntingSvgaManager.getInstance().playRewardAnimation();
                break;

            default:
                break;
        }
    }

    /**
     * The null check covers entries where showMonsterInfo never created a timer, such as a monster
     * already at status 3 or 4.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * 处理房间事件
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null) {
            return;
        }
        // Event 2 always closes the screen. Event 8 closes it only when its account equals the
        // signed-in uid, compared as strings.
        switch (roomEvent.getEvent()) {

            case 2:
                finish();
                break;

            case 8:
                if (java.util.Objects.equals(roomEvent.getAccount(), String.valueOf(AuthModel.get().getCurrentUid()))) {
                    finish();
                }
                break;
            // Attacks count only while the attack container is visible; events 10 and 7 hide and
            // show it.
            case 41: //接收攻击事件
                if (mBinding.attackContainer.getVisibility() == View.VISIBLE) {
                    onReceiveMagicMsg(roomEvent.getMonsterAttackReceiveInfo());
                    MonsterAttackInfo monsterAttackInfo = roomEvent.getMonsterAttackReceiveInfo();
                    StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_MONSTER_ONGOING_MONSTER)
                            .append(LogProtocol.CommonKey.KEY_UID.getName(), String.valueOf(AuthModel.get().getCurrentUid()))
                            .append("monsterId", String.valueOf(monsterAttackInfo.getMonsterId()))
                            .append("remainBlood", String.valueOf(monsterAttackInfo.getMonsterRemainBlood()))
                            .append("beforeDisappearSeconds", String.valueOf(AccountUtils.remainMillisOf(monsterAttackInfo.getRemainMills()) / 1000f))
                    );
                }
                break;

            case 42:
                // The attack info's impact value sets the impact view's level.
                setEffectLevel(roomEvent.getMonsterAttackReceiveInfo().getImpactValue());
                break;

            case 43: //怪兽状态
                MonsterProtocol.DataBean dataBean = roomEvent.getMonsterStatusAttachment().getDataBean();
                Log.e("MonsterHuntingActivity", "onResume room event: " + dataBean);
                // Status and result messages apply only when their appearRoomUid matches the
                // current room monster's.
                if (Objects.equals(MonsterDataManager.get().getCurrentRoomMonsterInfo().getAppearRoomUid(),
                        dataBean.getAppearRoomUid())) { // 对应房间
                    switch (dataBean.getMonsterStatus()) {
                        case 3:
                            // A game-end sub type with battleStatus 2 defeats the monster once,
                            // because markMonsterDefeated moves battleStatus to 3.
                            if (roomEvent.getMonsterStatusAttachment().getSecond() == CustomAttachment.CUSTOM_NOTI_SUB_GAME_END
                                    && battleStatus == 2) {
                                markMonsterDefeated();
                            }
                            break;

                        case 4:
                            // Starts the result phase once, since startResultPhase moves
                            // battleStatus from 2 to 4.
                            if (battleStatus == 2) {
                                startResultPhase();
                            }
                            break;
                    }
                }
                break;

            case 44:
                MonsterHuntingResult result = roomEvent.getMonsterHuntingResultAttachment().getResult();
                Log.e("MonsterHuntingActivity", "onResume: room event monster result: " + result);
                if (Objects.equals(MonsterDataManager.get().getCurrentRoomMonsterInfo().getAppearRoomUid(),
                        result.getMonster().getAppearRoomUid())) { // 对应房间
                    switch (result.getMonster().getMonsterStatus()) {
                        case 3:
                            int monsterResultSecond = roomEvent.getMonsterHuntingResultAttachment().getSecond();
                            // The result is accepted only after defeat (battleStatus 3) and with
                            // sub type 173. It logs the luckyDog's erbanNo and publishes event 3,
                            // which opens the reward dialog.
                            if (monsterResultSecond == 173
                                    && battleStatus == 3) {
                                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_MONSTER_GAME_RESULT)
                                        .append(LogProtocol.CommonKey.KEY_UID.getName(), String.valueOf(AuthModel.get().getCurrentUid()))
                                        .append("monsterId", String.valueOf(MonsterDataManager.get().getCurrentRoomMonsterInfo().getMonsterId()))
                                        .append("monsterStatus", String.valueOf(result.getMonster().getMonsterStatus()))
                                        .append("luckMan_erbanNo", String.valueOf(result.getLuckyDog().getErbanNo()))
                                );
                                MonsterEventBus.getInstance().getEventProcessor().onNext(new MonsterEvent(3));

                            }
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    private void markMonsterDefeated() {
        // battleStatus is set before event 27 is published, so later attacks fail the check in
        // onReceiveMagicMsg and a result message becomes acceptable.
        battleStatus = 3;
        MonsterEventBus.getInstance().getEventProcessor().onNext(new MonsterEvent(27));
    }


    private void startResultPhase() {
        // Status 4 blocks both the defeat path and further status handling; event 6 then runs the
        // escape path.
        battleStatus = 4;
        MonsterEventBus.getInstance().getEventProcessor().onNext(new MonsterEvent(6).setType(0));

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from publishing event 6 after the screen is gone.
        // The SVGA manager set up in initListeners is released here.
        cancelCountDown();
        MonsterHuntingSvgaManager.getInstance().release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化事件
     */
    private void initListeners() {
        // 初始化
        viewModel = new MonsterHuntingViewModel();
        // Attack outcomes: status 1 stamps the selected magic's icon on the returned attack info;
        // status 2 passes the server code and message to onAttackFailed; status 3 uses code -1,
        // which only shows a toast.
        viewModel.attackState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                MonsterAttackState state = (MonsterAttackState) observable;
                switch (state.getStatus()) {
                    case 1:
                        if (state.getAttackInfo() != null) {
                            applyMagicIcon(state.getAttackInfo());
                        }
                        break;

                    case 2:
                        onAttackFailed(state.getCode(), state.getErrorMessage());
                        break;

                    case 3:
                        onAttackFailed(-1, state.getErrorMessage());
                        break;
                }
            }
        });

        // A ready wallet updates the gold balance; anything else shows an error toast.
        viewModel.walletState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                WalletState state = (WalletState) observable;
                if (state.getWalletReady()) {
                    onWalletUpdated(state.getWalletInfo());
                } else {
                    showGoldError();
                }
            }
        });

        // Deferred with post so the SVGA view's size is read after layout. The impact animation
        // centre goes to the view's middle, so a 600×400 view gives (300, 200).
        mBinding.svgaMonster.post(() -> {
            mBinding.impactView.getAnimator().getCenter().x = mBinding.svgaMonster.getWidth() / 2;
            mBinding.impactView.getAnimator().getCenter().y = mBinding.svgaMonster.getHeight() / 2;
        });

        mBinding.tvSend.setOnClickListener(this);
        mBinding.ivExit.setOnClickListener(this);
        mBinding.ivIntroduction.setOnClickListener(this);
        mBinding.tvCharge.setOnClickListener(this);

        // 请求数据
        MonsterInfo monsterInfo = MonsterDataManager.get().getCurrentRoomMonsterInfo();
        remainSeconds = monsterInfo.getBeforeDisappearSeconds();
        if (monsterInfo != null) {
            // The entry status picks the path: 3 publishes defeat event 27, 2 with time left sets
            // up animations, wallet, magic and countdown, and 4 publishes escape event 6.
            switch (monsterInfo.getMonsterStatus()) {
                case 3:
                    MonsterEventBus.getInstance().getEventProcessor().onNext(
                            new MonsterEvent(27).setType(1));
                    break;

                case 2:
                    // Only this branch creates countDownTimer and sets the real blood values.
                    if (monsterInfo.getBeforeDisappearSeconds() > 0) {
                        // svg播放管理器
                        MonsterHuntingSvgaManager.getInstance().init(this, mBinding.svgaMonster);
                        MonsterHuntingSvgaManager.getInstance().preloadSvgas(
                                monsterInfo.getAppearSvg(),
                                monsterInfo.getNormalSvg(),
                                monsterInfo.getAttackSvg(),
                                monsterInfo.getDefeatSvg()
                        );
                        // 获取钱包信息
                        viewModel.loadWalletInfo();
                        // 请求魔法
                        loadMagicList();
                        // 显示怪兽信息
                        showMonsterInfo(monsterInfo);

                    } else {
                        finish();
                    }
                    break;
                case 4:
                    MonsterEventBus.getInstance().getEventProcessor().onNext(
                            new MonsterEvent(6).setType(1));
                    break;
            }
        }

        // Shown on every path; event 1 dismisses it. dismissDialog() force-cancels the waiting
        // dialog, so it carries no cancel listener: the screen stays once the monster is loaded.
        getDialogManager().showProgressFull(this, "怪兽加载中", false, true, null);
    }

    private void loadMagicList() {
        // The result and any error are handled together in onMagicListLoaded.
        MagicModel.get().getRemoteMagicList().subscribe((magicInfos, throwable) -> onMagicListLoaded(magicInfos, throwable));
    }

    private void onMagicListLoaded(List<MagicInfo> magicInfos, Throwable throwable) throws Exception {
        // Each magic is tagged type 1 before the adapter is built. An attack needs this adapter,
        // and an empty list without an error leaves no adapter and shows no toast.
        if (!ListUtils.isEmpty(magicInfos)) {
            for (MagicInfo magicInfo : magicInfos) {
                magicInfo.setMagicType(1);
            }
            magicAdapter = new MagicAdapter(this, magicInfos);
            mBinding.recyclerMagic.setAdapter(magicAdapter);
            mBinding.recyclerMagic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else if (throwable != null) {
            ToastUtils.showToast("获取魔法列表失败，请重试！");
        }
    }

    private void onWalletUpdated(WalletInfo walletInfo) {
        // The balance is kept and formatted through the gold_num_text string resource.
        goldNum = walletInfo.getGoldNum();
        mBinding.tvGoldNum.setText(getResources().getString(R.string.gold_num_text, goldNum));
    }

    private void showGoldError() {
        ToastUtils.showToast("获取金币失败，请重试！");
    }

    private void showMonsterInfo(MonsterInfo monsterInfo) {
        mBinding.tvMonsterName.setText(monsterInfo.getMonsterName());

        // Example: total 100 and remaining 40 set the bar maximum to 100 and its progress to 40.
        totalBlood = monsterInfo.getTotalBlood();
        mBinding.tvTotalBlood.setText(String.valueOf(totalBlood));

        remainBlood = monsterInfo.getRemainBlood();
        mBinding.tvRemainBlood.setText(String.valueOf(remainBlood));

        mBinding.progressBlood.setMax(totalBlood);
        mBinding.progressBlood.setProgress(remainBlood);

        // 显示剩余时间
        long leftSeconds = monsterInfo.getBeforeDisappearSeconds();
        // Counts down leftSeconds in one-second steps, so 90 seconds makes a 90,000 ms timer that
        // shows millisUntilFinished formatted. When it runs out, onFinish publishes event 6 and
        // the escape dialog appears.
        countDownTimer = new CountDownTimer(leftSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainSeconds--;
                mBinding.tvCountdown.setText(TimeFormatUtils.formatMillis(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                remainSeconds = 0;
                mBinding.tvCountdown.setText("00:00");
                MonsterEventBus.getInstance().getEventProcessor().onNext(new MonsterEvent(6));
            }
        }.start();
    }


    @Override
    public void onBackPressed() {
        int monsterStatus = MonsterDataManager.get().getCurrentRoomMonsterInfo().getMonsterStatus();
        // While the status is 2, back asks for confirmation through QuitMonsterHuntingDialog. For
        // 3 or 4 it leaves normally, and any other status ignores back.
        switch (monsterStatus) {
            case 2:
                new QuitMonsterHuntingDialog().showDialog(getSupportFragmentManager());
                break;

            case 3:
            case 4:
                super.onBackPressed();
                Log.e("MonsterHuntingActivity", "onBackPressed: ");

                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_monster_hunting_exit:
                new QuitMonsterHuntingDialog().showDialog(getSupportFragmentManager());
                break;

            case R.id.iv_monster_hunting_introduction:
                new MonsterHuntingIntroDialog().showDialog(getSupportFragmentManager());
                break;

            case R.id.tv_charge:
                ChargeActivity.start(this);
                break;

            case R.id.tv_send: //发送攻击
                // An attack needs a loaded magic list and blood above zero; it sends whichever
                // magic the adapter has selected.
                if (magicAdapter != null && magicAdapter.getItemCount() > 0 && remainBlood > 0) {
                    MonsterInfo monsterInfo = MonsterDataManager.get().getCurrentRoomMonsterInfo();
                    sendAttack(monsterInfo);
                }
                break;

            default:
                break;

        }

    }

    private void sendAttack(MonsterInfo monsterInfo) {
        // Monster id, the uid of the room where it appeared, and the selected magic id are sent as
        // strings. The outcome comes back through attackState.
        viewModel.attackMonster(
                String.valueOf(monsterInfo.getMonsterId()),
                String.valueOf(monsterInfo.getAppearRoomUid()),
                String.valueOf(magicAdapter.getSelectedMagic().getMagicId())
        );
    }

    private void applyMagicIcon(MonsterAttackInfo monsterAttackInfo) {
        // The icon comes from the current selection, so the icon shown is whatever is selected
        // when the success arrives.
        MagicInfo magicInfo = magicAdapter.getSelectedMagic();
        monsterAttackInfo.setMagicIcon(magicInfo.getIcon());
    }

    /**
     * 攻击失败
     */
    private void onAttackFailed(int code, String error) {
        // 6503 is handled as the end of the fight: the timer stops and the result phase starts.
        // 6502 is handled as the monster having no blood left: the bar drops to 0, the queue and
        // polling stop, and defeat is marked.
        switch (code) {
            case 6503:
                toast(error);
                cancelCountDown();
                startResultPhase();
                break;

            case 6502:
                toast(error);
                remainBlood = 0;
                // The impact level is taken from the progress before it is zeroed. With 35 left
                // the level is 35, then the bar moves by 0 - 35.
                setEffectLevel(mBinding.progressBlood.getProgress());
                mBinding.progressBlood.incrementProgressBy(remainBlood - mBinding.progressBlood.getProgress());
                mBinding.tvRemainBlood.setText(String.valueOf(remainBlood));
                if (attackQueue != null) {
                    attackQueue.clear();
                }
                if (attackSubscription != null) {
                    attackSubscription.dispose();
                }
                markMonsterDefeated();
                break;
            default:
                toast(error);
        }
    }


    public void onReceiveMagicMsg(MonsterAttackInfo monsterAttackInfo) {
        // Attacks are ignored once battleStatus leaves 2.
        if (null == monsterAttackInfo || battleStatus != 2) {
            return;
        }

        // A ViewStub inflates once, so the gift container is inflated on the first attack and
        // kept.
        if (giftView == null) {
            // 打怪界面的礼物容器
            giftView = (GiftV2View) mBinding.stubGift.getViewStub().inflate();
        }
        if (attackQueue == null) {
            attackQueue = new ArrayList<>();
        }
        // 若队列过大,清除一些老的礼物消息
        if (attackQueue.size() > 200) {
            Iterator<MonsterAttackInfo> giftInfoIterator = attackQueue.iterator();
            for (int i = 0; i < 50; i++) {
                if (giftInfoIterator.hasNext()) {
                    giftInfoIterator.next();
                    giftInfoIterator.remove();
                }
            }
        }
        // The user's own attack skips the queue and shows at once; other attacks wait for the
        // poll.
        if (monsterAttackInfo.getUid().equals(String.valueOf(AuthModel.get().getCurrentUid()))) { //自己的攻击直接展示
            giftView.showMonsterAttack(monsterAttackInfo, mBinding.attackContainer);
        } else {
            attackQueue.add(monsterAttackInfo);
        }
        // Blood is updated as each attack arrives, whether it is shown now or queued.
        onReceiveMagicAnimationFinishedMsg(monsterAttackInfo);
    }


    public void onReceiveMagicAnimationFinishedMsg(MonsterAttackInfo monsterAttackInfo) {
        updateRemainBlood(monsterAttackInfo);
    }


    private void updateRemainBlood(MonsterAttackInfo monsterAttackInfo) {
        // 更新剩余血量
        if (lastSequence <= monsterAttackInfo.getSequence()) {
            // Sequence guard: with lastSequence 7, sequence 5 is ignored while 7 or 9 applies. The
            // remaining blood is parsed from a string, and a non-numeric value throws
            // NumberFormatException.
            lastSequence = monsterAttackInfo.getSequence();
            remainBlood = Integer.parseInt(monsterAttackInfo.getMonsterRemainBlood());
            Log.e("MonsterHuntingActivity", String.format(Locale.getDefault(), "attackMonsterSuccess: monsterTotalBlood: %s, monsterRemainBlood: %s",
                    totalBlood, remainBlood));
            // Incrementing by the difference moves the bar to the new value: progress 60 and
            // remaining 45 adds -15. Reaching exactly 0 marks defeat.
            mBinding.progressBlood.incrementProgressBy(remainBlood - mBinding.progressBlood.getProgress());
            mBinding.tvRemainBlood.setText(String.valueOf(remainBlood));
            if (remainBlood == 0) {
                markMonsterDefeated();
            }
        }
    }

    private void setEffectLevel(int progress) {
        // The impact view shows the given value as its level.
        mBinding.impactView.showImpactValue(progress);
    }

    /**
     * A kick-out posted on EventBus closes the screen on the main thread; registration happens in
     * init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent kickOutEvent) {
        finish();
    }
}
