/*
 * Shows a level-one all-server gift banner across the top of the screen and closes it on its own
 * after the notice's stay time. onCreate builds the window, doubles the stay time when the current
 * user sent the gift, starts an RxJava timer that dismisses the dialog, and binds the data. The
 * close button dismisses at once, the go button opens the room named in the notice, and
 * onDetachedFromWindow disposes the timer so its callback cannot run after the dialog is gone.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.databinding.GiftDialogTwoBinding;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LevelOneGiftDialog extends BaseGiftDialog {


    private GiftDialogTwoBinding binding;

    private Disposable timerDisposable;

    public LevelOneGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, R.style.FullScreenDialog, dataBean);
        // Marks this banner as level one for any code that reads the inherited level field.
        level = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features have to be requested before
        // content is added; this class inflates its own layout instead of the base one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_one, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = this.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.all_service_one_dialog_height);  //这里把弹框的宽高定死
            lp.dimAmount = 0.0f; //设置背景不变暗
            lp.gravity = Gravity.TOP;
            lp.x = 0;
            lp.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_left);
        }


        if (dataBean != null) {
            // The sender sees the banner twice as long, so a stay of 5 seconds becomes 10. The
            // doubled value is written back into dataBean, so anything else holding the same
            // object also sees it.
            if (dataBean.getSendUserUid() == AuthModel.get().getCurrentUid()) {
                dataBean.setNotifyStaySecond(dataBean.getNotifyStaySecond() * 2);
            }
            // Observable.timer emits a single tick after the stay time, and that tick triggers
            // dismissAfterDelay.
            timerDisposable = Observable.timer((long) dataBean.getNotifyStaySecond(), TimeUnit.SECONDS)
                    .subscribe(this::dismissAfterDelay);
            binding.setData(dataBean);
        }

        // Both buttons are wired whether or not data was supplied.
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.goButton.setOnClickListener(this::onWatchClick);

    }

    /**
     * The tick value is ignored; the signature only has to match RxJava's Consumer<Long>.
     */
    private void dismissAfterDelay(Long aLong) throws Exception {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposing cancels a pending timer, so a banner that was closed early does not get
        // another dismiss later.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    private void onWatchClick(View view) {
        // The room uid is compared with the public chat hall uid from the initial config,
        // converted to a long. A match opens the chat hall page; any other uid opens that room.
        if (dataBean.getRoomUid() == AccountUtils.str2long(InitialModel.get().getPublicChatHallUid())) {
            PublicChatHallHomeActivity.openPublicChatHallPage(getContext());
        } else {
            AVRoomActivity.start(getContext(), dataBean.getRoomUid());
        }
        // Each tap logs one watch event, whichever page it opened.
        StatisticManager.Instance()
                .onEvent(StatisticsProtocol.Event.FULL_GIFT_WATCHING, "全服礼物-前往围观计数");
    }

}
