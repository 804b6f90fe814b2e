/*
 * Shows a red packet's sender, message and open button, and claims the packet when the user opens
 * it. onCreate binds the views, then refreshView sizes and skins them according to inRoom and to
 * whether the room activity is on top. Tapping open either starts the claim request or, when the
 * user is outside the packet's room, dismisses and launches that room with a sticky
 * RedpacketEvent. The claim reply goes through onReceiveResult into handleClaimResult, which
 * stores claimStatus and then opens RedPacketResultDialog, shows a toast, or switches to the
 * expired view. onDetachedFromWindow reads that stored status to decide whether to report false to
 * resultCallback.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketUserVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;
import com.dratavan.xchat_android_core.redPacket.event.RedpacketEvent;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 红包界面
 */
public class RedPacketDialog extends AppCompatDialog {
    /**
     * Filled in by RedPacketDialog_ViewBinding, so these fields stay package-private and are null
     * until ButterKnife.bind runs in onCreate.
     */
    View rpBg;
    RedpacketUserInfoView infoView;
    TextView tvMsg;
    View vInvalid;
    LinearLayout llOpenBg;
    View viewAnim;

    private Context context;
    private RedPacket redPacket;
    private ResultCallback resultCallback;
    private boolean inRoom;
    /**
     * Held so that onDetachedFromWindow can cancel a claim request that is still in flight.
     */
    private Disposable receiveDisposable;
    /**
     * Last status stored by handleClaimResult. It stays 0 until a valid claim reply arrives, so
     * closing the dialog before any reply reports nothing to resultCallback.
     */
    private int claimStatus;

    /**
     * resultCallback may be null; both places that call it check for null first.
     */
    protected RedPacketDialog(Context context, RedPacket redPacket, boolean inRoom, ResultCallback resultCallback) {
        super(context, R.style.TranslucentNoTitle);
        this.context = context;
        this.redPacket = redPacket;
        this.inRoom = inRoom;
        this.resultCallback = resultCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_dialog);
        ButterKnife.bind(this);
        refreshView();
    }

    private void refreshView() {
        infoView.setUserInfo(redPacket.getNick(), redPacket.getAvatar(), redPacket.getExperUrl(),
                redPacket.getNobleId(), redPacket.getUid());
        tvMsg.setText(redPacket.getMessage());

        // The open button is square: 110 dp on the room-sized layout and 240 dp on the full
        // layout, converted to pixels by DensityUtils.
        int width = DensityUtils.dip2px(context, inRoom ? 110 : 240);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llOpenBg.getLayoutParams();
        params.width = width;
        params.height = width;
        params.bottomMargin = DensityUtils.dip2px(context, inRoom ? 50 : 10);
        llOpenBg.setLayoutParams(params);

        rpBg.setBackgroundResource(inRoom ? R.mipmap.rp_room_bg : R.mipmap.rp_full_bg);
        // The full layout shows the open image only while the room activity is on top, and the
        // go-to image otherwise. This matches viewClick, which never claims from the full layout
        // unless that activity is on top.
        if (inRoom || ActivityUtils.isTopActivity(context, AVRoomActivity.class.getName())) {
            llOpenBg.setBackgroundResource(inRoom ? R.mipmap.rp_room_btn_open : R.mipmap.rp_full_btn_open);
            if (!inRoom) {
                llOpenBg.setGravity(Gravity.CENTER_HORIZONTAL);
                llOpenBg.setPadding(0, DensityUtils.dip2px(context, 106), 0, 0);
            }
        } else {
            llOpenBg.setBackgroundResource(R.mipmap.rp_full_btn_goto);
            llOpenBg.setPadding(0, DensityUtils.dip2px(context, 50), 0, 0);
        }
    }

    /**
     * 索性通过一个函数 viewClick 可以绑定多个组件。
     * 在里面，通过判断 view id确定组件。
     *
     * @param v 那个 view 的监听
     */
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.v_rp_open:
                // 打开红包，领取红包
                if (inRoom) {
                    receiveRedPacket();
                } else {
                    // On the full layout a direct claim needs the room screen on top and its
                    // current room id equal to the packet's room id. In every other case the user
                    // is sent to the packet's room instead.
                    if (ActivityUtils.isTopActivity(context, AVRoomActivity.class.getName())
                            && AvRoomDataManager.get().getRoomId() == redPacket.getRoomId()) {
                        // 在当前房间，直接领取红包
                        receiveRedPacket();
                    } else {
                        // 不在当前房间，直接进入指定房间
                        dismiss();
                        // The event is posted sticky before the room is started, so it is still
                        // delivered when the room screen registers later.
                        EventBus.getDefault().postSticky(new RedpacketEvent(redPacket, false));
                        AVRoomActivity.start(context, redPacket.getRoomId(), false, true);
                    }
                }
                break;
        }
    }

    private void handleClaimResult(ClaimRedpacketVo claimVo) {
        // A reply for a different packet id closes the dialog without touching claimStatus.
        if (!isSameRedPacket(claimVo)) {
            Logger.e("invalid redPacket.");
            ToastUtils.show("领取失败，该红包为无效红包。");
            dismiss();
            return;
        }

        // The status is stored before branching so that onDetachedFromWindow, which runs once the
        // window is removed, sees the new value. Any status other than 1 to 4 leaves the dialog as
        // it is, with the flip animation still running.
        claimStatus = claimVo.getClaimRedpacketStatus();
        switch (claimStatus) {
            case 1:
                // 直接领取成功
                // 发送领取红包成功的信息
                sendClaimMessage(claimVo);
                dismiss();
                new RedPacketResultDialog(context, redPacket, claimVo, resultCallback).show();
                break;
            case 2:
                // 已经领取过该红包
                dismiss();
                ToastUtils.show("您已经抢过该红包！");
                break;
            // The dialog does not dismiss here. It replaces the open area with the invalid view,
            // and the false result is reported when the user closes it.
            case 3:
                // 红包已经过期
                viewAnim.clearAnimation();
                viewAnim.setVisibility(View.GONE);
                llOpenBg.setVisibility(View.GONE);
                tvMsg.setVisibility(View.GONE);

                vInvalid.setVisibility(View.VISIBLE);
                break;
            // Opens the same result dialog as case 1 but sends no chat message.
            case 4:
                dismiss();
                new RedPacketResultDialog(context, redPacket, claimVo, resultCallback).show();
                break;
        }
    }

    private boolean isSameRedPacket(ClaimRedpacketVo claimVo) {
        // Packets are matched on their id only.
        return this.redPacket.getRedPacketId() == claimVo.getRedPacketId();
    }

    private void sendClaimMessage(ClaimRedpacketVo claimVo) {
        if (claimVo == null) {
            return;
        }
        ClaimRedpacketUserVo claimUser = claimVo.getClaimRedpacketUser();
        if (claimUser == null) {
            return;
        }

        // An empty sender nick is replaced by a fixed name. A non-empty nick passes through
        // InvisibleCharUtils before it goes into the text.
        String name = !TextUtils.isEmptyText(claimVo.getSenderNick()) ?
                InvisibleCharUtils.replaceInvisibleChars(claimVo.getSenderNick()) : "神秘人";
        String content = "我领取了" + name + "土豪撒的" + claimUser.getClaimedAmount() + "金币";
        // The message goes to the room id the manager currently holds, not to
        // redPacket.getRoomId().
        IMNetEaseManager.get().sendTextMsg(AvRoomDataManager.get().getRoomId(), content)
                .subscribe(RedPacketDialog::onSendMessageResult);
    }

    /**
     * Has the shape of the two-argument subscribe callback. On success the sent message is added
     * to the local message list right away.
     */
    private static void onSendMessageResult(ChatRoomMessage msg, Throwable error) throws Exception {
        if (error != null) {
            Logger.e("sendMsg fail", error);
        } else {
            IMNetEaseManager.get().addMessagesImmediately(msg);
        }
    }

