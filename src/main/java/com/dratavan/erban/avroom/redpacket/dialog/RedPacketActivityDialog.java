/*
 * Lets the user open the red packet passed in the intent, in an activity laid out as a dialog.
 * onCreate reads the RedPacket, then sizes and skins the open button by isRoomPacket, the negation
 * of isFull. The open click either claims in place or sends the user to the packet's room. A claim
 * plays a flip animation and calls RedPacketModel.receiveRedPacket, and handleClaimResult turns
 * the reply into a result dialog, a toast or the invalid view. claimStatus is assigned only in
 * that handler, and onDestroy uses it to decide whether RedPacketManager shows the next dialog.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.redpacket.FinishEvent;
import com.dratavan.erban.avroom.redpacket.manager.RedPacketManager;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.utils.InputMethodLeakFixer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.custom.bean.NewRedPacketReceiveAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketUserVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抢红包
 */
public class RedPacketActivityDialog extends BaseActivity {

    /**
     * Extra key shared by start and loadRedPacket.
     */
    private static String redPacketKey = "red_packet";

    private RedPacket redPacket;
    private boolean isRoomPacket;
    /**
     * Stays -1 until a matching, successful reply is handled. Statuses -1, 2 and 3 let onDestroy
     * show the next dialog; 1, 4 and any other value do not.
     */
    private int claimStatus = -1;//红包领取结果

    @BindView(R.id.rl_rp_bg)
    View rpBg;
    @BindView(R.id.rp_user_layout)
    RedpacketUserInfoView infoView;
    @BindView(R.id.rp_msg)
    TextView tvMsg;
    @BindView(R.id.v_rp_invalid)
    View vInvalid;
    @BindView(R.id.ll_rp_open)
    LinearLayout llOpenBg;
    @BindView(R.id.anim_view)
    View viewAnim;

