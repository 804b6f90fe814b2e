/*
 * Sends a red packet through RedPacketModel and reports the outcome to a SendRedpacketView, while
 * rate and open switches are read straight from the model. Call setSendType before sendRedpacket,
 * because the type is kept in a field and passed with each request.
 */
package com.dratavan.erban.avroom.redpacket;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;

public class SendRedpacketPresenter extends BaseMvpPresenter<SendRedpacketView> {

    /**
     * Passed as the send type: 1 after setSendType(true), 2 after setSendType(false), and 1 if it
     * is never set.
     */
    private int sendType = 1;
    private RedPacketModel redPacketModel = RedPacketModel.get();

    float getRate() {
        return redPacketModel.getRedpacketRate();
    }

    boolean isRoomRedpacketOpen() {
        return redPacketModel.isOpenRoomRedpacket();
    }

    boolean isFullRedpacketOpen() {
        return redPacketModel.isOpenFullRedpacket();
    }

    void setSendType(boolean isTempRedPacket) {
        sendType = isTempRedPacket ? 1 : 2;
    }

    /**
     * bindToLifecycle ends the subscription when the view's lifecycle ends, so the callbacks below
     * do not reach a torn-down view.
     */
    void sendRedpacket(int totalAmount, int packetCount, String message) {
        redPacketModel.dispatchRedPacket(totalAmount, packetCount, message, sendType)
                .compose(bindToLifecycle())
                .subscribe(this::onSendResult, this::onSendError);
    }

    /**
     * A null response and a non-success response both go to onSendRedpacketFail; only the
     * non-success case carries the server's message.
     */
    private void onSendResult(ServiceResult response) throws Exception {
        if (response != null) {
            if (response.isSuccess()) {
                getMvpView().onSendRedpacketSuccess();
            } else {
                getMvpView().onSendRedpacketFail(response.getMessage());
            }
        } else {
            getMvpView().onSendRedpacketFail("发送红包失败，数据异常");
        }
    }

    private void onSendError(Throwable throwable) throws Exception {
        getMvpView().onSendRedpacketFail(throwable.getMessage());
    }

}
