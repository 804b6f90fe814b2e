/*
 * Central handler for NIM message events, and a thin facade over the SDK message service. init
 * registers observers that run incoming messages through filterMessage. Selected custom
 * attachments, keyed by their first and second codes, then become EventBus events or a wallet
 * refresh. Recent-contact changes pass through filterRecentContact and are posted as lists. Both
 * filters hide lucky-money tip messages with second code 212 that name the current user as neither
 * sender nor receiver, either deleting the stored message or clearing the team's unread count.
 * Most remaining public methods forward directly to MsgService, FriendService or NIMClient.
 */
package com.dratavan.xchat_android_core.manager;

import android.util.Log;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.xchat_android_core.activity.event.ActivityEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.dratavan.xchat_android_core.level.event.CharmLevelUpEvent;
import com.dratavan.xchat_android_core.level.event.LevelUpEvent;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.manager.event.HallInfoChangeEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.praise.event.PairingCheckRefreshEvent;
import com.dratavan.xchat_android_core.web.event.WebViewRefreshEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * IM消息处理类
 */

public class IMMessageManager {

    private static final String TAG = "IMMessageManager";

    /**
     * One-shot flag, held only in memory: set by setFirstInstall and consumed by
     * makeHelperDefaultNotify, which clears it on first use.
     */
    private boolean isFirstInstall;

    public static IMMessageManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Each call builds fresh observer objects and registers them without keeping references, so
     * they cannot be unregistered here, and a second call adds a second set that handles every
     * event again.
     */
    public void init() {
        Log.e(TAG, "IMMessageManager: init");
        registerInComingMessage();
        registerRecentContactObserver();
        registerMsgStatusObserver();
    }

    private static final class Helper {
        /**
         * Created when the holder class is first initialized by get(); JVM class-init rules make
         * this lazy and single-instance without locking.
         */
        private final static IMMessageManager INSTANCE = new IMMessageManager();
    }

    private IMMessageManager() {
    }

