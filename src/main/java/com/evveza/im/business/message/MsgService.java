package com.evveza.im.business.message;

import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.Service;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.constant.QueryDirection;
import com.evveza.im.business.message.entity.IMMessage;
import com.evveza.im.business.message.entity.MsgAttachmentParser;

import java.util.List;

/**
 * 消息发送和接收通知接口
 *
 */
public interface MsgService extends Service {

    /**
     * 发送消息
     * @param message
     * @param callback
     */
    void sendMessage(IMMessage message, CallBack<Void, ErrorResult> callback);


    /**
     * 按消息类型拉取历史消息
     * @param anchor
     * @param fromTime
     * @param limit
     * @param direction
     * @param msgTypes
     * @param callback
     */
    void pullMessageHistoryExType(IMMessage anchor, long fromTime, int limit, QueryDirection direction,
                                  List<MsgTypeEnum> msgTypes, CallBack<List<IMMessage>, ErrorResult> callback);

    /**
     * 按消息类型和发送者拉取历史消息
     * @param anchor
     * @param fromTime
     * @param limit
     * @param direction
     * @param msgTypes
     * @param from
     * @param callback
     */
    void pullMessageHistoryExTypeAndFrom(IMMessage anchor, long fromTime, int limit, QueryDirection direction, List<MsgTypeEnum> msgTypes,
                                         List<Long> from, CallBack<List<IMMessage>, ErrorResult> callback);

    /**
     * 注册消息处理接口
     *
     * @param handle
     * @param register
     */
    void registerMessageHandle(OnMessageHandle handle, boolean register);


    /**
     * 注册自定义的消息元素解析器
     */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
