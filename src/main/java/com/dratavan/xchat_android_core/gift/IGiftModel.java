/*
 * Declares the gift operations the core exposes. Catalogue and backpack ("knap") gifts can be read
 * synchronously as plain lists or lookups, or fetched asynchronously. Every send operation (room,
 * personal, dynamic, team, public chat hall) and the lucky-money and agent calls return an RxJava
 * Single wrapping a ServiceResult. Two callbacks take chat room messages that were received or
 * successfully sent.
 */
package com.dratavan.xchat_android_core.gift;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.LuckMoneyInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * <p> 礼物接口 </p>
 */
public interface IGiftModel {

    /**
     * Returns the list directly, keyed by an int type, whereas loadGiftInfoList and
     * refreshGiftList take a String category and answer asynchronously.
     */
    List<GiftInfo> getGiftInfoList(int type);

    Single<ServiceResult<GiftListInfo>> loadGiftInfoList(String category);

    Single<ServiceResult<GiftListInfo>> refreshGiftList(String category);

    /**
     * The multi-receiver send takes a uid list; its result type, GiftMultiReceiverInfo, is shared
     * with the dynamic, team, personal, room and chat-hall sends.
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(int roomType,
                                                   int gitNum,
                                                   List<Long> uidList,
                                                   final int giftId,
                                                   final int price,
                                                   final String message,
                                                   boolean showTip,
                                                   boolean fail,
                                                   String failDialogMessage,
                                                   long pid);

    /**
     * 动态送礼物
     *
     * @param gid         礼物id
     * @param rid         房间id
     * @param giftNum     礼物数量
     * @param msg         消息
     * @param continueGs  动态礼物连送(true:续送；false:首送)
     * @param giftShowNum 用于界面显示上的累加数量
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendDynamicGift(int gid, long rid, int giftNum, String msg, boolean continueGs, long giftShowNum);

    /**
     * Takes the same first five parameters as sendDynamicGift, but has a cpExtra string where that
     * method has giftShowNum.
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendTeamGift(int gid, long rid, int giftNum, String msg, boolean continueGs, String cpExtra);

    /**
     * Unlike the gift sends, this answers with LuckMoneyInfo, the same result type isAgent uses.
     */
    Single<ServiceResult<LuckMoneyInfo>> sendPersonalLuckMoney(long roomUid, long uid, int count, String msg, String luckMoneyExtra);

    Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGift(int gid, long toUid, int giftNum, String msg, boolean continueGs);

    GiftInfo findGiftInfoById(int giftId);

    /**
     * Same id lookup as findGiftInfoById, but against the knap list returned by getKnapList rather
     * than the catalogue.
     */
    GiftInfo findGiftInfoByIdInKnapList(int giftId);

    boolean canUseNobleGiftOrNot(GiftInfo giftReceiveInfo);

    Single<ServiceResult<GiftMultiReceiverInfo>> sendRoomGift(int gift_id,
                                                              List<Long> uidList,
                                                              int gift_num,
                                                              String msg,
                                                              boolean fixedCharmValue,
                                                              boolean isScrollScreen);

    Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGiftInPublicChatHall(int gift_id,
                                                                                  long leanMode,
                                                                                  int giftNum,
                                                                                  String msg,
                                                                                  boolean scrollScreen);

    void onReceiveChatRoomMessages(List<ChatRoomMessage> messages);

    void onSendRoomMessageSuccess(ChatRoomMessage msg);

    Single<ServiceResult<LuckMoneyInfo>> isAgent(long uid, String codeNum);

    /**
     * Asynchronous counterpart of getKnapList, which returns the knap list without a Single.
     */
    Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos();

    List<GiftInfo> getKnapList();

    void addNewGift(GiftInfo giftInfo);

    List<GiftInfo> getGiftInfosByType(String tab, int category);
}
