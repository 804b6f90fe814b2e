/*
 * Builds the room's online list on top of queryOnlineList. Each ChatRoomMember becomes an
 * OnlineChatMember: owner, admin and mic flags come from AvRoomDataManager, and gender and noble
 * data come from the member's userInfo extension. Members are then ranked owner, on mic, admin,
 * others. The mic, leave and admin callbacks patch the caller's list in place, re-sort it and
 * return that same list in a Single. Sorting moves only MEMBER items.
 */
package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.model.inteface.IHomePartyUserListModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 房间在线列表：按页取聊天室在线成员，房主在前，其后麦上的、管理员、其他人；
 * 上下麦、进出房、管理员变动时就地更新传入的列表
 */
public class HomePartyUserListModel extends RoomBaseModel implements IHomePartyUserListModel {

    /**
     * 已取到的成员数，翻页时只把新多出的部分接在后面
     */
    private int fetchedCount;

    public void resetData() {
        fetchedCount = 0;
    }

    /**
     * Queries page × ROOM_MEMBER_SIZE members at once, so each call fetches everything up to that
     * page; a page below 1 counts as 1. For page 3 that is 3 × ROOM_MEMBER_SIZE members. On later
     * pages, uids already in chatMemberList are skipped, so only new members come back. Results
     * are ranked and then delivered on the main thread.
     */
    @Override
    public Single<List<OnlineChatMember>> getOnLinePageMembers(int page, List<OnlineChatMember> chatMemberList, boolean liuBianDengJi) {
        if (page <= 1) {
            fetchedCount = 0;
        }
        return queryOnlineList(Math.max(page, 1) * ROOM_MEMBER_SIZE)
                .map(members -> {
                    List<OnlineChatMember> result = new ArrayList<>();
                    for (int i = 0; i < members.size(); i++) {
                        // On page 1 nothing is filtered.
                        if (page > 1 && find(String.valueOf(members.get(i).getUserId()), chatMemberList) != null) {
                            continue;
                        }
                        result.add(toOnlineMember(members.get(i)));
                    }
                    fetchedCount = members.size();
                    // Ranks only the new members, not the caller's existing list.
                    sort(result);
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<OnlineChatMember>> getPageMembers(int page, long roomUid, List<OnlineChatMember> chatMemberList, boolean showYongHuDengJi) {
        return getOnLinePageMembers(page, chatMemberList, showYongHuDengJi);
    }

    /**
     * 在线成员里带贵族信息的那些
     */
    public Single<List<OnlineChatMember>> getRoomNobleUsers() {
        // Fetches up to 500 online members in one request and keeps those whose userInfo has
        // nobleUsers, each re-created as a NOBLE item.
        return queryOnlineList(500)
                .map(members -> {
                    List<OnlineChatMember> nobles = new ArrayList<>();
                    for (ChatRoomMember member : members) {
                        OnlineChatMember onlineMember = toOnlineMember(member);
                        if (onlineMember.nobleUsers != null) {
                            nobles.add(copyAsNoble(onlineMember));
                        }
                    }
                    return nobles;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * isDown true clears the on-mic flag. The re-sort moves the member between the mic tier and
     * the admin or other tiers. An unknown account leaves the list untouched.
     */
    @Override
    public Single<List<OnlineChatMember>> onMemberDownUpMic(String account, boolean isDown, List<OnlineChatMember> chatMemberList) {
        OnlineChatMember member = find(account, chatMemberList);
        if (member != null) {
            member.isOnMic = !isDown;
            sort(chatMemberList);
        }
        return Single.just(chatMemberList);
    }

    /**
     * in 为 1 进房，其他值离开；进房的人由下次翻页取到，这里只去掉离开的人
     */
    @Override
    public Single<List<OnlineChatMember>> onMemberInRefreshData(String account, int in, List<OnlineChatMember> chatMemberList) {
        if (in != 1) {
            OnlineChatMember member = find(account, chatMemberList);
            if (member != null) {
                // Removes the first MEMBER item with that uid only.
                chatMemberList.remove(member);
            }
        }
        return Single.just(chatMemberList);
    }

    @Override
    public Single<List<OnlineChatMember>> onUpdateMemberManager(String account, boolean isAdd, List<OnlineChatMember> chatMemberList) {
        OnlineChatMember member = find(account, chatMemberList);
        if (member != null) {
            member.isAdmin = isAdd;
            sort(chatMemberList);
        }
        return Single.just(chatMemberList);
    }

    /**
     * Linear search by uid text over MEMBER items only. Returns the first match, or null for a
     * null list, an empty account or no match.
     */
    private static OnlineChatMember find(String account, List<OnlineChatMember> list) {
        if (list == null || TextUtils.isEmpty(account)) {
            return null;
        }
        for (OnlineChatMember member : list) {
            if (member.getItemType() == OnlineChatMember.MEMBER && account.equals(String.valueOf(member.uid))) {
                return member;
            }
        }
        return null;
    }

    /**
     * Role flags reflect AvRoomDataManager at conversion time. Gender and nobleUsers keep their
     * defaults when userInfo is absent or unparsable.
     */
    private static OnlineChatMember toOnlineMember(ChatRoomMember chatRoomMember) {
        OnlineChatMember member = new OnlineChatMember();
        AvRoomDataManager manager = AvRoomDataManager.get();
        member.chatRoomMember = chatRoomMember;
        member.uid = chatRoomMember.getUserId();
        member.nick = chatRoomMember.getNick();
        member.avatar = chatRoomMember.getAvatar();
        member.isRoomOwer = manager.isRoomOwner(member.uid);
        member.isAdmin = manager.isRoomAdmin(member.uid);
        member.isOnMic = manager.isOnMic(member.uid);
        JSONObject userInfo = parseUserInfo(chatRoomMember.getCustomInfo());
        if (userInfo != null) {
            member.gender = userInfo.getIntValue("gender");
            member.nobleUsers = userInfo.getObject("nobleUsers", NobleInfo.class);
        }
        return member;
    }

    /**
     * The NOBLE copy shares the same ChatRoomMember and NobleInfo objects.
     */
    private static OnlineChatMember copyAsNoble(OnlineChatMember member) {
        OnlineChatMember noble = new OnlineChatMember(OnlineChatMember.NOBLE);
        noble.chatRoomMember = member.chatRoomMember;
        noble.uid = member.uid;
        noble.nick = member.nick;
        noble.avatar = member.avatar;
        noble.gender = member.gender;
        noble.nobleUsers = member.nobleUsers;
        noble.isAdmin = member.isAdmin;
        noble.isRoomOwer = member.isRoomOwer;
        noble.isOnMic = member.isOnMic;
        return noble;
    }

    /**
     * A null map, an empty "userInfo" entry or any parse exception yields null instead of
     * throwing.
     */
    private static JSONObject parseUserInfo(Map<String, String> extension) {
        if (extension == null || TextUtils.isEmpty(extension.get("userInfo"))) {
            return null;
        }
        try {
            return JSON.parseObject(extension.get("userInfo"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The first true check wins: an owner on the mic stays 0, and an admin on the mic is 1.
     */
    private static int rank(OnlineChatMember member) {
        if (member.isRoomOwer) {
            return 0;
        }
        if (member.isOnMic) {
            return 1;
        }
        return member.isAdmin ? 2 : 3;
    }

    /**
     * 稳定排序：同一档里保持原来的先后
     */
    private static void sort(List<OnlineChatMember> list) {
        if (list == null) {
            return;
        }
        // Sorted MEMBER items are written back only into slots MEMBER items held, so other item
        // types keep their positions. E.g. [header, admin, onMic] becomes [header, onMic, admin].
        List<OnlineChatMember> members = new ArrayList<>();
        for (OnlineChatMember member : list) {
            if (member.getItemType() == OnlineChatMember.MEMBER) {
                members.add(member);
            }
        }
        Collections.sort(members, (a, b) -> rank(a) - rank(b));
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == OnlineChatMember.MEMBER) {
                list.set(i, members.get(index++));
            }
        }
    }
}