    /**
     * A null packet is only logged, so no screen opens. A Context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, RedPacket redPacket) {
        if (redPacket != null) {
            Intent intent = new Intent(context, RedPacketActivityDialog.class);
            intent.putExtra(redPacketKey, redPacket);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Logger.e("show RoomRedpacketDialog fail, redPacket is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_dialog);
        ButterKnife.bind(this);
        // Order matters: updateView reads the redPacket and isRoomPacket that loadRedPacket sets,
        // and both rely on the views bound just above.
        loadRedPacket();
        updateView();
        EventBus.getDefault().register(this);
    }

    private void loadRedPacket() {
        if (getIntent().getSerializableExtra(redPacketKey) != null) {
            this.redPacket = (RedPacket) getIntent().getSerializableExtra(redPacketKey);
        }
        if (this.redPacket == null) {
            ToastUtils.show("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00");
            finish();
        }
        this.isRoomPacket = !this.redPacket.isFull();
    }

    private void updateView() {
        infoView.setUserInfo(redPacket.getNick(), redPacket.getAvatar(), redPacket.getExperUrl(), redPacket.getNobleId(), redPacket.getUid());
        tvMsg.setText(redPacket.getMessage());
        // For example, a room packet gets a 110dp square button with a 50dp bottom margin, and a
        // full packet gets 240dp with 10dp; DensityUtils turns these into pixels for this screen.
        int size = DensityUtils.dpToPx(context, isRoomPacket ? 110 : 240);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llOpenBg.getLayoutParams();
        params.width = size;
        params.height = size;
        params.bottomMargin = DensityUtils.dpToPx(context, isRoomPacket ? 50 : 10);
        llOpenBg.setLayoutParams(params);
        rpBg.setBackgroundResource(isRoomPacket ? R.mipmap.rp_room_bg : R.mipmap.rp_full_bg);
        // A full packet, while AvRoomDataManager reports no room red packet showing, gets the
        // go-to button with 50dp top padding and is not marked claimed here. Every other case gets
        // the open button and is marked claimed as soon as it is shown.
        if (!isRoomPacket && !AvRoomDataManager.get().isShowRoomRedPacket()) {
            llOpenBg.setBackgroundResource(R.mipmap.rp_full_btn_goto);
            llOpenBg.setPadding(0, DensityUtils.dpToPx(context, 50), 0, 0);
        } else {
            llOpenBg.setBackgroundResource(isRoomPacket ? R.mipmap.rp_room_btn_open : R.mipmap.rp_full_btn_open);
            if (!isRoomPacket) {
                llOpenBg.setGravity(Gravity.CENTER_HORIZONTAL);
                llOpenBg.setPadding(0, DensityUtils.dpToPx(context, 106), 0, 0);
            }
            //标记为已领取
            RedPacketManager.getInstance().markClaimed(redPacket);
        }
    }

    @OnClick({R.id.iv_close, R.id.v_rp_open})
    void viewClick(View v) {
        switch (v.getId()) {
            // Closing always marks the packet claimed, which also covers the go-to case that
            // updateView left unmarked.
            case R.id.iv_close:
                //标记为已领取
                RedPacketManager.getInstance().markClaimed(redPacket);
                finish();
                break;
            case R.id.v_rp_open:
                // Room packets claim here in every case. Full packets claim only when room red
                // packets are showing and the current room id equals the packet's; otherwise
                // AVRoomActivity opens the packet's room and this screen closes.
                if (isRoomPacket) {
                    requestClaim();// 房间内抢红包
                } else {
                    if (AvRoomDataManager.get().isShowRoomRedPacket() && AvRoomDataManager.get().getRoomId() == redPacket.getRoomId()) {
                        requestClaim();// 我在房间内而且是本房间的红包
                    } else {
                        AVRoomActivity.start(context, redPacket.getRoomId(), false, true);// 跳转到所在房间进行抢红包
                        finish();
                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        viewAnim.clearAnimation();
        //未领取成功时显示下一个dialog
        if (claimStatus == -1 || claimStatus == 2 || claimStatus == 3) {
            // Statuses 1 and 4 are left out because their path has already started the result
            // dialog.
            RedPacketManager.getInstance().showNextDialog();
        }
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    /**
     * 处理领取结果
     */
    private void handleClaimResult(ClaimRedpacketVo claimRedpacketVo) {
        // A reply for another packet id is rejected before its status is read, so claimStatus
        // stays -1 and onDestroy still shows the next dialog.
        if (!isSameRedPacket(claimRedpacketVo)) {
            //无效的红包
            Logger.e("invalid redPacket.");
            ToastUtils.show("\u9886\u53d6\u5931\u8d25\uff0c\u8be5\u7ea2\u5305\u4e3a\u65e0\u6548\u7ea2\u5305\u3002");
            finish();
            return;
        }
        //领取状态：1成功；2已经抢过了；3红包无效
        claimStatus = claimRedpacketVo.getClaimRedpacketStatus();
        switch (claimStatus) {
            // There is no break here: status 1 sends the claim message and then falls through to
            // case 4, so both statuses open the result dialog with the application context.
            case 1:
                //成功
                sendClaimMessage(claimRedpacketVo);
            case 4:
                //打开RedPacketResultActivityDialog
                RedPacketResultActivityDialog.start(XChatApplication.instance(),redPacket, claimRedpacketVo);
                finish();
                break;
            case 2:
                //已经抢过了
                finish();
                ToastUtils.show("\u60a8\u5df2\u7ecf\u62a2\u8fc7\u8be5\u7ea2\u5305\uff01");
                break;
            // Status 3 keeps the screen open and shows the invalid view in place of the animation,
            // the button and the message.
            case 3:
                //红包无效
                viewAnim.clearAnimation();
                viewAnim.setVisibility(View.GONE);
                llOpenBg.setVisibility(View.GONE);
                tvMsg.setVisibility(View.GONE);
                vInvalid.setVisibility(View.VISIBLE);
                break;
            // Any other status leaves the screen as it is, with claimStatus holding that value, so
            // onDestroy will not show the next dialog.
            default:
                break;
        }

    }

    private boolean isSameRedPacket(ClaimRedpacketVo claimRedpacketVo) {
        return redPacket.getRedPacketId() == claimRedpacketVo.getRedPacketId();
    }

