/*
 * Holds one chat-room member in the app's own form and implements the ChatRoomMember interface, so
 * room code can read it without the NIM SDK member type. The static convert copies an SDK member
 * field by field and builds a customInfo map whose "userInfo" entry is a JSON string carrying
 * gender. It stores the SDK member level as the only role and maps the SDK member type to an
 * AppMemberType. The static getAppMemberType and isChatRoomAdmin work on any ChatRoomMember
 * through its role list, while isRobot here reads the type field that convert sets.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class AppChatRoomMember implements ChatRoomMember{

    /**
     * 房间ID
     */
    private String roomId;
    /**
     * 成员账号
     */
    private String account;
    /**
     * 成员类型
     */
    private AppMemberType type;
    /**
     * 成员等级
     */
    private int memberLevel;
    /**
     * 成员名称
     */
    private String nick;
    /**
     * 头像url
     */
    private String avatar;
    /**
     * 开发者自定义字段
     */
    private Map<String, String> extension;
    /**
     * 开发者自定义信息
     */
    private Map<String, String> customInfo;
    /**
     * 是否在线
     */
    private boolean isOnline;
    /**
     * 是否在聊天室黑名单中
     */
    private boolean inBlackList;
    /**
     * 是否被禁言
     */
    private boolean isMuted;
    /**
     * 是否有效
     */
    private boolean isValid;
    /**
     * 成员进入时间
     */
    private long enterTime;
    /**
     * 成员信息更新时间戳
     */
    private long updateTime;
    /**
     * 是否被临时禁言
     */
    private boolean isTempMuted;
    /**
     * 临时禁言到期时间
     */
    private long tempMuteDuration;
    /**
     * 是否被踢
     */
    private boolean isKick;
    /**
     * 踢出截止时间
     */
    private long kickedEndTime;
    /**
     * 角色集合
     */
    private List<Integer> role;

    /**
     * Takes the SDK's Object-valued extension map and passes it, with this member's extension
     * field, to AppChatRoomExtensionHelper; getRemoteExt later returns that same field.
     */
    public void setExtension(Map<String, Object> map) {
        AppChatRoomExtensionHelper.setExtension(map, extension);
    }

    /**
     * Builds a new member from an SDK member; the kick fields and memberLevel are not set here, so
     * they keep their defaults of false and 0, and the level only appears in the role list.
     */
    public static ChatRoomMember convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember member) {
        AppChatRoomMember appRoomMember = new AppChatRoomMember();
        appRoomMember.setRoomId(member.getRoomId());
        String account = member.getAccount();
        appRoomMember.setAccount(account);
        appRoomMember.setNick(member.getNick());
        appRoomMember.setAvatar(member.getAvatar());
        Map<String, Object> extension = member.getExtension();
        appRoomMember.setExtension(extension);

        // customInfo gets its own map: the extension entries passed through the same helper, plus
        // the "userInfo" key added below.
        Map<String, String> stringStringMap = new HashMap<>();
        JsonObject jsonObject = new JsonObject();
        AppChatRoomExtensionHelper.setExtension(extension, stringStringMap);
        // Gender comes from the local NIM user cache when it has the account; otherwise a remote
        // fetch is started, and its callback writes into the same jsonObject.
        NimUserInfo cacheUser = NimUserInfoCache.getInstance().getUserInfo(account);
        if (cacheUser == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo result, Throwable exception) {
                    if (result != null) {
                        if (result.getGenderEnum() == GenderEnum.MALE) {
                            jsonObject.addProperty("gender", String.valueOf(1));
                        } else if (result.getGenderEnum() == GenderEnum.FEMALE) {
                            jsonObject.addProperty("gender", String.valueOf(2));
                        }
                    }
                }
            });
        } else {
            // Gender is written as a string, "1" for MALE and "2" for FEMALE; any other value adds
            // nothing, so a cached user with another gender leaves userInfo as "{}".
            if (cacheUser.getGenderEnum() == GenderEnum.MALE) {
                jsonObject.addProperty("gender", String.valueOf(1));
            } else if (cacheUser.getGenderEnum() == GenderEnum.FEMALE) {
                jsonObject.addProperty("gender", String.valueOf(2));
            }
        }
        // For example, a cached male user gives customInfo {"userInfo": "{\"gender\":\"1\"}"}.
        stringStringMap.put("userInfo",jsonObject.toString());
        appRoomMember.setCustomInfo(stringStringMap);
        appRoomMember.setOnline(member.isOnline());
        appRoomMember.setInBlackList(member.isInBlackList());
        appRoomMember.setMuted(member.isMuted());
        appRoomMember.setValid(member.isValid());
        appRoomMember.setEnterTime(member.getEnterTime());
        appRoomMember.setUpdateTime(member.getUpdateTime());
        appRoomMember.setTempMuted(member.isTempMuted());
        appRoomMember.setTempMuteDuration(member.getTempMuteDuration());

        // Holds exactly one entry, the SDK member level; the static getAppMemberType later matches
        // role entries against AppMemberType values.
        List<Integer> roles = new ArrayList<>();
        roles.add(member.getMemberLevel());
        appRoomMember.setRole(roles);
        // Only CREATOR and ADMIN get their own types (OWNER and MANGER); every other SDK type
        // becomes NORMAL, so convert never sets ROBOT, SUPER_ADMIN or UNKNOWN.
        switch (member.getMemberType()) {
            case CREATOR:
                 appRoomMember.setType(AppMemberType.OWNER);
                break;
            case ADMIN:
                appRoomMember.setType(AppMemberType.MANGER);
                break;
            default:
                appRoomMember.setType(AppMemberType.NORMAL);
                break;
        }
        return appRoomMember;
    }

    @Override
    public long getUserId() {
        // The account must be numeric text: "10086" gives 10086, while null or non-numeric text
        // makes Long.parseLong throw NumberFormatException.
        return Long.parseLong(account);
    }

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    @Override
    public List<Integer> getRole() {
        return role;
    }

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public boolean isInBlackList() {
        return inBlackList;
    }

    @Override
    public boolean isKick() {
        return isKick;
    }

    @Override
    public long getKickedEndTime() {
        return kickedEndTime;
    }

    @Override
    public boolean isMuted() {
        return isMuted;
    }

    @Override
    public boolean isRobot() {
        // Decided from the type field, not from the role list that the static getAppMemberType
        // inspects.
        return getAppMemberType() == AppMemberType.ROBOT;
    }

    @Override
    public long getMutedEndTime() {
        // Returns tempMuteDuration, which convert copies straight from the SDK's temp-mute value.
        return tempMuteDuration;
    }

    private AppMemberType getAppMemberType() {
        return type;
    }

    @Override
    public long getEnterTime() {
        return enterTime;
    }

    /**
     * Checks roles in a fixed priority order: OWNER, MANGER, NORMAL, ROBOT, SUPER_ADMIN. A list
     * holding both the OWNER and MANGER values yields OWNER. An empty list, or one with none of
     * these values, yields UNKNOWN.
     */
    public static AppMemberType getAppMemberType(ChatRoomMember chatRoomMember) {
        List<Integer> roles = chatRoomMember.getRole();
        if (!ListUtils.isEmpty(roles)) {
            if (roles.contains(AppMemberType.OWNER.getValue())) {
                return AppMemberType.OWNER;
            } else if (roles.contains(AppMemberType.MANGER.getValue())) {
                return AppMemberType.MANGER;
            } else if (roles.contains(AppMemberType.NORMAL.getValue())) {
                return AppMemberType.NORMAL;
            } else if (roles.contains(AppMemberType.ROBOT.getValue())) {
                return AppMemberType.ROBOT;
            } else if (roles.contains(AppMemberType.SUPER_ADMIN.getValue())) {
                return AppMemberType.SUPER_ADMIN;
            }
        }
        return AppMemberType.UNKNOWN;
    }

    /**
     * True only for MANGER; an OWNER or SUPER_ADMIN member gives false, and so does a list that
     * also holds the OWNER value, because OWNER wins the priority check.
     */
    public static boolean isChatRoomAdmin(ChatRoomMember chatRoomMember) {
        return getAppMemberType(chatRoomMember) == AppMemberType.MANGER;
    }

    @Override
    public Map<String, String> getRemoteExt() {
        // Exposes the extension field filled through setExtension.
        return extension;
    }
}
