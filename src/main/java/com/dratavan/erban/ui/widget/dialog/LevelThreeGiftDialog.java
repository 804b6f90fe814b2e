/*
 * Shows a level-three all-server gift banner at the top of the screen that dismisses itself after
 * a stay time. When the sender attached a message, the message scrolls across the full screen
 * width. onCreate builds a fixed-height transparent window and records the screen width. Only when
 * data is present does it wire the buttons, start the dismiss timer and register startMarquee to
 * run on show. The marquee and the timer both use notifyStaySecond, so the text finishes crossing
 * as the banner closes, and onDetachedFromWindow disposes the timer.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.databinding.DialogGiftAllServiceLevelThreeBinding;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class LevelThreeGiftDialog extends BaseGiftDialog {
    private DialogGiftAllServiceLevelThreeBinding binding;
    /**
     * Display width in pixels, read in onCreate; the marquee uses it as both its starting x and
     * part of its travel distance.
     */
    private float screenWidth;
    private Disposable dismissTimer;

    public LevelThreeGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, R.style.FullScreenDialog, dataBean);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; this class inflates its own layout instead of the base
        // one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_three, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(contentView);
        Window window = getWindow();
        Point point = new Point();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = this.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.all_service_three_dialog_height);
            lp.dimAmount = 0.0f; //设置背景不变暗
            lp.gravity = Gravity.TOP;
            lp.x = 0;
            lp.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            window.setAttributes(lp);
            // This level fades in and out, where levels one and two use anim_left.
            window.setWindowAnimations(R.style.anim_fade);
            // getSize fills point with the display size in pixels; only the width is kept.
            window.getWindowManager().getDefaultDisplay().getSize(point);
            screenWidth = point.x;
        }

        if (dataBean != null) {
            // Buttons are wired only inside this block, so without data neither button responds.
            binding.closeButton.setOnClickListener(v -> onCloseClick(v));
            binding.watchButton.setOnClickListener(this::onWatchClick);
            // The sender's stay time is doubled in place, and both the timer and the marquee
            // duration use the doubled value.
            if (dataBean.getSendUserUid() == AuthModel.get().getCurrentUid()) {
                dataBean.setNotifyStaySecond(dataBean.getNotifyStaySecond() * 2);
            }
            dismissTimer = Observable.timer((long) dataBean.getNotifyStaySecond(), TimeUnit.SECONDS)
                    .subscribe(this::dismissAfterDelay);
            binding.setData(dataBean);
            // Deferred until the dialog is shown, so the scroll starts when the banner appears and
            // uses the message view's width at that moment.
            setOnShowListener(this::startMarquee);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        if (dismissTimer != null) {
            dismissTimer.dispose();
            dismissTimer = null;
        }
        super.onDetachedFromWindow();
    }

    private void onWatchClick(View view) {
        if (dataBean.getRoomUid() == AccountUtils.str2long(InitialModel.get().getPublicChatHallUid())) {
            PublicChatHallHomeActivity.openPublicChatHallPage(getContext());
        } else {
            AVRoomActivity.start(getContext(), dataBean.getRoomUid());
        }
        StatisticManager.Instance()
                .onEvent(StatisticsProtocol.Event.FULL_GIFT_WATCHING, "全服礼物-前往围观计数");
    }

    private void dismissAfterDelay(Long aLong) throws Exception {
        dismiss();
    }

    private void startMarquee(DialogInterface dialogInterface) {
        // The message scrolls only when sending was flagged and its text is not empty; otherwise
        // the view is removed from the layout.
        if (dataBean.isSendMsg() && !Objects.equals(dataBean.getMsg(), "")) {
            // Starting x at the screen width puts the text just past the right edge. Moving it
            // left by the screen width plus its own width carries its right edge past x 0. For
            // example, on a 1080px screen with a 400px message and an 8 second stay, it moves
            // 1480px at a steady 185px per second.
            binding.giftMessage.setX(screenWidth);
            binding.giftMessage.animate().translationXBy(-(screenWidth + binding.giftMessage.getWidth())).setDuration((long) dataBean.getNotifyStaySecond() * 1000L).setInterpolator(new LinearInterpolator()).start();
        } else {
            binding.giftMessage.setVisibility(View.GONE);
        }

    }
}
