/*
 * Drives the daily sign-in screen: it shows a rolling prize-pool counter, the sign button, a grid
 * of sign-day rewards, a marquee of past payouts and the cumulative-reward panel. onCreate wires
 * the views and fires requestAll, and the SignInPresenter answers through the SignInView callbacks
 * below, which update the shared signDetailInfo, the pool amount and the adapters. Replenishing a
 * missed day runs as one RxJava Single: an optional share step, a progress dialog, an optional
 * share-image upload, then the replenish request. Sharing, the gold draw and claiming the
 * cumulative reward all show the non-cancelable shareDialog progress, and their success and fail
 * callbacks dismiss it.
 */
package com.dratavan.erban.radish.signin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.common.widget.dialog.CoinDialogHelper;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.radish.helper.PrizeAnimUiHelper;
import com.dratavan.erban.radish.signin.dialog.SupplementSignHelper;
import com.dratavan.erban.radish.signin.adpter.RewardListAdapter;
import com.dratavan.erban.radish.signin.adpter.RewardTotalNoticeAdapter;
import com.dratavan.erban.radish.signin.presenter.SignInPresenter;
import com.dratavan.erban.radish.signin.view.CarveUpResultAdapter;
import com.dratavan.erban.radish.signin.view.RuleDialog;
import com.dratavan.erban.radish.signin.view.SignInView;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.erban.utils.CertificationChecker;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.erban.utils.SpanBuilder;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReplenishSignInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RsPlatformType;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignInfo;
import com.dratavan.xchat_android_core.radish.task.bean.PrizeAnim;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RadishNotEnoughException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Acts as the presenter's view, the listener for the cumulative-reward panel, the share dialog and
 * the remind switch. State arrives from callbacks in any order, so each callback checks that what
 * it needs is already loaded.
 */
