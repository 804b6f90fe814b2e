/*
 * Shows a level-two all-server gift banner at the top of the screen that slides in and dismisses
 * itself after a stay time, scrolling the sender's message across the screen when one was sent.
 * onCreate builds a fixed-height transparent window and records the screen width. When data is
 * present it wires the go button, doubles the stay for the sender, starts the dismiss timer and
 * registers startMarquee to run on show. The close button is wired in every case.
 * onDetachedFromWindow disposes the timer so a closed banner is not dismissed again.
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
import com.dratavan.erban.databinding.GiftDialogFourBinding;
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

public class LevelTwoGiftDialog extends BaseGiftDialog {

    private GiftDialogFourBinding binding;
    /**
     * Display width in pixels, read in onCreate and used as the marquee's starting x and part of
     * its travel distance.
     */
    private float screenWidth;
    private Disposable dismissTimer;

    public LevelTwoGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, R.style.FullScreenDialog, dataBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; this class inflates its own layout instead of the base
        // one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_two, null);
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
                    .getDimensionPixelOffset(R.dimen.all_service_two_dialog_height);
            lp.dimAmount = 0.0f; //设置背景不变暗
            lp.gravity = Gravity.TOP;
            lp.x = 0;
            lp.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_left);
            // getSize fills point with the display size in pixels; only the width is kept.
            window.getWindowManager().getDefaultDisplay().getSize(point);
            screenWidth = point.x;
        }

        if (dataBean != null) {
            // Only the go button depends on data; the close button is wired below in every case.
            binding.goButton.setOnClickListener(this::onWatchClick);
            // The sender's stay time is doubled in place; for example, 4 seconds becomes 8 for
            // both the timer and the marquee.
            if (dataBean.getSendUserUid() == AuthModel.get().getCurrentUid()) {
                dataBean.setNotifyStaySecond(dataBean.getNotifyStaySecond() * 2);
            }
            // Emits once after the stay time and dismisses the dialog, unless onDetachedFromWindow
            // disposes it first.
            dismissTimer = Observable.timer((long) dataBean.getNotifyStaySecond(), TimeUnit.SECONDS)
                    .subscribe(this::dismissAfterDelay);
            binding.setData(dataBean);
            // Deferred until the dialog is shown, so the scroll starts when the banner appears and
            // uses the message view's width at that moment.
            setOnShowListener(this::startMarquee);
        }

        binding.closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onWatchClick(View view) {
        // The room uid is compared with the public chat hall uid from the initial config,
        // converted to a long. A match opens the chat hall page; any other uid opens that room.
        if (dataBean.getRoomUid() == AccountUtils.str2long(InitialModel.get().getPublicChatHallUid())) {
            PublicChatHallHomeActivity.openPublicChatHallPage(getContext());
        } else {
            AVRoomActivity.start(getContext(), dataBean.getRoomUid());
        }
        StatisticManager.Instance()
                .onEvent(StatisticsProtocol.Event.FULL_GIFT_WATCHING, "全服礼物-前往围观计数");
    }

    /**
     * The tick value is ignored; the signature only has to match RxJava's Consumer<Long>.
     */
    private void dismissAfterDelay(Long aLong) throws Exception {
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposing cancels a pending timer so its dismiss never runs after the window is gone.
        if (dismissTimer != null) {
            dismissTimer.dispose();
            dismissTimer = null;
        }
        super.onDetachedFromWindow();
    }

    private void startMarquee(DialogInterface dialogInterface) {
        // The message scrolls only when sending was flagged and its text is not empty; otherwise
        // the view is removed from the layout.
        if (dataBean.isSendMsg() && !Objects.equals(dataBean.getMsg(), "")) {
            // Example: on a 720px screen with a 300px message and a 6 second stay, the text starts
            // at x 720 and moves left 1020px at a steady 170px per second until it is fully off
            // the left edge.
            binding.giftMessage.setX(screenWidth);
            // Here the multiplication by 1000 happens before the cast to long, so the milliseconds
            // come from the full stay value.
            binding.giftMessage.animate().translationXBy(-(screenWidth + binding.giftMessage.getWidth())).setDuration((long) (dataBean.getNotifyStaySecond() * 1000)).setInterpolator(new LinearInterpolator()).start();
        } else {
            binding.giftMessage.setVisibility(View.GONE);
        }

    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
