/*
 * Drives a reward popup: init binds the views inside a root view and picks tips mode or share mode
 * from type, and showPrize fills in and reveals the popup. The prize image animates first and its
 * background follows 200 ms later; tapping the root hides the popup again. In share mode the share
 * button opens a platform picker, and picking a platform requests a share image, shares it and
 * reports the share, with a progress dialog over the requests. The share path reads the stored
 * PrizeAnim, so init must run before anything else and sharing only works between showPrize and a
 * reset.
 */
package com.dratavan.erban.radish.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.task.bean.PrizeAnim;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

/**
 * 特效视图的辅助类。
 */

public class PrizeAnimUiHelper {

    ImageView ivRewardBg;

    ImageView ivRewardContent;

    TextView tvDetailPrizeName;

    TextView tvLabelNum;

    TextView tvDetailPrizeNumber;

    LinearLayout llPrizeAndNum;

    TextView tvDetailTips;

    TextView tvDetailShare;

    private Context context;

    private View rootView;

    /**
     * Mode chosen by the caller: 1 shows the tips text instead of the share button, 3 logs a
     * statistics event when a platform is picked, and 4 makes fetchShareImage request image type 3
     * instead of 2.
     */
    private int type;

    /**
     * Set by showPrize and cleared by reset; showShareDialog does nothing while it is null.
     */
    private PrizeAnim prizeAnim;

    private DialogManager loadingDialog;


    private AnimatorSet bgAnimator;
    private AnimatorSet contentAnimator;

    /**
     * Binding comes first because the visibility setup below uses tvDetailTips and tvDetailShare.
     * A null dialogManager is replaced by a new DialogManager, so the share path always has a
     * progress dialog. The choice between tips and share button is made only here, not again in
     * setType.
     */
    public void init(Context context, View rootView, int type, DialogManager dialogManager) {
        this.context = context;
        ButterKnife.bind(this, rootView);
        this.rootView = rootView;
        this.rootView.setOnClickListener(this::onRootClick);
        this.type = type;
        this.loadingDialog = dialogManager == null ? new DialogManager(context) : dialogManager;
        this.rootView.setVisibility(View.GONE);
        if (this.type == 1) {
            tvDetailTips.setVisibility(View.VISIBLE);
            tvDetailShare.setVisibility(View.GONE);
        } else {
            tvDetailTips.setVisibility(View.GONE);
            tvDetailShare.setVisibility(View.VISIBLE);
            tvDetailShare.setOnClickListener(v -> showShareDialog(context, v));
        }
    }

    private void onRootClick(View view) {
        reset();
    }

    /**
     * Clearing prizeAnim as well as hiding turns later share taps into no-ops until the next
     * showPrize.
     */
    private void reset() {
        rootView.setVisibility(View.GONE);
        prizeAnim = null;
    }

