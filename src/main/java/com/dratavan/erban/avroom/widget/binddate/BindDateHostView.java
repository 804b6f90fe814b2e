/*
 * Renders the host seat (mic position 0) of a bind-date room, with its avatar, nickname, mute
 * icon, charm value, a per-seat countdown and a room-flow countdown with a plus-time button.
 * refreshHostMic reads position 0 from AvRoomDataManager and hands off to startMicroCountDown,
 * updatePlusTimeButton and updateCharmView. updateFlow drives updateBindDateState and the
 * procedure strip. Clicks are forwarded to the two listener interfaces with seat 0. Timers, the
 * halo subscription and the LiveData observers are kept in fields so reset can release them; reset
 * also nulls context and procedureView.
 */
package com.dratavan.erban.avroom.widget.binddate;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.MicActionCallback;
import com.dratavan.erban.avroom.adapter.MicEventListener;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.face.FaceAnimationFactory;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.binddate.BindDateRoomModel;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateRoomFlowTimeInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueFormat;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import io.reactivex.disposables.Disposable;

/**
 * 主持人麦位的View
 *
 */
public class BindDateHostView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView microCountDownView;
    private CircleImageView avatarView;
    private ImageView upImageView;
    private TextView countDownTextView;
    private TextView nickView;
    private ImageView haloView;
    private View microLayout;
    private ImageView muteImageView;

    // 显示礼物价值
    private TextView charmValueView;
    private ImageView charmIconView;
    private View charmLayout;

    private MicEventListener microItemClickListener;
    private MicActionCallback bindDateMicroItemClickListener;

    /**
     * Kept so that a restarted or stopped flow can cancel the previous timer. It is cancelled in
     * updateBindDateState(false) and in reset.
     */
    private CountDownTimer flowCountDownTimer; // 房间流程计时器
    /**
     * Replaced on every refreshHostMic that finds an occupied seat. It is cancelled when the seat
     * empties and in reset.
     */
    private CountDownTimer microCountDownTimer; // 麦位限时计时器

    private Button plusTimeButton; // 加时按钮

    /**
     * Holds the latest glow subscription, which reset disposes.
     */
    private Disposable haloDisposable;

    private FlowView procedureView;

    /**
     * Together with flowTime, this remembers the last flow that was started, so startFlowCountDown
     * can skip an identical repeat. Zero means no flow is running.
     */
    private long flowStartTime; // 房间流程开始时间戳
    private long flowTime; // 房间流程时间（秒）

    /**
     * The last GiftValueData that had observers attached. observeForever has no lifecycle, so
     * reset must remove them through this reference.
     */
    private GiftValueData observedGiftValueData;

    /**
     * Both constructors run initView, so the layout is inflated before any setter or update call.
     */
    public BindDateHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BindDateHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setOnMicroItemClickListener(MicEventListener microItemClickListener) {
        this.microItemClickListener = microItemClickListener;
    }

    public void setOnBindDateMicroItemClickListener(MicActionCallback
                                                            microItemClickListener) {
        this.bindDateMicroItemClickListener = microItemClickListener;
    }

    /**
     * Inflates layout_binddate_host into this LinearLayout and binds its children. Every later
     * method assumes these fields are non-null.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_binddate_host, this);
        microLayout = findViewById(R.id.micro_layout);
        haloView = findViewById(R.id.iv_halo);
        upImageView = findViewById(R.id.up_image);
        muteImageView = findViewById(R.id.mute_image);
        avatarView = findViewById(R.id.avatar);
        nickView = findViewById(R.id.nick);

        avatarView.setOnClickListener(this);
        upImageView.setOnClickListener(this);

        //魅力值
        charmValueView = findViewById(R.id.tv_charm_value);
        charmIconView = findViewById(R.id.iv_charm_icon);
        charmLayout = findViewById(R.id.ll_charm_click);
        charmLayout.setOnClickListener(this);

        // 加时按钮
        plusTimeButton = findViewById(R.id.btn_host_plus_time);
        plusTimeButton.setOnClickListener(this);
        countDownTextView = findViewById(R.id.tv_host_countdown);

        // 流程
        procedureView = findViewById(R.id.procedure_view);
        // updateFlow later selects index flow - 2 among these step labels.
        procedureView.setTexts(BindDateRoomModel.BIND_DATE_PROCEDURE);

        // 麦位计时
        microCountDownView = findViewById(R.id.tv_count_down);
    }

    @Override
    public void onClick(View v) {
        // Every branch passes seat 0, the host position. A null listener makes the click do
        // nothing.
        switch (v.getId()) {
            case R.id.avatar:
                if (microItemClickListener != null) {
                    microItemClickListener.onMicOpened(0);
                }
                break;
            case R.id.btn_host_plus_time://加时
                if (bindDateMicroItemClickListener != null) {
                    bindDateMicroItemClickListener.onClear();
                }
                break;
            case R.id.ll_charm_click://魅力值
                if (microItemClickListener != null) {
                    microItemClickListener.onMicUnlocked(0);
                }
                break;
            case R.id.up_image:// 上麦
                if (microItemClickListener != null) {
                    microItemClickListener.onMicClosed(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新绑定流程状态
     *
     * @param isStart            是否正常开始
     * @param flowStartTimeStamp 开始时间戳
     * @param flowDuration       流程持续时间，秒
     */
    private void updateBindDateState(boolean isStart, long flowStartTimeStamp, long flowDuration) {
        // false stops the timer and zeroes flowStartTime and flowTime. That way a later start with
        // the same values is not swallowed by the duplicate check in startFlowCountDown.
        if (isStart) {
            startFlowCountDown(flowStartTimeStamp, flowDuration);
        } else {
            if (flowCountDownTimer != null) {
                flowCountDownTimer.cancel();
                flowCountDownTimer = null;
            }
            flowStartTime = 0L;
            flowTime = 0L;
            countDownTextView.setVisibility(GONE);
        }

        // Visible only while a flow is started, and only for the bind-date host or the room owner.
        // updatePlusTimeButton writes the same button with a different rule, and the last call
        // wins.
        long currentUid = AuthModel.get().getCurrentUid();
        plusTimeButton.setVisibility(isStart
                && (AvRoomDataManager.get().isBindDateHost(currentUid) || AvRoomDataManager.get().isRoomOwner(currentUid))
                ? VISIBLE : GONE);
    }

    /**
     * 开始房间流程进度
     *
     * @param startTimeStamp  开始时间戳，毫秒
     * @param durationSeconds 进程持续的时间，秒
     */
    private void startFlowCountDown(long startTimeStamp, long durationSeconds) {
        // Non-positive values return early, leaving any running timer and the countdown text as
        // they were.
        if (startTimeStamp <= 0 || durationSeconds <= 0) {
            return;
        }

        // A repeated push of the same start time and duration keeps the running timer instead of
        // restarting it.
        if (startTimeStamp == flowStartTime && flowTime == durationSeconds) {
            return;
        }

        // 将开始时间存起来，在重连机制中需要比较
        flowStartTime = startTimeStamp;
        // 将房间流程时间存起来，在重连机制中需要比较
        flowTime = durationSeconds;

        // Example: a flow that started 10,000 ms ago with 300 s has duration 300,000 and
        // currentDuration 10,000. The timer then runs for 290,000 ms, ticking each second.
        long duration = durationSeconds * 1000; // 得到毫秒
        long currentDuration = System.currentTimeMillis() - startTimeStamp;

        if (flowCountDownTimer != null) {
            flowCountDownTimer.cancel();
        }

        countDownTextView.setVisibility(VISIBLE);
        // If the flow has already run out, the timeout text is shown straight away and no new
        // timer is created.
        if (currentDuration < duration) {
            flowCountDownTimer = new CountDownTimer(duration - currentDuration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // context is null after reset, so ticks that arrive then change nothing.
                    if (context == null) {
                        return;
                    }
                    int seconds = (int) (millisUntilFinished / 1000);
                    // Up to 1000 seconds the plain-seconds string resource is used. Example:
                    // 290,000 ms gives 290 seconds, so the resource is shown, while 1,200,000 ms
                    // gives 1200 seconds, so formatLongCountDown is used.
                    if (seconds <= 1000) {
                        countDownTextView.setText(context.getResources()
                                .getString(R.string.bd_countdown_text, seconds));
                    } else {
                        countDownTextView.setText("倒计时：" + TimeFormatUtils.formatLongCountDown(millisUntilFinished));
                    }
                }

                @Override
                public void onFinish() {
                    if (context == null) {
                        return;
                    }
                    countDownTextView.setText(context.getResources().getString(R.string.bd_countdown_timeout));
                }
            };
            flowCountDownTimer.start();
        } else {
            countDownTextView.setText(context.getResources().getString(R.string.bd_countdown_timeout));
        }
    }

    /**
     * 更新绑定流程
     */
    public void updateFlow(BindDateRoomFlowTimeInfo info) {
        // A null info leaves the view unchanged.
        if(null == info) {
            return;
        }
        int index = info.getFlow();
        // Flow 1 stops the countdown and clears the strip. Flows 2 to 5 map to strip indexes 0 to
        // 3. Any other value changes nothing.
        switch (index) {
            case 1:
                updateBindDateState(false, -1, -1);
                procedureView.disableAll();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                updateBindDateState(true, info.getStartTime(), info.getTime());
                procedureView.setSelectedIndex(index - 2);
                break;
        }
    }

    public void refreshHostMic() {
        // With no queue entry for seat 0, nothing is redrawn, not even the halo.
        RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(0);
        if (info == null) {
            return;
        }
        RoomMicInfo micInfo = info.mRoomMicInfo;
        ChatRoomMember data = info.mChatRoomMember;
        // 清除动画和状态
        haloView.setBackground(null);
        haloView.clearAnimation();

        // 没有麦位信息
        if (micInfo == null) {
            upImageView.setVisibility(VISIBLE);
            muteImageView.setVisibility(GONE);
            avatarView.setImageDrawable(null);
            avatarView.setVisibility(GONE);
            nickView.setText("");
            updatePlusTimeButton(-1);
            return;
        }

        // 判断麦位上是否有人
        if (data != null) {
            long uid = data.getUserId();
            // Only a positive uid counts as someone sitting on the seat.
            if (uid > 0) {
                upImageView.setVisibility(View.GONE);
                avatarView.setVisibility(VISIBLE);
                nickView.setText(data.getNick());
                ImageLoader.loadImageDefault(context, data.getAvatar(), avatarView);
                //开始倒计时
                startMicroCountDown(micInfo, data.getUserId());
                updatePlusTimeButton(uid);
            } else {
                upImageView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(GONE);
                nickView.setText("");
                updatePlusTimeButton(-1);
            }
        } else {
            //没有人在麦位上
            if (microCountDownTimer != null) {
                // cancel() alone does not call onFinish. onFinish is called by hand so the
                // countdown text hides and, for the current user, the showing flag is reset.
                microCountDownTimer.cancel();
                microCountDownTimer.onFinish();
                microCountDownTimer = null;
            }
            avatarView.setImageDrawable(null);
            avatarView.setVisibility(View.GONE);
            upImageView.setVisibility(View.VISIBLE);
            nickView.setText("");
            updatePlusTimeButton(-1);
        }
        // The mute icon and the charm view are only refreshed when mic info exists.
        muteImageView.setVisibility(micInfo.isMicMute() ? View.VISIBLE : View.GONE);
        //更新魅力值相关显示
        updateCharmView(info, data);
    }

    /**
     * 更新加时按钮显示，只有房主或者麦上的当前用户才显示
     */
    private void updatePlusTimeButton(long uid) {
        boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner();
        if(AvRoomDataManager.get().isBindDateStarted()) {
            if(isRoomOwner || (uid > 0 && uid == AuthModel.get().getCurrentUid())) {
                plusTimeButton.setVisibility(VISIBLE);
            } else {
                plusTimeButton.setVisibility(GONE);
            }
        } else {
            plusTimeButton.setVisibility(GONE);
        }
    }

    /**
     * Reads beginTime (ms timestamp) and intervalTime (seconds) from the mic ext map. A missing or
     * empty value becomes "0", which gives duration 0 and hides the countdown. A non-numeric value
     * makes Long.parseLong throw.
     */
    private void startMicroCountDown(RoomMicInfo micInfo, long userId) {
        if (micInfo.getExt() != null) {
            String beginTime = micInfo.getExt().get("beginTime");
            String intervalTime = micInfo.getExt().get("intervalTime");
            beginTime = TextUtils.isEmpty(beginTime) ? "0" : beginTime;
            intervalTime = TextUtils.isEmpty(intervalTime) ? "0" : intervalTime;
            long startTime = Long.parseLong(beginTime);
            long duration = Long.parseLong(intervalTime) * 1000;
            long currentDuration = System.currentTimeMillis() - startTime;
            if (microCountDownTimer != null) {
                microCountDownTimer.cancel();
            }

            // Example: beginTime 60,000 ms ago with intervalTime 180 gives duration 180,000, so
            // the timer runs for 120,000 ms.
            if (currentDuration < duration) {
                microCountDownView.setVisibility(VISIBLE);
                // The shared flag only changes when the seated user is the logged-in user, so
                // other viewers leave it alone.
                if (userId == AuthModel.get().getCurrentUid()) {
                    AvRoomDataManager.get().setShowingMicroCountDown(true);
                }
                microCountDownTimer = new CountDownTimer(duration - currentDuration, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String time = TimeFormatUtils.formatCountDown(millisUntilFinished);
                        microCountDownView.setText(time);
                    }

                    @Override
                    public void onFinish() {
                        microCountDownView.setVisibility(GONE);
                        if (userId == AuthModel.get().getCurrentUid()) {
                            AvRoomDataManager.get().setShowingMicroCountDown(false);
                        }
                    }
                };
                microCountDownTimer.start();
            } else {
                microCountDownView.setVisibility(GONE);
                if (userId == AuthModel.get().getCurrentUid()) {
                    AvRoomDataManager.get().setShowingMicroCountDown(false);
                }
            }
        } else {
            microCountDownView.setVisibility(GONE);
            if (microCountDownTimer != null) {
                microCountDownTimer.cancel();
                microCountDownTimer = null;
            }
        }
    }

    private void updateCharmView(RoomQueueInfo info, ChatRoomMember data) {
        // Null gift data leaves the charm layout exactly as it was.
        GiftValueData giftValueData = info.giftValueData;
        if (null == giftValueData) {
            return;
        }
        if (!AvRoomDataManager.get().isShowGiftValue()) {// 设置是否显示魅力值
            // INVISIBLE rather than GONE keeps the layout's space while hidden.
            charmLayout.setVisibility(INVISIBLE);
            return;
        }
        charmLayout.setVisibility(VISIBLE);
        if (data == null) {
            charmIconView.setImageResource(R.drawable.ic_bd_charm_white);
        } else {
            charmIconView.setImageResource(R.drawable.sel_bd_charm_icon);
            // Any gender other than 1 puts the selector icon into its selected state.
            charmIconView.setSelected(info.gender != 1);
        }

        // Removes observers previously attached to this data object before adding new ones, so
        // repeated refreshes don't stack callbacks.
        giftValueData.removeObserver();
        Observer<Boolean> showObserver = this::updateCharmVisibility;
        giftValueData.getLdShow().observeForever(showObserver);
        giftValueData.setShowObserver(showObserver);

        Observer<Long> valueObserver = this::updateCharmValue;
        giftValueData.getLdValue().observeForever(valueObserver);
        giftValueData.setValueObserver(valueObserver);
        observedGiftValueData = giftValueData;
    }

    private void updateCharmVisibility(Boolean isShow) {
        // A null value is treated as hidden.
        charmLayout.setVisibility(isShow != null && isShow ? VISIBLE : INVISIBLE);
    }

    private void updateCharmValue(Long value) {
        // Null values are ignored, so the last shown value stays.
        if (value == null) {
            return;
        }

        if (charmValueView != null && charmLayout != null) {
            charmValueView.setText(GiftValueFormat.longToString(value));
        }
    }

    /**
     * Package-private accessor for the seat's container view.
     */
    View getMicroLayout() {
        return microLayout;
    }

    /**
     * 播放麦位光圈动画
     */
    void startHaloAnimation() {
        if (haloView == null) {
            return;
        }
        RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(0);
        if (info == null) {
            return;
        }
        // The colour is chosen by NobleUtil from the member on seat 0.
        String bgColor = NobleUtil.getHaloViewColorByLocal("halo", info.mChatRoomMember);
        final View finalHaloView = haloView;
        haloDisposable = FaceAnimationFactory.createGlowAnimation(context, haloView.getWidth(), haloView.getHeight(),
                NobleUtil.getColor(bgColor), haloView.getWidth() * 3 / 4).subscribe((animationDrawable, throwable) ->
                setHaloBackground(finalHaloView, animationDrawable, throwable)
        );
    }

    /**
     * Receives the glow result. A throwable is ignored, and a null drawable sets nothing.
     */
    private static void setHaloBackground(View view, AnimationDrawable drawable, Throwable throwable) throws Exception {
        boolean needToUpdate = true;
        // If the current background is an AnimationDrawable that is not on its last frame, the new
        // drawable is dropped so a running glow is not cut short.
        if (view.getBackground() != null && view.getBackground() instanceof AnimationDrawable) {
            // 判断前一个动画是否结束，结束才展示下一个动画
            AnimationDrawable beforeDrawable = (AnimationDrawable) view.getBackground();
            if (beforeDrawable.getCurrent() !=
                    beforeDrawable.getFrame(beforeDrawable.getNumberOfFrames() - 1)) {
                needToUpdate = false;
            }
        }
        if (needToUpdate && drawable != null) {
            view.setBackground(drawable);
            drawable.start();
        }
    }

    /**
     * Cancels both timers, zeroes the flow state, removes the charm observers, disposes the halo
     * and releases the procedure strip. context is nulled as well, which the flow timer callbacks
     * check.
     */
    void reset() {
        if (flowCountDownTimer != null) {
            flowCountDownTimer.cancel();
            flowCountDownTimer = null;
        }

        if (microCountDownTimer != null) {
            microCountDownTimer.cancel();
            microCountDownTimer = null;
        }

        flowStartTime = 0L;
        flowTime = 0L;

        if (observedGiftValueData != null) {
            observedGiftValueData.removeObserver();
            observedGiftValueData = null;
        }

        if (haloDisposable != null) {
            haloDisposable.dispose();
            haloDisposable = null;
        }

        if (haloView != null) {
            haloView.setBackground(null);
            haloView.clearAnimation();
        }

        if (procedureView != null) {
            procedureView.release();
            procedureView = null;
        }

        context = null;
        microItemClickListener = null;
    }
}
