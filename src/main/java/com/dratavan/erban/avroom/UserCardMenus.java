/*
 * Builds the action menus for a user's card in a voice room and for friend and stranger cards,
 * plus a few dialog buttons, each item pairing a label and icon with a click action.
 * getRoomMemberMenus decides which moderation items to add from the viewer's role (room owner,
 * room admin or super admin) and from the target's role and mute state, then appends the common
 * items. Click actions read live room state from AvRoomDataManager at click time, call
 * IMNetEaseManager for the server operation, log a statistics event and report outcomes with
 * toasts. Kick and blacklist ask for confirmation and broadcast a room message on success.
 */
package com.dratavan.erban.avroom;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.public_chat_hall.dialog.PublicChatHallMuteDialog;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.im.avtivity.BlackListRepository;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.tutu.room_chat.activity.RoomMsgActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.ManagerModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UserCardMenus {
    /**
     * Returns null for a non-positive uid, and only the homepage item for the viewer's own uid.
     * Otherwise role checks set flags, and items are added in a fixed order: screen mute or
     * unmute, set or remove manager, blacklist, kick, then follow, optional gift, homepage and
     * chat.
     */
    public static List<RoomMenuItem> getRoomMemberMenus(Context context, long targetUid, boolean isOpenGift, boolean isUpMic, boolean allowChat) {
        if (targetUid <= 0) return null;
        long myUid = AuthModel.get().getCurrentUid();
        String uid = String.valueOf(targetUid);
        RoomInfo roomInfo;
        boolean isSuperAdmin = SuperAdminUtil.isSuperAdmin(targetUid);
        List<RoomMenuItem> menuItems = new ArrayList<>();
        // Both longs box to Long, so this compares values, not references.
        if (Objects.equals(myUid, targetUid)) {
            //自己
            menuItems.add(createHomepageItem(context, targetUid));
            return menuItems;
        }

        // These two ask about the target; the no-argument isRoomOwner and isRoomAdmin calls below
        // ask about the viewer.
        boolean isTAdmin = AvRoomDataManager.get().isRoomAdmin(uid);
        boolean isTOwner = AvRoomDataManager.get().isRoomOwner(uid);

        boolean isCanSetManager = false;
        boolean isCanUnAssignManager = false;
        boolean isCanBlack = false;//是否能加入黑名单
        boolean isCanKickOutRoom = false;//是否能踢出房间
        boolean isCanScreenChat = false;//屏言
        boolean isCanScreenUnChat = false;//解除屏言

        // An owner acts only on a target that is on mic and is not a super admin. Set and remove
        // manager exclude each other, and an existing admin gets no screen-mute option. Example:
        // an on-mic admin target yields remove manager, blacklist and kick, with no mute item.
        if (AvRoomDataManager.get().isRoomOwner()) {

            if (isUpMic && !isSuperAdmin) {
                isCanKickOutRoom = true;
                isCanBlack = true;

                //那么他可以设置或者撤销管理
                isCanSetManager = !isTAdmin;//设置管理
                isCanUnAssignManager = isTAdmin;//撤销管理

                if (isCanUnAssignManager) {
                    // 对方已是管理员，不显示屏言选项
                } else {
                    //还要判断是屏言还是解除屏言
                    if (!AvRoomDataManager.get().isRoomMemberScreenMute(uid)) {
                        isCanScreenChat = true;
                    } else {
                        isCanScreenUnChat = true;
                    }

                }

            }

        } else if (AvRoomDataManager.get().isRoomAdmin()) {// 我是管理员


            //如果我是房间管理员， 不能对其他管理员操作，也不能对房主操作
            if (!isTAdmin && !isTOwner && !isSuperAdmin && isUpMic) {

                // An admin viewer may moderate only an on-mic target who is neither an admin, the
                // owner nor a super admin, and never changes managers.
                isCanBlack = true;
                isCanKickOutRoom = true;

                if (!AvRoomDataManager.get().isRoomMemberScreenMute(uid)) {
                    isCanScreenChat = true;
                } else {
                    isCanScreenUnChat = true;
                }
            }


        }

        // With no current room, the list is still empty here, so the caller gets an empty list
        // with no follow, gift, homepage or chat items.
        if ((roomInfo = AvRoomDataManager.get().mCurrentRoomInfo) == null) return menuItems;

        // 超级管理员可以对非房主、非管理员的用户操作
        if (!isTOwner && !isTAdmin && !isSuperAdmin && SuperAdminUtil.isSuperAdmin()) {
            // A super-admin viewer gains blacklist and kick on any target that is not the owner,
            // an admin or a super admin, whether or not the target is on mic. Flags already set by
            // the branches above stay true.
            isCanBlack = true;
            isCanKickOutRoom = true;
        }

        // The same target condition picks mute or unmute for a super-admin viewer. It reads the
        // same mute state as the owner and admin branches, so the two flags never both end up
        // true.
        if (!isTOwner && SuperAdminUtil.isSuperAdmin() && !isTAdmin && !isSuperAdmin) {
            if (AvRoomDataManager.get().isRoomMemberScreenMute(uid)) {
                isCanScreenUnChat = true;
            } else {
                isCanScreenChat = true;
            }
        }


        if (isCanScreenChat) {
            // The room id is turned into a string because createScreenMuteItem forwards it as a
            // string to SetMemberScreenMuteBySdk.
            menuItems.add(UserCardMenus.createScreenMuteItem(String.valueOf(roomInfo.getRoomId()), uid, true));
        }

        if (isCanScreenUnChat) {
            menuItems.add(UserCardMenus.createScreenMuteItem(String.valueOf(roomInfo.getRoomId()), uid, false));
        }


        if (isCanSetManager) {
            menuItems.add(UserCardMenus.createManagerItem(targetUid, true));
        }

        if (isCanUnAssignManager) {
            menuItems.add(UserCardMenus.createManagerItem(targetUid, false));
        }

        if (isCanBlack) {
            menuItems.add(UserCardMenus.createBlacklistItem(context, roomInfo.getRoomId(), targetUid));
        }

        if (isCanKickOutRoom) {
            menuItems.add(UserCardMenus.createKickItem(context, roomInfo.getRoomId(), targetUid));
        }



        menuItems.add(createFollowItem());
        if (isOpenGift) {
            // isOpenGift only decides whether the gift item appears. allowChat is passed as
            // isShowRoomTreasureBox, and this variant hides the tabs.
            menuItems.add(createGiftItemWithoutCharge(context, targetUid, allowChat, new OnGiftDialogBtnClickListenerWrapper(context, true)));
        }
        menuItems.add(createHomepageItem(context, targetUid));
        // allowChat becomes the chat item's isOpenGift, which decides whether a click checks chat
        // permission first.
        menuItems.add(createChatItem(context, uid, allowChat));
        return menuItems;
    }

    /**
     * Returns null for a non-positive uid or the viewer's own uid. Otherwise it adds gift (with
     * treasure box and tabs), chat, decoration, follow and the createTaItem item, plus a mute item
     * only when the viewer is a public chat hall admin.
     */
    public static List<RoomMenuItem> getFriendMenus(Context context, long targetUid, boolean isOpenGift, GiftDialog.GiftSendListener listener) {
        if (targetUid <= 0) return null;

        // Both uids come from String.valueOf of a long, so this string comparison matches a
        // numeric one.
        String myUid = String.valueOf(AuthModel.get().getCurrentUid());
        String uid = String.valueOf(targetUid);
        if (Objects.equals(myUid, uid)) {
            return null;
        }

        List<RoomMenuItem> menuItems = new ArrayList<>();
        menuItems.add(createGiftItem(context, targetUid, true, true, listener));
        // Here isOpenGift controls the chat permission check, not the gift item, which is always
        // added.
        menuItems.add(createChatItem(context, uid, isOpenGift));
        menuItems.add(createDecorationItem(context, targetUid));
        menuItems.add(createFollowItem());
        menuItems.add(createTaItem());
        if (PublicChatHallDataManager.get().isRoomAdmin()) {
            menuItems.add(createMuteItem(context, targetUid));
        }

        return menuItems;
    }

    /**
     * Same items and checks as getFriendMenus, but it never adds the public chat hall mute item.
     */
    public static List<RoomMenuItem> getStrangerMenus(Context context, long targetUid, boolean isOpenGift, GiftDialog.GiftSendListener listener) {
        if (targetUid <= 0) return null;

        String myUid = String.valueOf(AuthModel.get().getCurrentUid());
        String uid = String.valueOf(targetUid);
        if (Objects.equals(myUid, uid)) {//判断自己
            return null;
        }

        List<RoomMenuItem> menuItems = new ArrayList<>();
        menuItems.add(createGiftItem(context, targetUid, true, true, listener));
        menuItems.add(createChatItem(context, uid, isOpenGift));
        menuItems.add(createDecorationItem(context, targetUid));
        menuItems.add(createFollowItem());
        menuItems.add(createTaItem());
        return menuItems;
    }

    private static RoomMenuItem createHomepageItem(Context context, long uid) {
        RoomMenuItem item = new RoomMenuItem("主页", R.mipmap.ic_homepage_in_dialog,
                2, () -> openHomepage(context, uid));
        // Preset as selected, as createTaItem also does.
        item.isSelected = true;
        return item;
    }

    /**
     * Navigates first, then logs the room card homepage event.
     */
    private static void openHomepage(Context context, long uid) {
        UserInfoActivity.Navigator.start(context, uid);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_CARD_HOMEPAGE, "房间_资料卡_主页");
    }

    public static RoomMenuItem createChatItem(Context context, String targetUid, boolean isOpenGift) {
        return new RoomMenuItem("私聊", R.mipmap.ic_message_in_dialog,
                2, () -> startChat(isOpenGift, targetUid, context));
    }

    /**
     * When isOpenGift is true, chat opens only after PraiseModel confirms permission, and it opens
     * RoomMsgActivity rather than the NimP2PMessageActivity used on the direct path. The
     * statistics event is logged right away in both cases, before any async result arrives.
     */
    private static void startChat(boolean isOpenGift, String targetUid, Context context) {
        if (isOpenGift) {
            PraiseModel.get().isChatAllow(targetUid)
                    .subscribe((flag, error) -> onChatPermissionResult(context, targetUid, flag, error));
        } else {
            NimP2PMessageActivity.start(context, targetUid);
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_CARD_CHAT, "房间_资料卡_私聊");
    }

    private static void onChatPermissionResult(Context context, String targetUid, Boolean flag, Throwable error) throws Exception {
        // A failed permission request returns without any toast.
        if (error != null) {
            return;
        }

        if (flag) {
            RoomMsgActivity.startForPrivateChat(context, targetUid);
        } else {
            ToastUtils.show(context.getString(R.string.message_is_not_allow_chat));
        }
    }

    private static RoomMenuItem createTaItem() {
        // Built with a null click listener, so tapping it runs no action from this class.
        RoomMenuItem item = new RoomMenuItem("踩Ta", R.drawable.icon_dialog_find_ta, null);
        item.isSelected = true;
        return item;
    }

    public static RoomMenuItem createFollowItem() {
        RoomMenuItem item = new RoomMenuItem("关注", R.mipmap.ic_attention_out_dialog, 2, null);
        // Has a null click listener; isAttention set to true is what sets it apart from other
        // items besides its label.
        item.isAttention = true;
        return item;
    }

    /**
     * The gift dialog is built only when the item is clicked.
     */
    public static RoomMenuItem createGiftItem(Context context, long targetUid, boolean isShowRoomTreasureBox, boolean isShowTab, GiftDialog.GiftSendListener listener) {
        return new RoomMenuItem("送礼", R.mipmap.ic_gift_in_dialog,
                2, () -> showGiftDialog(context, targetUid, isShowRoomTreasureBox, isShowTab, listener));
    }

    private static void showGiftDialog(Context context, long targetUid, boolean isShowRoomTreasureBox, boolean isShowTab, GiftDialog.GiftSendListener listener) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_CARD_GIFT, "房间_资料卡_送礼");
        // A new dialog is created on every click, so no dialog state carries over between taps.
        GiftDialog giftDialog = new GiftDialog(context, targetUid, isShowRoomTreasureBox, false, isShowTab);
        if (listener != null) {
            giftDialog.setListener(listener);
        }
        giftDialog.show();
    }

    public static RoomMenuItem createGiftItemWithoutCharge(Context context, long targetUid, boolean isShowRoomTreasureBox, GiftDialog.GiftSendListener listener) {
        // Same as createGiftItem with isShowTab forced to false.
        return createGiftItem(context, targetUid, isShowRoomTreasureBox, false, listener);
    }

    public static RoomMenuItem createDecorationItem(Context context, long targetUid) {
        // On click it logs the decoration event, then opens the decoration store for the target.
        return new RoomMenuItem("送装扮", R.drawable.icon_dialog_send_decaration,
                () -> openDecorationStore(context, targetUid));
    }

    private static void openDecorationStore(Context context, long targetUid) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_card_decoration_send_click, "资料卡片-送装扮");
        DecorationStoreActivity.start(context, targetUid);
    }

    public static RoomMenuItem createCountdownItem(RoomMenuItem.ItemClickListener clickListener) {
        // The countdown and mic items below take their click action from the caller. Most read
        // their labels from string resources through the application context, so they need no
        // Context argument.
        return new RoomMenuItem("倒计时", R.mipmap.ic_item_count_down, clickListener);
    }

    public static RoomMenuItem createCancelCountdownItem(RoomMenuItem.ItemClickListener clickListener) {
        return new RoomMenuItem("取消倒计时", R.mipmap.ic_item_count_down_cancel, clickListener);
    }

    public static RoomMenuItem createDownMicItem(RoomMenuItem.ItemClickListener listener) {
        return new RoomMenuItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.down_mic_text), R.mipmap.ic_down_mic, listener);
    }

    public static RoomMenuItem createInviteUpMicItem(RoomMenuItem.ItemClickListener listener) {
        return new RoomMenuItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_up_mic), R.mipmap.ic_invite_up_mic, listener);
    }

    public static RoomMenuItem createEmbraceDownMicItem(RoomMenuItem.ItemClickListener listener) {
        return new RoomMenuItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_down_mic), R.mipmap.ic_t_down_mic, listener);
    }

    public static RoomMenuItem createClearGiftItem(RoomMenuItem.ItemClickListener listener) {
        return new RoomMenuItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.clear_gift_var), R.mipmap.ic_clear_giftvar, listener);
    }

    public static RoomMenuItem createKickItem(Context context, long roomId, long targetUid) {
        // The kick runs only after the confirmation dialog in kickMember.
        return new RoomMenuItem("踢出房间", R.mipmap.ic_kickout_room, () -> kickMember(context, targetUid, roomId));
    }

    private static void kickMember(Context context, long targetUid, long roomId) {

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_card_kickout_room_click, "资料卡片-踢出房间");

        // On OK it loads the member, takes the target off mic if needed, sends the kick with a
        // reason map, then broadcasts the kick message and notifies.
        new DialogManager(context).showOkCancelWithFlag("是否要将此用户踢出房间？", true, new DialogManager.DialogCallbackAdapter() {
            @Override
            public void onOk() {
                // The member is fetched first so its nick is available for the kick broadcast
                // later.
                AvRoomDataManager.get()
                        .getChatRoomMember(targetUid)
                        .subscribe((member, error) -> onKickMemberLoaded(targetUid, roomId, member, error));
            }

            private void onKickMemberLoaded(long targetUid, long roomId, ChatRoomMember member, Throwable error) throws Exception {
                if (error == null) {

                    // Example: a target on mic position 3, kicked by a super admin with uid 100,
                    // gives reason=kick, micPosition=3, account=target uid, handleUid=100 and
                    // role=1. An off-mic target gets no micPosition or account entry.
                    Map<String, String> map = new HashMap<>();
                    map.put("reason", "kick");
                    if (AvRoomDataManager.get().isOnMic(targetUid)) {
                        int position = AvRoomDataManager.get().getMicPosition(targetUid);
                        map.put("micPosition", String.valueOf(position));
                        map.put("account", String.valueOf(targetUid));
                        // The mic release is issued before the kick request and is not undone if
                        // the kick later fails.
                        IMNetEaseManager.get().downMicroPhoneBySdk(position, null);
                    }
                    map.put("handleUid", String.valueOf(AuthModel.get().getCurrentUid()));
                    // role is 1 when the viewer is a super admin and 2 otherwise.
                    map.put("role", String.valueOf(SuperAdminUtil.isSuperAdmin() ? 1 : 2));

                    IMNetEaseManager.get()
                            .kickMemberFromRoomBySdk(roomId, targetUid, map)
                            .subscribe((result, error2) -> handleKickResult(targetUid, roomId, member, result, error2));
                } else {
                    ToastUtils.show("操作失败 error:" + error.getMessage());
                }
            }

            private void handleKickResult(long targetUid, long roomId, ChatRoomMember member, String result, Throwable error2) throws Exception {
                if (error2 != null) {
                    // The 404 text check runs before the type check, so a FailReasonException
                    // whose message contains 404 also lands here.
                    if (error2.getMessage() != null && error2.getMessage().contains("404")) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext().getString(R.string.tips_member_not_in_room));
                    } else if (error2 instanceof FailReasonException) {
                        int code = ((FailReasonException) error2).getCode();
                        // Code 200100013 shows the same not-in-room tip as the 404 case, code
                        // 200100014 shows a cannot-kick toast, and any other code shows nothing.
                        switch (code) {
                            case 200100013:
                                ToastUtils.show(BasicConfig.INSTANCE.getAppContext().getString(R.string.tips_member_not_in_room));
                                break;
                            case 200100014:
                                ToastUtils.showInContext(BasicConfig.INSTANCE.getAppContext(), "该用户无法踢出房间");
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Any other error shows its raw message.
                        ToastUtils.showInContext(BasicConfig.INSTANCE.getAppContext(), error2.getMessage());
                    }
                } else {
                    // The broadcast uses the nick loaded before the kick and is handed to
                    // KickModel once sent. noticeKickOutChatMember runs right away without waiting
                    // for it.
                    IMNetEaseManager.get().sendKickMemberFromRoomMsg(roomId, targetUid, member.getNick())
                            .subscribe(message -> sendKickMessageToRoom(message));
                    IMNetEaseManager.get().noticeKickOutChatMember(null, String.valueOf(targetUid));
                    Logger.e("kick out mic and room: " + result);
                }
            }

            private void sendKickMessageToRoom(ChatRoomMessage chatRoomMessage) throws Exception {
                KickModel.get().sendMessage(chatRoomMessage);
            }
        });
    }

    public static RoomMenuItem createManagerItem(long targetUid, boolean isSetManager) {
        // One factory serves both directions: isSetManager picks the label and icon and is
        // captured for the click.
        String text = BasicConfig.INSTANCE.getAppContext().getString(isSetManager ? R.string.set_manager : R.string.remove_manager);
        int iconRes = isSetManager ? R.mipmap.ic_set_manager : R.mipmap.ic_un_manager;
        return new RoomMenuItem(text, iconRes, () -> setManagerState(isSetManager, targetUid));
    }

    private static void setManagerState(boolean isSetManager, long targetUid) {
        if (isSetManager) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_card_set_admin_click, "资料卡片-设置管理员");
            // 被屏言的用户设为管理员时先自动解除屏言
            if (AvRoomDataManager.get().isRoomMemberScreenMute(String.valueOf(targetUid))) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // With no current room, the method returns before markManager, so the promotion is
                // not sent either.
                if (roomInfo == null) return;
                IMNetEaseManager.get().SetMemberScreenMuteBySdk(String.valueOf(roomInfo.getRoomId()), targetUid, false, new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.i("设置管理员的时候，他被禁言了，自动解禁成功");
                    }

                    @Override
                    public void onFail(int code, String error) {
                        Logger.i("设置管理员的时候，他被禁言了，自动解禁失败");
                    }
                });

            }
        }

        // Called with a null callback, so the user gets no result here.
        ManagerModel.get().markManager(targetUid, isSetManager, null);
    }

    private static RoomMenuItem createBlacklistItem(Context context, long roomId, long uid) {
        // The uid argument is passed in the targetUid position of addToBlacklist, which takes its
        // arguments in a different order.
        return new RoomMenuItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.set_blacklist), R.mipmap.ic_set_blacklist, () -> addToBlacklist(uid, context, roomId));
    }

    private static void addToBlacklist(long targetUid, Context context, long roomId) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_dard_join_blacklist_click, "资料卡片-加入黑名单");
        // Unlike kick, the member is loaded before confirmation because the dialog text shows the
        // nick.
        AvRoomDataManager.get()
                .getChatRoomMember(targetUid)
                .subscribe((member, error) -> onBlacklistMemberLoaded(context, roomId, targetUid, member, error));
    }

    private static void onBlacklistMemberLoaded(Context context, long roomId, long targetUid, ChatRoomMember member, Throwable error) throws Exception {
        if (error == null) {
            new DialogManager(context).showOkCancelWithFlag("是否将" + member.getNick() + "加入黑名单？加入后他将无法进入此房间", true, () -> markBlacklist(roomId, targetUid, member));
        } else {
            ToastUtils.show("操作失败 error:" + error.getMessage());
        }
    }

    private static void markBlacklist(long roomId, long targetUid, ChatRoomMember member) {
        // Steps: mark the blacklist on the server, send the blacklist room message with the nick,
        // hand the sent message to KickModel, then take the target off mic. The raw Function casts
        // link the steps' generic types. subscribe() has no handlers, so no step shows a result to
        // the user.
        IMNetEaseManager.get()
                .markBlackListBySdk(roomId, targetUid, true)
                .flatMap((Function) ((Function<String, SingleSource>) result -> sendBlacklistMessage(roomId, targetUid, member, result)))
                .doOnSuccess(message -> sendKickMessage((ChatRoomMessage) message))
                .flatMap((Function) ((Function<ChatRoomMessage, SingleSource>) message -> downMicAfterBlacklist(targetUid, message)))
                .subscribe();
    }

    private static SingleSource sendBlacklistMessage(long roomId, long targetUid, ChatRoomMember member, String r) throws Exception {
        return IMNetEaseManager.get().sendMarkBlackListMsg(roomId, targetUid, true, member.getNick());
    }

    private static void sendKickMessage(ChatRoomMessage message) throws Exception {
        KickModel.get().onSendRoomMessageSuccess(message);
    }

    private static SingleSource downMicAfterBlacklist(long targetUid, ChatRoomMessage message) throws Exception {
        // The mic position is looked up only now, after the blacklist message has been sent.
        int pos = AvRoomDataManager.get().getMicPosition(targetUid);
        return IMNetEaseManager.get().downMicroBySdk(pos);
    }

    //屏言或解除屏言
    public static RoomMenuItem createScreenMuteItem(String roomId, String uid, boolean mute) {
        // mute true builds the mute item and false the unmute item. The uid string is parsed to a
        // long only at click time.
        String text = BasicConfig.INSTANCE.getAppContext().getString(mute ? R.string.set_screen_ban : R.string.set_screen_not_ban);
        int iconRes = mute ? R.mipmap.ic_screen_untalk : R.mipmap.ic_screen_talk;
        return new RoomMenuItem(text, iconRes, new RoomMenuItem.ItemClickListener() {
            @Override
            public void onClick() {
                IMNetEaseManager.get().SetMemberScreenMuteBySdk(roomId, Long.parseLong(uid), mute, new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show(mute ? "禁言成功" : "操作成功");
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // Code 200100013 gets a user-left-room toast; any other failure shows the
                        // server text followed by the code.
                        if (code == 200100013) {
                            ToastUtils.show("该用户已离开房间");
                        } else {
                            ToastUtils.show(error + "," + code);
                        }
                    }
                });
            }

        });
    }

    public static RoomMenuItem createForbidMicItem(RoomMenuItem.ItemClickListener listener) {
        // The mic forbid, allow, lock and unlock items all take their action from the caller's
        // listener.
        return new RoomMenuItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.forbid_mic), R.mipmap.ic_mute_mic, listener);
    }

    public static RoomMenuItem createAllowMicItem(RoomMenuItem.ItemClickListener listener) {
        return new RoomMenuItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.no_forbid_mic), R.mipmap.ic_open_mic, listener);
    }

    public static RoomMenuItem createLockMicItem(RoomMenuItem.ItemClickListener listener) {
        return new RoomMenuItem("锁麦位", R.mipmap.ic_lock_mic, listener);
    }

    public static RoomMenuItem createUnlockMicItem(RoomMenuItem.ItemClickListener listener) {
        return new RoomMenuItem("开麦位", R.mipmap.ic_unlock_mic, listener);
    }

    public static RoomMenuItem createMuteItem(Context context, long uid) {
        // Opens the public chat hall mute dialog for the user after logging its event.
        return new RoomMenuItem("禁言", R.drawable.icon_shut_up, () -> openPublicChatBan(context, uid));
    }

    private static void openPublicChatBan(Context context, long uid) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_banword, "公聊大厅禁言");
        new PublicChatHallMuteDialog(context, uid).showDialog();
    }

    public static DialogButton createPullBlacklistItem(DialogManager dialogManager, String uid) {
        // Personal blacklist through BlackListRepository, separate from the room blacklist in
        // markBlacklist, and guarded by a confirmation dialog.
        return new DialogButton("拉黑", () -> pullToBlacklist(dialogManager, uid));
    }

    private static void pullToBlacklist(DialogManager dialogManager, String uid) {
        dialogManager.showOkCancelWithFlag("加入黑名单,你将不再收到对方的信息", true, new DialogManager.DialogCallbackAdapter() {
            @Override
            public void onOk() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_BLACKLIST, "个人主页_拉黑");
                BlackListRepository.getInstance().addToBlackList(uid)
                        .subscribe((flag, e) -> showBlacklistResult(flag, e));
            }

            private void showBlacklistResult(Boolean flag, Throwable e) throws Exception {
                // Only the error decides the message; the returned flag is not read.
                String msg = e == null ? "已经成功将对方加入黑名单" : "加入黑名单失败";
                ToastUtils.showMessage(msg);
            }
        });
    }

    public static DialogButton createReportItem(Context context, long uid, String reason) {
        // Logs the homepage report event, then opens the report screen with the given reason.
        return new DialogButton("举报", () -> openReport(context, uid, reason));
    }

    private static void openReport(Context context, long uid, String reason) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_REPORT, "个人主页_举报");
        ActivityNavigator.openUserReport(context, uid, reason);
    }

    public static DialogButton createRemarkItem(Context context, long uid, DialogButton.ButtonClickListener listener) {
        // Label only; the caller's listener does the work.
        return new DialogButton("设置备注名", listener);
    }

    public static DialogButton createActionItem(String name, DialogButton.ButtonClickListener listener) {
        // Generic button with a caller-supplied label and action.
        return new DialogButton(name, listener);
    }
}