    private void showShareDialog(Context context, View v) {
        if (prizeAnim == null)
            return;
        // For example, 7 sign days gives "7天". Both values are captured now, so a reset while the
        // dialog is open does not change what gets shared.
        String signDays = String.valueOf(prizeAnim.getSignDays()) + "天";
        String prize = prizeAnim.getPrizeName();
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setType(4);
        shareDialog.setShareDialogListener(new ShareDialog.ShareDialogListener() {
            @Override
            public void onInAppSharingItemClick() {

            }

            @Override
            public void onSharePlatformClick(Platform platform) {
                if (type == 2) {

                } else if (type == 3) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SIGN_REWARD_SHARE_CLICK,
                            "累计奖励-分享");
                }
                fetchShareImage(platform, signDays, prize);

            }
        });
        shareDialog.show();
    }

    /**
     * A non-empty picture URL is loaded asynchronously and bound to the context, so the image and
     * its animation appear only after loading. An empty URL shows the local gold icon at once. The
     * text is filled right away in both cases.
     */
    public void showPrize(PrizeAnim prizeAnim) {
        if (prizeAnim == null)
            return;
        this.prizeAnim = prizeAnim;
        rootView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(prizeAnim.getPrizePic())) {
            ImageLoader.loadDrawable(context, prizeAnim.getPrizePic())
                    //绑定生命周期，activity销毁后不再显示。
                    .compose(RxHelper.bindContext(context))
                    .subscribe(new BeanObserver<Drawable>() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            showRewardImage(drawable);
                        }

                        @Override
                        public void onErrorMsg(String errorMsg) {

                        }
                    });
        } else {
            showRewardImage(ivRewardContent.getContext().getResources().getDrawable(R.drawable.icon_draw_gold));
        }
        tvDetailPrizeName.setText(prizeAnim.getPrizeName());
        tvLabelNum.setVisibility(View.GONE);
        tvDetailPrizeNumber.setVisibility(View.GONE);
        if (type == 1) {
            tvDetailTips.setText(prizeAnim.getTips());
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    private void showRewardImage(Drawable drawable) {
        ivRewardBg.setImageResource(R.drawable.icon_reward_bg);
        ivRewardContent.setImageDrawable(drawable);
        playContentAnimation(ivRewardContent);
        //背景延迟200毫秒后再显示并播放动画。
        ivRewardBg.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the background's layout space. The timer fires on the
        // main thread and is bound to the context.
        Single.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(RxHelper.bindContext(context))
                .subscribe(this::onDelayElapsed);
    }

    private void onDelayElapsed(Long aLong) throws Exception {
        playBgAnimation(ivRewardBg);
        ivRewardBg.setVisibility(View.VISIBLE);
    }

    /**
     * The outer set has no duration, so alpha keeps its own 200 ms while the inner set gives both
     * scales 640 ms. All of them start together: the image is fully opaque at 200 ms while it
     * still grows past 1.15, then settles to 1.0 by 640 ms. The decelerating interpolator on the
     * outer set applies to every child.
     */
    private void playContentAnimation(View target) {
        //200毫秒
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).setDuration(200);
        //640毫秒。
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0, 1.15f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0, 1.15f, 1.0f);
        AnimatorSet as = new AnimatorSet();
        as.play(scaleX).with(scaleY);
        as.setDuration(640);

        contentAnimator = new AnimatorSet();
        contentAnimator.play(alpha).with(as);
        contentAnimator.setInterpolator(new DecelerateInterpolator());
        contentAnimator.start();


    }


    /**
     * Scale runs 0 → 1.1 → 1.0 while alpha rises from 0.4, and the set's 720 ms duration and
     * decelerating interpolator are applied to each child.
     */
    private void playBgAnimation(View target) {
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0, 1.1f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0, 1.1f, 1.0f);
        //淡入
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0.4f, 1f).setDuration(120);
        bgAnimator = new AnimatorSet();
        bgAnimator.play(scaleX).with(scaleY).with(alpha);
        bgAnimator.setDuration(720);
        bgAnimator.setInterpolator(new DecelerateInterpolator());
        bgAnimator.start();
    }

    /**
     * Returns true only when it actually hid the popup; unlike a root tap, it leaves prizeAnim
     * set.
     */
    public boolean dismissIfVisible() {
        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void cancelAnimations() {
        if (null != contentAnimator) {
            contentAnimator.cancel();
        }
        if (null != bgAnimator) {
            bgAnimator.cancel();
        }
    }

    /**
     * The local type shadows the field: helper type 4 requests image type 3, and any other type
     * requests 2. The progress dialog is dismissed here only on failure. On success, the returned
     * string is passed on as the image path, and shareImage closes the dialog.
     */
    private void fetchShareImage(Platform platform, String days, String prize) {
        int type;
        if (this.type == 4) {
            type = 3;
        } else {
            type = 2;
        }
        loadingDialog.showProgressCancelable(context, "", true);
        new SignInModel().getShareImage(type, days, prize)
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onErrorMsg(String errorMsg) {
                        ToastUtils.show(errorMsg);
                        loadingDialog.dismissDialog();
                    }

                    @Override
                    public void onSuccess(String p1) {
                        shareImage(platform, p1);
                    }
                });
    }

    /**
     * Either outcome closes the progress dialog; only a successful share calls signShare.
     */
    private void shareImage(Platform platform, String imagePath) {
        ShareModel.get().shareImageForSignIn(platform, imagePath)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String path) {
                        loadingDialog.dismissDialog();
                        new SignInModel().signShare();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismissDialog();
                    }
                });
    }
}
