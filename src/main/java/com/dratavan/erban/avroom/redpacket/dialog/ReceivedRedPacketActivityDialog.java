/*
 * Activity that shows one received red packet and lets the user open it. start passes a
 * ClaimRedpacketVo in the intent; initData reads its claim status and type, then forwards straight
 * to the result dialog, shows the packet with an open button, or shows the used-up view. Tapping
 * open plays a flip animation and calls RedPacketModel.receiveRedPacket, and the response updates
 * claimStatus, which onDestroy reads to decide whether RedPacketManager should show the next
 * queued packet. FinishEvent and LogoutEvent from EventBus close the screen.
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

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.redpacket.FinishEvent;
import com.dratavan.erban.avroom.redpacket.manager.RedPacketManager;
import com.dratavan.erban.base.BaseActivity;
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
 * 红包弹窗，在这个页面进行拆红包操作
 */
public class ReceivedRedPacketActivityDialog extends BaseActivity {

    View rpBg;
    RedpacketUserInfoView infoView;
    TextView tvMsg;
    View vInvalid;
    LinearLayout llOpenBg;
    View viewAnim;

    /**
     * -1 until initData reads the intent, then the latest status from the intent or the claim
     * response: 1 openable or claimed now, 2 already claimed by this user, 3 none left, 4
     * forwarded to the result dialog.
     */
    private int claimStatus = -1;
    /**
     * True for every type except 2; type 2 packets can be opened only from inside their own room.
     */
    private boolean isRoomRedPacket;
    private ClaimRedpacketVo claimVo;
    private static String EXTRA_RED_PACKET_INFO = "red_packet_info";

    /**
     * A null packet only logs. NEW_TASK is added when the context is not an activity, as Android
     * requires when starting an activity from, for example, the application context.
     */
    public static void start(Context context, ClaimRedpacketVo redPacket) {
        if (redPacket != null) {
            Intent intent = new Intent(context, ReceivedRedPacketActivityDialog.class);
            intent.putExtra(EXTRA_RED_PACKET_INFO, redPacket);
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
        initData();
        // Registered even when initData has already called finish; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        if (getIntent().getSerializableExtra(EXTRA_RED_PACKET_INFO) != null) {
            claimVo = (ClaimRedpacketVo) getIntent().getSerializableExtra(EXTRA_RED_PACKET_INFO);
        }
        if (claimVo == null) {
            ToastUtils.show("数据异常，请重新打开");
            finish();
            return;
        }
        claimStatus = claimVo.getClaimRedpacketStatus();
        isRoomRedPacket = (claimVo.getType() != 2);

        // Statuses 2 and 4 skip this screen and open the result dialog; finish then reaches
        // onDestroy, where status 2 also asks for the next queued packet.
        if (claimStatus == 2 || claimStatus == 4) {
            ReceivedRedPacketResultActivityDialog.start(this, claimVo);
            finish();
            return;
        }
        if (claimStatus == 1) {
            bindRedPacketInfo();
        } else if (claimStatus == 3) {
            //被拆完了 显示失效视图
            viewAnim.setVisibility(View.GONE);
            llOpenBg.setVisibility(View.GONE);
            tvMsg.setVisibility(View.GONE);
            vInvalid.setVisibility(View.VISIBLE);
        } else {
            // Any status other than 1 to 4 closes the screen without showing anything.
            ToastUtils.show("数据异常，请重新打开");
            finish();
        }
    }

    private void bindRedPacketInfo() {
        infoView.setUserInfo(claimVo.getSenderNick(), claimVo.getSenderAvatar(), claimVo.getSenderExperUrl(),claimVo.getSenderNobleId(), claimVo.getSenderUid());

        tvMsg.setText(claimVo.getMessage());

        // Room packets get a 110 dp square open button 50 dp above the bottom, type 2 packets a
        // 240 dp square 10 dp above it, converted to pixels for the screen density.
        int size = DensityUtils.dip2px(context, isRoomRedPacket ? 110 : 240);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llOpenBg.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.bottomMargin = DensityUtils.dip2px(context, isRoomRedPacket ? 50 : 10);
        llOpenBg.setLayoutParams(layoutParams);
        rpBg.setBackgroundResource(isRoomRedPacket ? R.mipmap.rp_room_bg : R.mipmap.rp_full_bg);
        // A type 2 packet seen while the room view is not showing gets a go-to-room button and is
        // not marked claimed, so it stays pending in the manager; in every other case the packet
        // is marked claimed here, on display, before any claim request.
        if (!isRoomRedPacket && !AvRoomDataManager.get().isShowRoomRedPacket()) {
            llOpenBg.setBackgroundResource(R.mipmap.rp_full_btn_goto);
            llOpenBg.setPadding(0, DensityUtils.dip2px(context, 50), 0, 0);
        } else {
            llOpenBg.setBackgroundResource(isRoomRedPacket ? R.mipmap.rp_room_btn_open : R.mipmap.rp_full_btn_open);
            if (!isRoomRedPacket) {
                llOpenBg.setGravity(Gravity.CENTER_HORIZONTAL);
                llOpenBg.setPadding(0, DensityUtils.dip2px(context, 106), 0, 0);
            }
            // A new RedPacket carrying only room id and packet id goes to markClaimed, which
            // removes the pending entry with List.remove, that is, by equals.
            RedPacket redPacket = new RedPacket();
            redPacket.setRoomId(claimVo.getRoomId());
            redPacket.setRedPacketId(claimVo.getRedPacketId());
            RedPacketManager.getInstance().markClaimed(redPacket);
        }
    }