// ****************************************红包领取开奖结果回调***************************************

    /**
     * 领取红包
     */
    private void receiveRedPacket() {
        // The animation starts before the request and repeats until cleared in case 3, on a
        // failed claim, or on detach.
        playOpenAnimation();

        long redDailId = redPacket.getRedPacketId();
        // The disposable is kept so that a detach can cancel the request. The error path restores
        // the open button before it shows the toast.
        receiveDisposable = RedPacketModel.get().receiveRedPacket(redDailId)
                .subscribe(this::onReceiveResult, throwable -> {
                    resetOpenButton();
                    onReceiveError(throwable);
                });
    }

    /**
     * A null result or a non-success result restores the button and shows a toast. Only a
     * successful result reaches handleClaimResult.
     */
    private void onReceiveResult(ServiceResult<ClaimRedpacketVo> result) throws Exception {
        if (result == null) {
            resetOpenButton();
            ToastUtils.show("领红包失败，数据异常");
            return;
        }
        if (result.isSuccess()) {
            handleClaimResult(result.getData());
        } else {
            resetOpenButton();
            ToastUtils.show(result.getMessage());
        }
    }

    /**
     * Shows a fixed network-error toast; the throwable itself is not logged.
     */
    private static void onReceiveError(Throwable throwable) throws Exception {
        ToastUtils.show("网络异常，领取失败");
    }

    /**
     * Undoes playOpenAnimation so the user can tap open again.
     */
    private void resetOpenButton() {
        viewAnim.clearAnimation();
        viewAnim.setVisibility(View.GONE);
        llOpenBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewAnim.clearAnimation();
        if (receiveDisposable != null) {
            receiveDisposable.dispose();
        }

        // Only these statuses report false. Statuses 1 and 4 leave reporting to
        // RedPacketResultDialog, and 0 (no reply yet) reports nothing.
        if (claimStatus == -1 || claimStatus == 2 || claimStatus == 3) {
            // 领取失败，已领取， 已过期的
            if (resultCallback != null) {
                resultCallback.onResult(false);
            }
        }
    }

    /**
     * Hides the open button while the flip runs, so it cannot be tapped again during a request.
     */
    private void playOpenAnimation() {
        viewAnim.setVisibility(View.VISIBLE);
        llOpenBg.setVisibility(View.GONE);
        final RedPacketFlipAnimation animation = new RedPacketFlipAnimation();
        viewAnim.setAnimation(animation);
        animation.start();
    }

    /**
     * Called with true after a result dialog closes, and with false when this dialog closes after
     * an already-claimed or expired reply.
     */
    public interface ResultCallback {
        void onResult(boolean ret);
    }
}