@RequiresPresenter(SignInPresenter.class)
public class SignInActivity extends BaseMvpActivity<SignInView, SignInPresenter> implements RewardTotalNoticeAdapter.OnRewardClickListener, SignInView, ShareDialog.ShareDialogListener,IOSSwitchView.OnSwitchStateChangeListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.cl_reward_anim_container)
    ConstraintLayout clRewardAnimContainer;
    @BindView(R.id.tv_sign_in_days)
    RollingTextView rtvGoldPool;
    @BindView(R.id.tv_amount_pool_value_desc)
    TextView tvPoolTips;
    @BindView(R.id.tv_sign_in_op)
    TextView tvSignInOp;
    @BindView(R.id.tv_award_info)
    TextView tvAwardInfo;
    @BindView(R.id.bmv_sign_in)
    BetterMarqueeView bmvSignIn;
    @BindView(R.id.tv_sign_day)
    TextView tvSignDay;
    @BindView(R.id.sw_sign_in_notice)
    TutuSwitchView switchSignInNotice;
    @BindView(R.id.cl_top)
    ConstraintLayout sclTop;
    @BindView(R.id.iv_sign_in_logo)
    ImageView ivSignInLogo;
    @BindView(R.id.iv_reward_bg)
    ImageView ivRewardBg;
    @BindView(R.id.view_bg_content)
    View viewBgContent;
    @BindView(R.id.line_left_short)
    View lineLeftShort;
    @BindView(R.id.line_right_short)
    View lineRightShort;
    @BindView(R.id.view_content_line)
    View viewContentLine;
    @BindView(R.id.stv_explain)
    SuperTextView stvExplain;
    @BindView(R.id.iv_horn)
    ImageView ivHorn;
    @BindView(R.id.rv_reward_list)
    RecyclerView rvRewardList;
    @BindView(R.id.include_reward)
    View mRewardTotal;
    @BindView(R.id.iv_reward_content)
    ImageView ivRewardContent;
    @BindView(R.id.scv_container)
    ScrollView svContainer;
    /**
     * Set to true until the first sign detail arrives. While true, addGoldPool replaces the pool
     * value instead of adding to it, and it does not animate.
     */
    private boolean firstLoad = true;

    private PrizeAnimUiHelper prizeAnimUiHelper;
    /**
     * Uptime of the last failure toast shown by signFail, used to throttle repeated messages.
     */
    private long lastFailToastTime = 0L;
    /**
     * Local copy of the pool total, kept up to date by sign and draw results so the counter can
     * animate without a reload.
     */
    private long goldPoolAmount = 0L;
    private SignDetailInfo signDetailInfo;
    private RewardTotalNoticeAdapter rewardTotalNoticeAdapter;
    private RewardListAdapter rewardListAdapter;
    /**
     * Platform picked in the plain share dialog. getShareImageSuccess needs it once the image URL
     * comes back.
     */
    private Platform sharePlatform;
    /**
     * Progress dialog used by the share, draw and claim flows. It is made lazily in
     * showShareDialog and is separate from getDialogManager().
     */
    private DialogManager shareDialog;
    /**
     * Last total handed to claimTotalReward. It stays -1 until the first claim.
     */
    private long pendingRewardTotal = -1L;

    /**
     * Launches the screen with a plain intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SignInActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        initTitleBar("签到");
        // 初始化动画
        prizeAnimUiHelper = new PrizeAnimUiHelper();
        prizeAnimUiHelper.init(this, findViewById(R.id.cl_reward_anim_container), 2, getDialogManager());
        loadDrawNotice();
        initGoldPool();
        rewardListAdapter = new RewardListAdapter(R.layout.item_reward_notice,null);
        // Four columns. canScrollVertically returns false, so the grid never scrolls on its own.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvRewardList.setLayoutManager(gridLayoutManager);
        rvRewardList.setAdapter(rewardListAdapter);

        switchSignInNotice.setOnSwitchStateChangeListener(this);
        // Item taps on the reward grid start the replenish flow for that day.
        rewardListAdapter.setOnItemClickListener((adapter, view, position) -> onReplenishItemClick(adapter, view, position));
        // Runs after both adapters exist, because the reward list callbacks write into
        // rewardListAdapter.
        requestAll(false);
    }

    /**
     * Starts a replenish for the tapped day. If the detail is loaded and says no replenish is
     * left, it toasts and stops. If the detail is still null, the request goes ahead. The server's
     * ReplenishSignInfo for that day then feeds the confirm dialog.
     */
    private void onReplenishItemClick(BaseQuickAdapter adapter, View view, int position) {
        RewardNoticeInfo item = rewardListAdapter.getItem(position);
        // getItem returns null for a position outside the list, so a stale tap does nothing.
        if (item == null) {
            return;
        }
        if (signDetailInfo != null && !signDetailInfo.isCanReplenishSign()) {
            toast("本轮已用完补签机会");
            return;
        }
        // bindActivity ties the request to this activity, so a reply that comes after the screen
        // closes does not open a dialog.
        getMvpPresenter().getModel().getReplenishSignInfo(item.getSignDays())
                .compose(RxHelper.bindActivity(this))
                .subscribe(new BeanObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        showConfirm(((ReplenishSignInfo) o));
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        toast(errorMsg);
                    }

                    // Captures the tapped day's signDays from the enclosing method, so the confirm
                    // dialog keeps the day that was tapped.
                    public void showConfirm(ReplenishSignInfo replenishSignInfo) {
                        showReplenishConfirm(replenishSignInfo, item.getSignDays());
                    }
                });
    }

    /**
     * Loads the sign detail and both reward lists at once. forceRefresh is passed only to the
     * detail request, and it is true after a replenish succeeds.
     */
    private void requestAll(boolean forceRefresh) {
        getMvpPresenter().requestSignDetail(forceRefresh);
        getMvpPresenter().loadRewardTotalNotice();
        getMvpPresenter().loadRewardTodayNotice();
    }

    /**
     * Builds the confirm text for a replenish. Type 1 asks the user to share, and the OK button
     * reads share. Any other type shows the price. Confirming starts runReplenishFlow with the
     * same info and day.
     */
    private void showReplenishConfirm(ReplenishSignInfo info, final int signDays) {
        SpanBuilder spanBuilder = new SpanBuilder();
        String title = "补签";
        String okText = "确定";
        if (info.getType() == 1) {
            spanBuilder.appendSpan("分享好友", new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .append(" 即可获得补签机会\n").appendSpan("分享后返回UMI才有效哦~", new ForegroundColorSpan(getResources().getColor(R.color.color_999999)));
            okText = "分享好友";
        } else {
            spanBuilder
                    .append("本次补签需要消耗 ")
                    .appendSpan(info.getPrice() + "米豆", new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
        }
        getDialogManager().showOkCancelWithCancelText(title, spanBuilder.build(), okText, true,
                () -> runReplenishFlow(info, signDays));
    }

    /**
     * The chain runs in this order: the emitter from shareForReplenish waits for a platform or
     * continues at once, then a progress dialog opens on the main thread, then buildReplenishChain
     * does the requests. The observer closes the dialog and, on a non-null result, refreshes
     * everything. A RadishNotEnoughException opens the not-enough dialog, and any other error is
     * toasted.
     */
    private void runReplenishFlow(ReplenishSignInfo info, int signDays) {
        Single.create((SingleOnSubscribe<RsPlatformType>) (emitter) -> shareForReplenish(info, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess((platformType) -> showLoadingDialog(platformType))
                .flatMap((Function) (Function<RsPlatformType, SingleSource>) (platformType) -> buildReplenishChain(signDays, platformType))
                .compose(RxHelper.bindActivity(this))
                .subscribe(new DontWarnObserver() {
                    @Override
                    public void acceptThrowable(Object o, Throwable throwable) {
                        handleResult((SignInfo) o, throwable);
                    }

                    // result is the SignInfo from replenishSign. When it is null, the flow failed
                    // and throwable says why.
                    public void handleResult(SignInfo result, Throwable throwable) {
                        super.acceptThrowable(result, throwable);
                        // The progress opened in showLoadingDialog is closed first, so the success
                        // dialog or the error does not sit behind it.
                        getDialogManager().dismissDialog();
                        if (result != null) {
                            // A forced refresh, because the signed days and the replenish
                            // allowance have changed.
                            requestAll(true);
                            SupplementSignHelper.showSupplementSuccess(context, getDialogManager(), result.getPrizeName());
                        } else {
                            if (throwable instanceof RadishNotEnoughException) {
                                CoinDialogHelper.showBeanNotEnoughDialog(context, getDialogManager());
                            } else {
                                toast(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * For type 1 the Single succeeds only when a platform is tapped, with consumeShare true and
     * that platform. Closing the dialog without a tap emits nothing, so nothing further runs. For
     * any other type it succeeds at once with consumeShare false and no platform.
     */
    private void shareForReplenish(ReplenishSignInfo info, SingleEmitter emitter) throws Exception {
        if (info.getType() == 1) {
            ShareDialog shareDialog = new ShareDialog(context);
            // Share type 4 is also what the plain share button uses.
            shareDialog.setShareType(4);
            shareDialog.setListener(new ShareDialog.ShareDialogListener() {
                @Override
                public void onSharePlatformClick(Platform platform) {
                    RsPlatformType rsPlatformType = new RsPlatformType(true, platform);
                    emitter.onSuccess(rsPlatformType);
                }

                @Override
                public void onInAppSharingItemClick() {
                }
            });
            shareDialog.show();
        } else {
            emitter.onSuccess(new RsPlatformType(false, null));
        }
    }

    private void showLoadingDialog(RsPlatformType type) throws Exception {
        getDialogManager().showProgressWithFlag(context, true);
    }

    /**
     * Starts from an empty string. With consumeShare true it adds three steps: fetch the share
     * image, check that the URL is not empty, and share it to the chosen platform. It always ends
     * with the replenish request. For a non-share replenish the chain is just Single.just("")
     * followed by replenishSign.
     */
    private SingleSource buildReplenishChain(int signDays, RsPlatformType platformType) throws Exception {
        Single producer = Single.just("");
        if (platformType.isConsumeShare()) {
            producer = producer
                    .flatMap((Function<String, SingleSource>) this::requestShareImage)
                    .flatMap((Function<String, SingleSource>) SignInActivity::checkShareImage)
                    .flatMap((Function<String, SingleSource>) (imageUrl) -> shareImage(platformType, imageUrl));
        }
        return producer.flatMap((Function<String, SingleSource>) response -> requestReplenish(signDays, response));
    }

    /**
     * The incoming string is ignored. Type 1 with null extras is the same request that
     * onSharePlatformClick sends through the presenter.
     */
    private SingleSource requestShareImage(String s) throws Exception {
        return getMvpPresenter().getModel().getShareImage(1, null, null);
    }

    /**
     * Turns an empty URL into an error, so the failure reaches handleResult as a toast and the
     * replenish is never requested.
     */
    private static SingleSource checkShareImage(String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return Single.error(new Throwable("获取分享图片失败"));
        } else {
            return Single.just(url);
        }
    }

    private static SingleSource shareImage(RsPlatformType type, String imageUrl) throws Exception {
        return ShareModel.get().shareImageForSignIn(type.getPlatform(), imageUrl);
    }

    /**
     * The shared value is ignored, and only signDays reaches the server.
     */
    private SingleSource requestReplenish(int signDays, String url) throws Exception {
        return getMvpPresenter().getModel().replenishSign(signDays);
    }

    private void loadDrawNotice() {
        getMvpPresenter().loadDrawNotice();
    }

    /**
     * Shows the starting amount without animation and registers the comma and digit orders. Later
     * setText calls then roll each character upward over 300 ms.
     */
    private void initGoldPool() {
        rtvGoldPool.setText(MoneyUtils.formatAmountInteger(goldPoolAmount), false);
        rtvGoldPool.addCharOrder(",");
        rtvGoldPool.addCharOrder("0123456789");
        rtvGoldPool.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
        rtvGoldPool.setAnimationDuration(300L);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes a visible prize animation instead of leaving the screen.
        if (prizeAnimUiHelper.dismissIfVisible())
            return;
        super.onBackPressed();
    }

    @OnClick({R.id.tv_sign_in_op, R.id.cl_reward_anim_container, R.id.tv_activity_rule, R.id.tv_sign_in_normal_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_in_op: {
                // Nothing happens until the sign detail has loaded.
                if (signDetailInfo != null) {
                    // When getIsDrawGold is 1 the same button draws gold instead of signing. A day
                    // that is already signed does nothing here.
                    if (signDetailInfo.getIsDrawGold() == 1) {
                        drawGold();
                    } else {
                        if (!signDetailInfo.isSign()) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SIGN_IN_CLICK, "签到按钮-签到页");
                            getMvpPresenter().sign();
                        }
                    }
                }
                break;
            }
            case R.id.cl_reward_anim_container: {
                // Tapping the prize overlay hides it.
                clRewardAnimContainer.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_activity_rule: {
                new RuleDialog(this).show();
                break;
            }
            case R.id.tv_sign_in_normal_share: {
                // The plain share reports back to this activity through onSharePlatformClick.
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setShareType(4);
                shareDialog.setListener(this);
                shareDialog.show();
                break;
            }
        }
    }

    @Override
    public void signSuccess(long gold) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SIGN_SUCCESS, "签到成功-发现页");
        // Only a positive gold amount changes the pool and shows the toast. The detail is reloaded
        // in every case.
        if (gold > 0) {
            // If this comes before the first detail, firstLoad is still true and the pool is set
            // to gold instead of adding to it.
            addGoldPool((int) gold);
            toast("签到成功，奖金池已增加" + gold + "金币");
        }
        getMvpPresenter().loadSignDetail();
    }

    @Override
    public void signFail(String error) {
        // Throttles failure toasts to one per 2000 ms of uptime. If one is shown at T, a failure
        // at T+1500 is silent and one at T+2000 is shown.
        long now = SystemClock.uptimeMillis();
        if (now - lastFailToastTime >= 2000L) {
            lastFailToastTime = now;
            ToastUtils.show(error);
        }
    }

    @Override
    public void getSignDetailSuccess(SignDetailInfo info, boolean showSignSuccess) {
        signDetailInfo = info;
        if (info != null) {
            setRemindSwitchOn(info.getSignRemind());
            // First load: set the pool from the server. Later loads replace it only when
            // showSignSuccess is true, without animation. Otherwise the locally adjusted value
            // stays. For example, a first detail with showGoldNum 5000 shows 5000, and
            // signSuccess(20) then rolls it to 5020.
            if (firstLoad) {
                addGoldPool(signDetailInfo.getShowGoldNum());
            } else {
                if (showSignSuccess) {
                    setGoldPool(signDetailInfo.getShowGoldNum());
                }
            }
            // Cleared only after addGoldPool runs, so that the first value replaces the pool
            // without animation.
            firstLoad = false;
            updateSignButton(signDetailInfo);
            if (signDetailInfo.isSign()) {
                setAwardInfo(signDetailInfo.getShowText());
            }
            setSignDayText(signDetailInfo.getTotalDay(), signDetailInfo.getDrawGoldDate());
            // The panel may not exist yet. getRewardTotalNoticeSuccess passes the detail on when
            // it is created, so either order ends with both in place.
            if (rewardTotalNoticeAdapter != null) {
                rewardTotalNoticeAdapter.setSignDetail(signDetailInfo);
            }
            if (rewardListAdapter != null) {
                rewardListAdapter.setSignDaySelection(info.isSign(), info.getTodaySignDay());
                rewardListAdapter.setReplenishEnabled(info.isCanReplenishSign());
            }
        }
    }

    @Override
    public void getSignDetailFail(String error) {
        toast(error);
    }

    @Override
    public void drawSuccess(SignDrawInfo signDrawInfo) {
        dismissShareDialog();
        // The drawn gold leaves the pool, so it is added as a negative. With a pool of 5020 and
        // goldNum 3000 the counter rolls to 2020.
        long gold = 0L - signDrawInfo.getGoldNum();
        addGoldPool(gold);
        // The prize animation type is set before showPrize. This flow uses 4, and claiming the
        // cumulative reward uses 3.
        prizeAnimUiHelper.setType(4);
        prizeAnimUiHelper.showPrize(PrizeAnim.formatDrawGold(signDrawInfo));
        getMvpPresenter().loadSignDetail();
    }

    @Override
    public void drawFail(String msg) {
        dismissShareDialog();
        toast(msg);
    }

    @Override
    public void setRemindSuccess() {
        // The switch was turned off in onStateSwitched and is turned back on by either result, so
        // only one remind request runs at a time.
        switchSignInNotice.setEnabled(true);
    }

    @Override
    public void setRemindFail(String msg) {
        switchSignInNotice.setEnabled(true);
        toast(msg);
    }

    @Override
    public void getDrawNoticeSuccess(List<DrawNoticeInfo> drawNoticeInfoList) {
        // The horn shows only when the list has entries. The marquee is rebuilt and restarted on
        // each load.
        ivHorn.setVisibility(ListUtils.isEmpty(drawNoticeInfoList) ? View.GONE : View.VISIBLE);
        CarveUpResultAdapter adapter = new CarveUpResultAdapter(context, drawNoticeInfoList);
        bmvSignIn.setAdapter(adapter);
        bmvSignIn.start();
    }

    @Override
    public void getDrawNoticeFail(String msg) {
    }

    @Override
    public void getRewardTotalNoticeSuccess(List<RewardNoticeInfo> list) {
        // The panel adapter wraps the included layout. It is created once on the first load and
        // then reused.
        if (rewardTotalNoticeAdapter == null) {
            rewardTotalNoticeAdapter = new RewardTotalNoticeAdapter(mRewardTotal);
            rewardTotalNoticeAdapter.setOnRewardClickListener(this);
        }
        rewardTotalNoticeAdapter.setRewardList(list);
        if (signDetailInfo != null) {
            rewardTotalNoticeAdapter.setSignDetail(signDetailInfo);
        }
    }

    @Override
    public void getRewardTotalNoticeFail(String msg) {
    }

    @Override
    public void getRewardTodayNoticeSuccess(List<RewardNoticeInfo> rewardNoticeInfoList) {
        if (null != rewardListAdapter) {
            rewardListAdapter.setNewData(rewardNoticeInfoList);
            Log.e("测试", "getRewardTodayNoticeSuccess: "+new Gson().toJson(rewardNoticeInfoList) );
        }
    }

    @Override
    public void getRewardTodayNoticeFail(String msg) {

    }

    @Override
    public void getShareImageSuccess(String url) {
        dismissShareDialog();
        // Both an image URL and a platform chosen in onSharePlatformClick are needed. Otherwise
        // the share is dropped quietly.
        if (TextUtils.isEmpty(url) || sharePlatform == null) {
            return;
        }
        ShareModel.get().shareImageForSignIn(sharePlatform, url)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull String value) {
                        recordShare(value);
                    }

                    public void recordShare(String value) {
                        //上报转发状态
                        SignInModel model = new SignInModel();
                        model.signShare();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void getShareImageFail(String error) {
        dismissShareDialog();
    }

    @Override
    public void receiveTotalRewardSuccess(ReceiveTotalRewardInfo info) {
        dismissShareDialog();
        prizeAnimUiHelper.setType(3);
        prizeAnimUiHelper.showPrize(PrizeAnim.formatReceiveTotalRewardInfo(info));
        // Reloads only the cumulative list so the claimed tier changes state.
        getMvpPresenter().loadRewardTotalNotice();
    }

    @Override
    public void receiveTotalRewardFail(String error) {
        dismissShareDialog();
        toast(error);
    }

    private void setRemindSwitchOn(boolean on) {
        switchSignInNotice.setOn(on);
    }

    /**
     * The order of the cases matters. getIsDrawGold 2 and 1 come before the signed check, so a
     * signed day can still show the draw state. The last case does not set a text size, so it
     * keeps the last size that was set.
     */
    private void updateSignButton(SignDetailInfo info) {
        if (info.getIsDrawGold() == 2) {
            tvSignInOp.setBackgroundResource(R.drawable.bg_draw_gold);
            tvSignInOp.setText("本次瓜分获得" + info.getDrawGoldNum() + "金币");
            tvSignInOp.setTextSize(15);
            tvSignInOp.setEnabled(false);
            // Replaces the plain text just set with the two-color version of the same words.
            showDrawGoldButton(info.getDrawGoldNum());
        } else if (info.getIsDrawGold() == 1) {
            tvSignInOp.setBackgroundResource(R.drawable.icon_sign_draw_gold);
            tvSignInOp.setText(getString(R.string.label_draw_gold));
            tvSignInOp.setTextSize(18);
            tvSignInOp.setEnabled(true);
        } else if (info.isSign()) {
            tvSignInOp.setBackgroundResource(R.drawable.icon_sign_in_ed_status);
            tvSignInOp.setText(getString(R.string.status_today_has_sign_in));
            tvSignInOp.setTextSize(18);
            tvSignInOp.setEnabled(false);
        } else {
            tvSignInOp.setBackgroundResource(R.drawable.icon_sign_in_un_status);
            tvSignInOp.setText(getString(R.string.status_point_me_to_sign_in));
            tvSignInOp.setEnabled(true);
        }
    }

    private void showDrawGoldButton(long num) {
        tvSignInOp.setBackgroundResource(R.drawable.bg_draw_gold);
        String text = "本次瓜分获得" + num + "金币";
        SpannableString spannableString = new SpannableString(text);
        // The first span covers the fixed prefix and the second covers the amount and the unit.
        // Both offsets come from the prefix length, so changing the wording moves the colors with
        // it.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9B40FC")), 0, "本次瓜分获得".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3B6E")), "本次瓜分获得".length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSignInOp.setText(spannableString);
        tvSignInOp.setEnabled(false);
    }

    private void addGoldPool(long addAmount) {
        // While the first load is pending this replaces the pool, and afterwards it adds. The
        // counter animates only after the first load.
        if (firstLoad) {
            this.goldPoolAmount = addAmount;
        } else {
            this.goldPoolAmount += addAmount;
        }
        rtvGoldPool.setText(MoneyUtils.formatAmountInteger(goldPoolAmount), !firstLoad);
    }

    /**
     * Sets an absolute pool value without animation. It is used when the server sends a fresh
     * total after a sign.
     */
    private void setGoldPool(long amount) {
        this.goldPoolAmount = amount;
        rtvGoldPool.setText(MoneyUtils.formatAmountInteger(goldPoolAmount), false);
    }

    private void setAwardInfo(String info) {
        if (tvAwardInfo != null) {
            tvAwardInfo.setText("今日获得" + info);
        }
    }

    /**
     * 设置本轮累计签到天数
     */
    private void setSignDayText(int totalDays, String drawGoldDate) {
        // Three texts, chosen in order: exactly 28 days gives the qualification message, a usable
        // draw date gives the days plus the date, and anything else gives only the days. A date
        // that is null, empty or the literal string "null" counts as missing.
        SpannableString spannableString;
        if (totalDays == 28) {
            String totalDay = (totalDays + "天,");
            String totalText = "本轮累计已签到" + totalDay + "获得瓜分资格!";
            spannableString = new SpannableString(totalText);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), 0, "本轮累计已签到".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Everything after the fixed prefix, including the day count and the rest of the
            // sentence, takes the second color.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE3E53")), "本轮累计已签到".length(), totalText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else if (drawGoldDate != null && !TextUtils.isEmpty(drawGoldDate)  && !drawGoldDate.equals("null")) {
             //有瓜分日期的文案
            String totalDay = String.valueOf(totalDays);
            String totalText = "本轮累计已签到" + totalDay + "天 " + drawGoldDate + "瓜分";
            spannableString = new SpannableString(totalText);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), 0, "本轮累计已签到".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The spans walk the text in order: prefix, day count, the two characters after it,
            // the date, and the final two characters. For 12 days and a date 4 characters long,
            // the offsets are 0–7, 7–9, 9–11, 11–15 and 15–17, which is the full length of 17.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE3E53")), "本轮累计已签到".length(), "本轮累计已签到".length() + totalDay.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), "本轮累计已签到".length()+totalDay.length(), "本轮累计已签到".length()+totalDay.length()+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE3E53")), "本轮累计已签到".length()+totalDay.length()+2, "本轮累计已签到".length()+totalDay.length()+2+drawGoldDate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), "本轮累计已签到".length()+totalDay.length()+2+drawGoldDate.length(), "本轮累计已签到".length()+totalDay.length()+2+drawGoldDate.length()+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            String totalDay = String.valueOf(totalDays);
            String totalText = "本轮累计已签到" + totalDay + "天";
            spannableString = new SpannableString(totalText);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), 0, "本轮累计已签到".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE3E53")), "本轮累计已签到".length(), "本轮累计已签到".length() + totalDay.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The last span covers only the one-character unit after the count. For 12 days the
            // spans are 0–7, 7–9 and 9–10.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), "本轮累计已签到".length() + totalDay.length(), "本轮累计已签到".length() + totalDay.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvSignDay.setText(spannableString);
    }

    @Override
    public void onStateSwitched(boolean isOn) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SIGN_REMIND_SWITCH, "签到提醒开关" + isOn);
        // The switch is disabled until the remind callback comes back. remindSign takes no
        // argument, so the presenter decides the new state.
        switchSignInNotice.setEnabled(false);
        getMvpPresenter().remindSign();
    }

    @Override
    public void onSharePlatformClick(Platform platform) {
        // Keeps the platform for getShareImageSuccess, then opens the progress and requests the
        // share image.
        this.sharePlatform = platform;
        showShareDialog();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SIGN_SHARE_CLICK, "签到-分享");
        getMvpPresenter().loadShareImage(1, null, null);
    }

    @Override
    public void onInAppSharingItemClick() {

    }

    /**
     * The progress cannot be cancelled, so it closes only through dismissShareDialog in one of the
     * result callbacks.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new DialogManager(this);
        }
        shareDialog.setCancelable(false);
        shareDialog.showProgressDefault(this);
    }

    private void dismissShareDialog() {
        // Guarded, so the callbacks can call it even when no progress is showing.
        if (shareDialog != null && shareDialog.isDialogShowing()) {
            shareDialog.dismissDialog();
        }
    }

    @Override
    public void getRewardTotal(long totalRewardMoney) {
        showShareDialog();
        pendingRewardTotal = totalRewardMoney;
        getMvpPresenter().claimTotalReward(pendingRewardTotal);
    }

    @Override
    public void drawGold() {
        if (signDetailInfo == null) {
            return;
        }
        if (signDetailInfo.getIsDrawGold() == 1) {
            CertificationChecker checker = new CertificationChecker(this, new CertificationChecker.CertificationCallback() {
                @Override
                public void onPassed() {
                    showShareDialog();
                    getMvpPresenter().drawSign();
                }
            });
            checker.checkCertification(true);
        }
    }
}