    /**
     * Click handler for the close view and the open button, wired up by the view binding.
     */
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.v_rp_open:
                if (isRoomRedPacket) {
                    claimRedPacket();
                } else {
                    // A type 2 packet is claimed only while the room view is showing and its room
                    // id equals the packet's; otherwise the user is sent into that room and this
                    // screen closes.
                    if (AvRoomDataManager.get().isShowRoomRedPacket() && AvRoomDataManager.get().getRoomId() == claimVo.getRoomId()) {
                        claimRedPacket();
                    } else {
                        AVRoomActivity.start(context, claimVo.getRoomId(), false, true);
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
        // Only -1, 2 and 3 ask RedPacketManager for the next packet; statuses 1 and 4 end with the
        // result dialog started and do not ask here.
        if (claimStatus == -1 || claimStatus == 2 || claimStatus == 3) {
            RedPacketManager.getInstance().showNextDialog();
        }
    }

    /**
     * 领取响应结果
     */
    private void onClaimResult(ClaimRedpacketVo result) {
        // A response for another packet id closes the screen; claimStatus keeps its earlier value,
        // so onDestroy decides from that.
        if (!isSameRedPacket(result)) {
            Logger.e("invalid redPacket.");
            ToastUtils.show("领取失败，该红包为无效红包。");
            finish();
            return;
        }
        claimStatus = result.getClaimRedpacketStatus();
        switch (claimStatus) {
            // Case 1 has no break: after the claim message is sent it falls into case 4 and opens
            // the result dialog.
            case 1: //领取成功
                sendClaimMessage(result);
            case 4:
                // Started from the application context rather than this activity, which finishes
                // on the next line.
                ReceivedRedPacketResultActivityDialog.start(XChatApplication.instance(), result);
                finish();
                break;
            case 2:  //已拆过
                finish();
                ToastUtils.show("您已经抢过该红包！");
                break;
            case 3:  //红包被拆完了 显示失效视图
                viewAnim.clearAnimation();
                viewAnim.setVisibility(View.GONE);
                llOpenBg.setVisibility(View.GONE);
                tvMsg.setVisibility(View.GONE);
                vInvalid.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    /**
     * Compares only the packet ids of the response and the intent's packet.
     */
    private boolean isSameRedPacket(ClaimRedpacketVo vo) {
        return this.claimVo.getRedPacketId() == vo.getRedPacketId();
    }

    /**
     * 发个消息通知
     */
    private void sendClaimMessage(ClaimRedpacketVo claimRedpacketVo) {
        // Nothing is sent when the response or its claiming-user part is missing.
        if (claimRedpacketVo == null) {
            return;
        }
        ClaimRedpacketUserVo claimRedpacketUser = claimRedpacketVo.getClaimRedpacketUser();
        if (claimRedpacketUser == null) {
            return;
        }
        final NewRedPacketReceiveAttachment attachment = new NewRedPacketReceiveAttachment();
        // Sender nick and amount come from the response, but sender uid and packet id from the
        // intent's packet; an empty nick on either side becomes a fixed placeholder name.
        attachment.setSendNick(TextUtils.isEmptyText(claimRedpacketVo.getSenderNick()) ? "神秘人" : claimRedpacketVo.getSenderNick());
        attachment.setSendUid(claimVo.getSenderUid());
        attachment.setClaimedAmount(claimRedpacketUser.getClaimedAmount());
        attachment.setRedPacketId(claimVo.getRedPacketId());
        attachment.setReceiveUid(AuthModel.get().getCurrentUid());
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        String nick = null;
        if (userInfo != null) {
            nick = userInfo.getNick();
        }
        attachment.setReceiveNick(TextUtils.isEmptyText(nick) ? "神秘人" : nick);
        // The message is built for the room AvRoomDataManager currently holds but sent to the
        // packet's room; for type 2 packets claiming is allowed only when the two match.
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), attachment);
        RedPacketModel.get().sendMessage(claimVo.getRoomId(), chatRoomMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent finishEvent) {
        finish();
    }

    /**
     * 开红包
     */
    private void claimRedPacket() {
        // The open button is hidden while the request runs; every failure path calls
        // restoreOpenButton to bring it back, while the handled statuses leave it hidden.
        playOpenAnimation();
        long redPacketId = claimVo.getRedPacketId();
        RedPacketModel.get().receiveRedPacket(redPacketId)
                .compose(bindToLifecycle())
                .subscribe(this::onClaimResponse, throwable -> {
                    onClaimError(throwable);
                    restoreOpenButton();
                });
    }

    private void onClaimResponse(ServiceResult response) throws Exception {
        if (response != null) {
            if (response.isSuccess()) {
                onClaimResult((ClaimRedpacketVo) response.getData());
            } else {
                ToastUtils.show(response.getMessage());
                restoreOpenButton();
            }
        } else {
            ToastUtils.show("领红包失败，数据异常");
            restoreOpenButton();
        }
    }

    /**
     * Shows a fixed network error toast; the throwable's own message is not shown.
     */
    private static void onClaimError(Throwable throwable) throws Exception {
        ToastUtils.show("网络异常，领取失败");
    }

    private void restoreOpenButton() {
        viewAnim.clearAnimation();
        llOpenBg.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the open button for the animated view and starts RedPacketFlipAnimation on it right
     * away.
     */
    private void playOpenAnimation() {
        viewAnim.setVisibility(View.VISIBLE);
        llOpenBg.setVisibility(View.GONE);
        RedPacketFlipAnimation rotation = new RedPacketFlipAnimation();
        viewAnim.setAnimation(rotation);
        rotation.start();
    }

}
