/*
 * Contract for room face stickers: initialising face data, listing faces and finding one by an
 * int, sending a face to the room or to all, and handling incoming chat-room messages. It also
 * covers fetching online face JSON or a zip, receiving that JSON, and a check on whether a face
 * may be used under noble rules. A showing-face flag with getter and setter keeps that state
 * inside the model for callers.
 */
package com.dratavan.xchat_android_core.room.face;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.base.IModel;

import java.util.List;

public interface IDynamicFaceModel extends IModel {

    /**
     * 初始化表情数据
     */
    void init();

    /**
     * 获取表情信息
     *
     * @return 表情信息
     */
    List<FaceInfo> getFaceInfos();

    /**
     * 根据位置查找
     *
     * @param position 位置
     * @return 表情类
     */
    FaceInfo findFaceInfoById(int position);

    /**
     * 接收聊天室表情信息
     *
     * @param messages 消息体
     */
    void onReceiveChatRoomMessages(List<ChatRoomMessage> messages);

    void sendFace(FaceInfo info);

    void sendAllFace(FaceInfo info);

    /**
     * 获取在线表情压缩包
     */
    void getOnlineFaceZipFile();

    /**
     * 判断贵族是否可以使用该表情
     */
    boolean canUseNobleFaceOrNot(FaceInfo faceInfo);

    void getOnlineFaceJsonOrZip();

    FaceInfo getPlayTogetherFace();

    boolean isShowingFace();

    void setShowingFace(boolean showingFace);

    void onReceiveOnlineFaceJson(String json);
}