    /**
     * 领取到红包后发送领取消息
     */
    private void sendClaimMessage(ClaimRedpacketVo claimRedpacketVo) {
        // Each null check returns without sending. A reply with no user record therefore skips the
        // room message, but case 4 still opens the result dialog.
        if (null == claimRedpacketVo) {
            return;
        }

        ClaimRedpacketUserVo redpacketUser = claimRedpacketVo.getClaimRedpacketUser();
        if (null == redpacketUser) {
            return;
        }


        NewRedPacketReceiveAttachment attachment = new NewRedPacketReceiveAttachment();
        // The sender and receiver nicks fall back to the same placeholder when empty. The receiver
        // is the current login user, and its nick comes from the cached user info.
        attachment.setSendNick(TextUtils.isEmptyText(claimRedpacketVo.getSenderNick()) ?
                "\u795e\u79d8\u4eba" : claimRedpacketVo.getSenderNick());
        attachment.setSendUid(redPacket.getUid());
        attachment.setClaimedAmount(redpacketUser.getClaimedAmount());
        attachment.setRedPacketId(redPacket.getRedPacketId());

        attachment.setReceiveUid(AuthModel.get().getCurrentUid());
        UserInfo myUserInfo = UserModel.get().getCacheLoginUserInfo();
        String nick = null;
        if (null != myUserInfo) {
            nick = myUserInfo.getNick();
        }
        attachment.setReceiveNick(TextUtils.isEmptyText(nick) ? "\u795e\u79d8\u4eba" : nick);
        // The message is built with the room id from AvRoomDataManager but sent under the packet's
        // room id. For full packets, viewClick claims in place only when these two ids are equal.
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), attachment);
        RedPacketModel.get().sendMessage(redPacket.getRoomId(), chatRoomMessage);
    }

    /**
     * 请求领取红包
     */
    private void requestClaim() {
        // The animation hides the open button before the request is made, so the error path and
        // the unsuccessful-reply paths call restoreOpenButton to show it again.
        playOpenAnimation();
        // bindToLifecycle ties the subscription to this activity's lifecycle, so a reply that
        // arrives after the screen is gone is not delivered.
        RedPacketModel.get().receiveRedPacket(redPacket.getRedPacketId()).compose(bindToLifecycle()).subscribe(s -> onReceiveResult(s), e -> {
            onReceiveError(e);
            restoreOpenButton();
        });
    }

    /**
     * A failed result shows the server message and shows the open button again; claimStatus stays
     * -1, so closing still advances the queue.
     */
    private void onReceiveResult(ServiceResult<ClaimRedpacketVo> s) throws Exception {
        // A null result is handled like an unsuccessful one.
        if (null != s) {
            if (s.isSuccess()) {
                handleClaimResult(s.getData());
            } else {
                ToastUtils.show(s.getMessage());
                restoreOpenButton();
            }
        } else {
            ToastUtils.show("\u9886\u7ea2\u5305\u5931\u8d25\uff0c\u6570\u636e\u5f02\u5e38");
            restoreOpenButton();
        }

    }

    /**
     * Only shows a toast; the lambda in requestClaim restores the button after calling it.
     */
    private static void onReceiveError(Throwable e) throws Exception {
        ToastUtils.show("\u7f51\u7edc\u5f02\u5e38\uff0c\u9886\u53d6\u5931\u8d25");
    }

    /**
     * Stops the flip but leaves viewAnim visible, as playOpenAnimation set it.
     */
    private void restoreOpenButton() {
        viewAnim.clearAnimation();
        llOpenBg.setVisibility(View.VISIBLE);
    }

    private void playOpenAnimation() {
        viewAnim.setVisibility(View.VISIBLE);
        llOpenBg.setVisibility(View.GONE);
        // The animation is attached with setAnimation and started at once; clearAnimation in the
        // restore, status 3 and onDestroy paths stops it.
        RedPacketFlipAnimation animation = new RedPacketFlipAnimation();
        viewAnim.setAnimation(animation);
        animation.start();
    }

    /**
     * Logout or a FinishEvent closes the screen on the main thread; claimStatus is left unchanged,
     * so onDestroy applies its usual rule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent eventEvent) {
        finish();
    }
}
