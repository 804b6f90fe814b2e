package com.dratavan.xchat_android_core.im.chatterbox;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

import java.util.List;

/**
 * <p> 话题盒子 </p>
 *
 */
public interface IChatterBoxModel extends IModel {

    // 话题盒子配置列表
    Single<List<TopicBoxItemInfo>> topicBoxItemList();

    // 话题盒子消息状态上报
    Single<Object> topicBoxMsgReport(long from, long to, int type);

    // 判断用户是否可以发起话题
    Single<CanSendInfo> topicBoxMsgCanSend(long from, long to);

}
