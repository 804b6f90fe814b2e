package com.dratavan.xchat_android_core.redPacket;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.DispatchRedPacketResult;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ReceiveRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.SendRedpacketVo;

import io.reactivex.Single;

import java.util.List;

/**
 * Red packet operations. type in dispatchRedPacket uses 1 for room and 2 for site-wide, matching
 * RedPacketModel.TYPE_ROOM and TYPE_FULL. In RedPacketModel the switch getters report closed and
 * the rate is 0 until setRedpacketSwitch has received an InitInfo.
 */
public interface IRedPacketModel extends IModel {
    /**
     * 发送自定义消息
     *
     * @param roomId 房间Id
     * @param msg    消息内容
     */
    void sendMsg(long roomId, String msg);

    /**
     * Sends a ready-built chat room message. In RedPacketModel a null message is ignored, and
     * roomId only decides whether the sent message is echoed locally, which happens only if the
     * user is still in that room.
     */
    void sendMessage(long roomId, ChatRoomMessage chatRoomMessage);

    /**
     * 查看红包信息
     *
     * @param redPacketId 红包Id
     */
    Single<ClaimRedpacketVo> getRedPacketStatus(long redPacketId);

    /**
     * 派红包
     *
     * @param goldMoney  金额
     * @param goldNumber 个数
     * @param context    描述
     * @param type       房间红包(1)，全站红包(2)
     * @return 派红包结果
     */
    Single<ServiceResult<DispatchRedPacketResult>> dispatchRedPacket(float goldMoney, int goldNumber, String context, int type);


    /**
     * 抢红包
     * 返回抢到红包结果
     *
     * @param redPacketId 红包Id
     */
    Single<ServiceResult<ClaimRedpacketVo>> receiveRedPacket(long redPacketId);

    /**
     * 获取某个红包是否被领取
     */
    Single<Boolean> getReceiveFlag(long redPacketId);

    /**
     * 获取红包列表(收到)
     *
     * @param pageNo   第几页
     * @param pageSize 每页多少个
     */
    Single<ReceiveRedpacketVo> getReceiveRedlist(int pageNo, int pageSize);

    /**
     * 获取红包列表(发出)
     *
     * @param pageNo   第几页
     * @param pageSize 每页多少个
     */
    Single<SendRedpacketVo> getSendRedlist(int pageNo, int pageSize);

    /**
     * 设置红包开关
     */
    void setRedpacketSwitch(InitInfo initInfo);

    /**
     * 红包功能入口
     */
    boolean isOpenRedPacketEntry();

    /**
     * 房间红包
     */
    boolean isOpenRoomRedpacket();

    /**
     * 全服红包
     */
    boolean isOpenFullRedpacket();

    /**
     * 获取兑换比率
     */
    float getRedpacketRate();

    /**
     * 获取当前用户的红包信息
     */
    Single<RedPacketInfo> getRedPacketInfo();

    /**
     * 活动弹窗
     *
     * @param type 活动弹窗类型
     */
    Single<List<ActionDialogInfo>> getActionDialog(int type);

    /**
     * 获取红包列表
     */
    Single<List<WithdrawRedListInfo>> getRedList();

    /**
     * 查看领取红包列表
     */
    Single<List<RedDrawListInfo>> getRedDrawList();

    /**
     * 红包提现
     *
     * @param uid         用户Id
     * @param packetId    红包Id
     * @param paymentPwd  支付密码
     */
    Single<WithdrawRedSucceedInfo> getRedWithdraw(long uid, int packetId, String paymentPwd);
}