    private void registerMsgStatusObserver() {
        Observer<IMMessage> messageStatusObserver = (Observer<IMMessage>) imMessage -> {
        };
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, true);
    }


    /**
     * Registers two observers, one for changed recent contacts and one for deleted contacts; both
     * publish a List of RecentContact on EventBus.
     */
    private void registerRecentContactObserver() {
        Observer<List<RecentContact>> incomingMessageObserver =
                new Observer<List<RecentContact>>() {
                    @Override
                    public void onEvent(List<RecentContact> messages) {
                        if (messages != null && messages.size() > 0) {
                            // filterRecentContact removes entries from the received list in place
                            // and returns that same list, so subscribers get the original object
                            // minus the hidden team contacts.
                            List<RecentContact> contacts = filterRecentContact(messages);
                            EventBus.getDefault().post(contacts);
                        }
                    }
                };
        // Passing true registers the observer; the same instance with false would be needed to
        // remove it.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(incomingMessageObserver, true);

        Observer<RecentContact> incomingMessageObserver2 = new Observer<RecentContact>() {
            @Override
            public void onEvent(RecentContact recentContact) {
                if (null != recentContact) {
                    // A deleted contact is wrapped in an immutable one-element list and does not
                    // go through filterRecentContact.
                    EventBus.getDefault().post(Collections.singletonList(recentContact));
                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(incomingMessageObserver2, true);

    }


    private void registerInComingMessage() {
        Observer<List<IMMessage>> incomingMessageObserver =
                new Observer<List<IMMessage>>() {
                    @Override
                    public void onEvent(List<IMMessage> messages) {
                        // filterMessage runs first, so hidden lucky-money tips are deleted from
                        // history and removed from this batch before any dispatch. A null batch
                        // comes back as null and stops here.
                        List<IMMessage> newMessages = filterMessage(messages);
                        if (newMessages == null || newMessages.size() <= 0) {
                            return;
                        }

                        for (IMMessage message : newMessages) {
                            if (message.getMsgType() == MsgTypeEnum.custom) {
                                // The cast assumes every custom message carries a
                                // CustomAttachment; a null attachment is skipped rather than
                                // dispatched.
                                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                                if (attachment == null) {
                                    continue;
                                }
                                // Dispatch is keyed on the first code, and some cases also check
                                // the second code. First codes with no case are ignored.
                                switch (attachment.getFirst()) {
                                    case 460:
                                        // Starts the wallet-info request for the current uid; its
                                        // result is not handled here.
                                        PayModel.get().getWalletInfo(String.valueOf(AuthModel.get().getCurrentUid())).subscribe();
                                        break;
                                    //活动相关(抽奖等)
                                    case 13: {
                                        // Assumes the attachment for first code 13 is a
                                        // LotteryAttachment. Posts the lottery info first and then
                                        // a WebViewRefreshEvent, in that order.
                                        LotteryAttachment lotteryAttachment = (LotteryAttachment) message.getAttachment();
                                        EventBus.getDefault().post(new ActivityEvent().setLotteryInfo(lotteryAttachment.getLotteryInfo()));
                                        EventBus.getDefault().post(new WebViewRefreshEvent());
                                    }
                                    break;
                                    case 90:
                                        // Only the pairing pass and no-pass second codes post a
                                        // refresh; any other second code under 90 is ignored.
                                        if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_PAIRING_PASS_MSG || attachment.getSecond() == CustomAttachment.CUSTOM_MSG_PAIRING_NOPASS_MSG) {
                                            EventBus.getDefault().post(new PairingCheckRefreshEvent());
                                        }
                                        break;
                                    case 32:
                                        // Only the hall notice and to-be-owner second codes signal
                                        // a hall change.
                                        if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_HALL_NOTICE || attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_HALL_TO_BE_OWNER) {
                                            EventBus.getDefault().post(new HallInfoChangeEvent());
                                        }
                                        break;
                                    case 11: {
                                        // Posts the red-packet info object itself, so subscribers
                                        // match on its class rather than on a wrapper event.
                                        RedPacketAttachment redPacketAttachment = (RedPacketAttachment) message.getAttachment();
                                        EventBus.getDefault().post(redPacketAttachment.getRedPacketInfo());
                                    }
                                    break;
                                    case 24:
                                        // Experience and charm level-ups post different event
                                        // types carrying the same levelName; any other second code
                                        // posts nothing.
                                        LevelUpAttachment levelUpAttachment = (LevelUpAttachment) message.getAttachment();
                                        if (levelUpAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_EXPER_LEVEL_UP) {
                                            EventBus.getDefault().post(new LevelUpEvent().setLevelName(levelUpAttachment.levelName));
                                        } else if (levelUpAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_CHARM_LEVEL_UP) {
                                            EventBus.getDefault().post(new CharmLevelUpEvent().setLevelName(levelUpAttachment.levelName));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    //过滤不需要显示的自定义消息
    public static List<IMMessage> filterMessage(List<IMMessage> messages) {
        // Mutates the passed list in place and returns the same reference, so the list must
        // support Iterator.remove. A null list is returned as null.
        if (messages != null) {
            Iterator<IMMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                IMMessage message = iterator.next();
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    // A custom message with a null attachment is kept.
                    CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                    if (attachment == null) {
                        continue;
                    }
                    int second = attachment.getSecond();
                    if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY) {
                        // Only lucky-money tips with second code 212 are checked; every other
                        // message stays in the list.
                        if (second == 212) {
                            LuckyMoneyInfo info = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
                            String uid = String.valueOf(AuthModel.get().getCurrentUid());
                            // Uids are compared as strings. Example: current uid 5, sender 7 and
                            // receiver 9 give two mismatches, so the message is deleted and
                            // removed; if either id is 5 it is kept.
                            if (!Objects.equals(uid, String.valueOf(info.getReceiveUid())) &&
                                    !Objects.equals(uid, String.valueOf(info.getSenderUid()))) {
                                //1：删除数据库消息
                                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                                //2：删除本地消息列表项
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        return messages;
    }

    //过滤recentContacts
    public static List<RecentContact> filterRecentContact(List<RecentContact> messages) {
        // Same in-place contract as filterMessage: it returns the same list, and null stays null.
        if (messages != null) {
            Iterator<RecentContact> iterator = messages.iterator();
            while (iterator.hasNext()) {
                RecentContact recentContact = iterator.next();
                // Only team sessions whose latest message is custom are examined; P2P and all
                // other contacts pass through untouched.
                if (recentContact.getSessionType() == SessionTypeEnum.Team) {
                    if (recentContact.getMsgType() == MsgTypeEnum.custom) {

                        List<String> uuids = new ArrayList<>();
                        uuids.add(recentContact.getRecentMessageId());

                        // Synchronous local lookup of the contact's latest message by its uuid; it
                        // runs on the calling thread.
                        List<IMMessage> messageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                        if (messageList != null && messageList.size() > 0) {
                            for (IMMessage message : messageList) {
                                if (message == null) {
                                    continue;
                                }
                                if (message.getMsgType() == MsgTypeEnum.custom) {
                                    CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                                    if (attachment == null) {
                                        continue;
                                    }
                                    int second = attachment.getSecond();
                                    // Same lucky-money and current-user test as filterMessage. On
                                    // a match, the stored message is kept and only the team's
                                    // unread count is cleared.
                                    if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY) {
                                        if (second == 212) {
                                            LuckyMoneyInfo info = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
                                            String uid = String.valueOf(AuthModel.get().getCurrentUid());
                                            if (!Objects.equals(uid, String.valueOf(info.getReceiveUid())) &&
                                                    !Objects.equals(uid, String.valueOf(info.getSenderUid()))) {
                                                //清除该群的未读数并移出列表
                                                NIMClient.getService(MsgService.class).clearUnreadCount(recentContact.getContactId(), SessionTypeEnum.Team);
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return messages;
    }

    /**
     * Applies the same lucky-money test as filterMessage, but neither removes list entries nor
     * deletes stored history.
     */
    public static int filterMessageCount(List<IMMessage> messages) {
        if (messages != null) {
            for (IMMessage message : messages) {
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                    int second = attachment.getSecond();
                    if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY) {
                        if (second == 212) {
                            LuckyMoneyInfo info = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
                            String uid = String.valueOf(AuthModel.get().getCurrentUid());
                            if (!Objects.equals(uid, String.valueOf(info.getReceiveUid())) &&
                                    !Objects.equals(uid, String.valueOf(info.getSenderUid()))) {
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }


    //查询未读消息数目
    public int queryUnreadMsg() {
        // The total unread count across all sessions, as the SDK reports it.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    //删除最近联系人
    public void deleteRecentContact(String account) {
        // The session type is fixed to P2P, so only a one-to-one recent contact for this account
        // is removed.
        NIMClient.getService(MsgService.class).deleteRecentContact2(account, SessionTypeEnum.P2P);
    }

    //更新
    public void updateMessageNotiConfig(StatusBarNotificationConfig messageNotiConfig) {
        NIMClient.updateStatusBarNotificationConfig(messageNotiConfig);
    }

    //修改消息通知设置
    public void setMessageNoti(final String account, boolean isNoti) {
        // Asynchronous: the method returns before the SDK applies the per-account notify flag, and
        // it reports no outcome to its caller.
        NIMClient.getService(FriendService.class).setMessageNotify(account, isNoti).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Call this before makeHelperDefaultNotify. The field starts false, so in a new process
     * nothing happens until this sets it to true.
     */
    public void setFirstInstall(boolean firstInstall) {
        isFirstInstall = firstInstall;
    }

    public void makeHelperDefaultNotify() {
        // The flag is cleared before the request, so repeated calls send only one request per
        // setFirstInstall(true).
        if (isFirstInstall) {
            isFirstInstall = false;
            // Turns off message notification for this fixed account through setMessageNoti.
            setMessageNoti("10499849", false);
        }
    }

    /**
     * 以某条消息为锚点拉取历史消息
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long time, int limit,
                                                                  QueryDirectionEnum order, boolean isTime) {
        // This and the history and query wrappers that follow return the SDK's InvocationFuture
        // untouched; the caller attaches the callback and reads the result.
        return NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, time, limit, order, isTime);
    }

    /**
     * 拉取历史消息
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean isTime) {
        return NIMClient.getService(MsgService.class).pullMessageHistory(anchor, limit, isTime);
    }

    /**
     * 查询某个会话的本地消息
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor,
                                                                QueryDirectionEnum direction, int limit, boolean isTime) {
        return NIMClient.getService(MsgService.class).queryMessageListEx(anchor, direction, limit, isTime);
    }

    /**
     * 从指定时间起查询某个会话的本地消息
     */
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time,
                                                                    QueryDirectionEnum direction, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListExTime(anchor, time, direction, limit);
    }

    /**
     * 查询已存在的本地消息（同步）
     */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        // Blocks until the local query finishes, unlike queryMessageListByUuid below, which
        // returns a future.
        return NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
    }

    /**
     * 查询已存在的本地消息（异步）
     */
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return NIMClient.getService(MsgService.class).queryMessageListByUuid(uuids);
    }


    /**
     * 按消息类型查询某个会话的本地消息
     */
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum msgType,
                                                                    IMMessage anchor, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListByType(msgType, anchor, limit);
    }

    /**
     * 根据内容查询消息记录
     */
    public void searchMessageHistory(String key, List<String> msgTypes,
                                     IMMessage anchor, int limit) {
        NIMClient.getService(MsgService.class).
                searchMessageHistory(key, msgTypes, anchor, limit).
                setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                    @Override
                    public void onResult(int code, List<IMMessage> result,
                                         Throwable exception) {
                    }
                });
    }

    /**
     * 根据内容在所有会话中查询消息记录
     */
    public void searchAllMessageHistory(String key, List<String> accounts,
                                        long time, final int limit) {
        NIMClient.getService(MsgService.class).
                searchAllMessageHistory(key, accounts, time, limit).
                setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                    @Override
                    public void onResult(int code, List<IMMessage> result,
                                         Throwable exception) {
                    }
                });
    }

    /**
     * 删除指定的一条消息记录
     *
     * @param anchor 待删除的消息
     */
    public void deleteChattingHistory(IMMessage anchor) {
        // Only the given message is removed from local history; the rest of its session stays.
        NIMClient.getService(MsgService.class).deleteChattingHistory(anchor);
    }

    /**
     * 清空某个会话的全部聊天记录
     *
     * @param account  会话帐号
     */
    public void clearChattingHistory(String account, SessionTypeEnum sessionTypeEnum) {
        // The session type is passed through, so this clears P2P and team sessions alike, unlike
        // deleteRecentContact, which fixes P2P.
        NIMClient.getService(MsgService.class).clearChattingHistory(account,
                sessionTypeEnum);
    }

    /**
     * 告诉NIMClient当前正在聊天的账号和类型
     */
    public void setChattingAccount(String account,
                                   SessionTypeEnum sessionTypeEnum) {
        // Forwards the account and session type unchanged to MsgService.setChattingAccount.
        NIMClient.getService(MsgService.class).
                setChattingAccount(account, sessionTypeEnum);
    }

    public void setTeamMessageNoti(final String teamId, boolean isNoti) {

    }

}
