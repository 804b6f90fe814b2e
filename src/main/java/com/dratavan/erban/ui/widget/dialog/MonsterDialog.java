/*
 * Shows a top-of-screen banner for a monster event described by a MonsterProtocol.DataBean, with a
 * mm:ss countdown to the monster's appearance spread over four digit views. onCreate binds the
 * layout and picks how many ticks the banner may stay. It then starts the CountDownTimer and any
 * status-based auto-dismiss before setting up the window. Taps on the image or message open an
 * intro page, the monster's room or the monster page, depending on the seconds left and the
 * status. Cancelling or dismissing stops the timer.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.databinding.MonsterDialogBinding;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_library.utils.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * <p> 怪兽降临 </p>
 */
public class MonsterDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Formats milliseconds as minutes and seconds; the UTC zone set in onCreate keeps the local
     * offset out, so 75000 ms reads "01:15".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    private CountDownTimer countDownTimer;
    private MonsterDialogBinding binding;
    private MonsterProtocol.DataBean monsterData;
    /**
     * Tick budget that can close the banner before the countdown ends; each onTick lowers it by
     * one, and the dialog dismisses when it reaches zero.
     */
    private long remainingSeconds;

    public MonsterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MonsterDialog(Context context, MonsterProtocol.DataBean monsterData) {
        this(context, 0);
        // onCreate and onClick both read monsterData, so the dialog must be built through this
        // constructor with non-null data.
        this.monsterData = monsterData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_monster, null);
        setContentView(view.getRootView());
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        binding = DataBindingUtil.bind(view);
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.bgImage.setOnClickListener(this);
        binding.notifyText.setOnClickListener(this);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        long duration = monsterData.getBeforeAppearSeconds();
        long millisInFuture = duration * 1000;
        // With no seconds left there is nothing to count, so the digits are hidden but keep their
        // space in the layout.
        if (millisInFuture == 0) binding.countdownLayout.setVisibility(View.INVISIBLE);
        // Picks the tick budget. 40 s left gives 30, and 20 s left gives 20 − 15 = 5. 10 s left
        // gives 15, in which case the timer's own onFinish at 10 s closes the banner first.
        if (duration >= 30) {
            remainingSeconds = 30;
        } else if (duration < 30 && duration > 15) {
            remainingSeconds = duration - 15;
        } else if (duration <= 15) {
            remainingSeconds = 15;
        }

        // Status 3 and 4 add a fixed lifetime of 30 s and 10 s, posted on the root view; whichever
        // comes first of this, the tick budget or onFinish closes the dialog.
        if (monsterData.getMonsterStatus() == 3) {
            // 倒计时 30秒 自动消失
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 30 * 1000);
        } else if (monsterData.getMonsterStatus() == 4) {
            // 倒计时 10秒 自动消失
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 10 * 1000);
        }

        countDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long l) {
                Log.e("MonsterDialog", "onTick() called with: millisUntilFinished = [" + l + "]");
                remainingSeconds--;
                // Cancelling before dismissing stops further ticks once the budget is spent.
                if (remainingSeconds == 0) {
                    cancelTimer();
                    dismiss();
                }

                // The formatted string is always five characters in the form mm:ss, so indexes 0,
                // 1, 3 and 4 are the four digits and index 2 is the colon.
                String time = timeFormat.format(l);
                binding.minuteTensText.setText(time.substring(0, 1));
                binding.minuteOnesText.setText(time.substring(1, 2));
                binding.secondTensText.setText(time.substring(3, 4));
                binding.secondOnesText.setText(time.substring(4, 5));

            }

            @Override
            public void onFinish() {
                // onFinish does not receive a final zero-millisecond tick, so the digits are set
                // to 0 explicitly before closing.
                binding.minuteTensText.setText("0");
                binding.minuteOnesText.setText("0");
                binding.secondTensText.setText("0");
                binding.secondOnesText.setText("0");
                dismiss();
            }
        }.start();


        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0f;
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = DensityUtils.dip2px(getContext(), 15);
            // The same NOT_FOCUSABLE plus NOT_TOUCH_MODAL pairing lets touches outside the banner
            // reach the screen behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_left);
        }

        if (monsterData != null) {
            binding.setMonsterData(monsterData);
        }

        // Both paths stop the timer, so no tick runs against a closed dialog.
        setOnCancelListener(this::onCancelled);
        setOnDismissListener(this::onDismissed);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCancelled(DialogInterface dialogInterface) {
        cancelTimer();
    }

    private void onDismissed(DialogInterface dialogInterface) {
        cancelTimer();
    }

    /**
     * Public so the owner can stop the countdown without closing the dialog; calling it again on a
     * stopped timer has no further effect.
     */
    public void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_bg:
            case R.id.tv_msg:
                // Uses the same thresholds as the tick budget: 15 s or fewer left opens the
                // appearance room directly, and anything more opens the intro page.
                long duration = monsterData.getBeforeAppearSeconds();
                if (duration >= 30) {
                    CommonWebViewActivity.start(getContext(), UriProvider.IM_SERVER_URL + "/modules/monster/intro.html");
                } else if (duration < 30 && duration > 15) {
                    CommonWebViewActivity.start(getContext(), UriProvider.IM_SERVER_URL + "/modules/monster/intro.html");
                } else if (duration <= 15) {
                    AVRoomActivity.start(getContext(), monsterData.getAppearRoomUid());
                }

                // Status 3 also opens the monster page for this monsterId, after whichever page
                // was chosen above.
                if (monsterData.getMonsterStatus() == 3) {
                    CommonWebViewActivity.start(getContext(), UriProvider.IM_SERVER_URL + "/modules/monster/index.html?monsterId=" + monsterData.getMonsterId());
                }
                break;
        }
    }
}
