/*
 * Turns a MiniWorldDetailInfo into display-ready values for the mini world detail screen, all
 * computed once in the constructor. It works out the viewer's role and reminder switch, replaces
 * empty texts with empty strings, and picks the owner's profile and two other members' avatars out
 * of the members list. It also renders the notice time through formatNoticeTime. Lombok adds
 * getters, equals/hashCode and toString over every field.
 */
package com.dratavan.erban.miniworld.viewmodel;

import android.text.TextUtils;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfoWithCurrentMember;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfoWithMemberInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class MiniWorldDetailInfoVM {
    /**
     * 用户和小世界的角色：0创建者 1成员 2未在小世界
     */
    private int userType;
    /**
     * 免打扰设置
     */
    private boolean isEnableReminder = true;
    private String worldIcon = "";
    private String worldName = "";
    private String ownerAvatar = "";
    private String memberAvatar1 = "";
    private String memberAvatar2 = "";
    private int memberNum;
    private String worldDescription = "";
    private String worldNotice = "";
    private long ownerUid;
    private String ownerNick = "";
    private int ownerGender = 1;
    /**
     * These defaults match ownerGender 1, so if no member carries the owner flag the screen shows
     * the male icon with an empty nick and avatar.
     */
    private int ownerGenderDrawableResId = R.drawable.ic_male;
    /**
     * Never null after construction, because formatNoticeTime always returns a string; tid, by
     * contrast, is copied from the info as it is.
     */
    private String worldNoticeTime;
    private String tid;
    private int onlineNum;
    private boolean inGroupChat;

    public MiniWorldDetailInfoVM(MiniWorldDetailInfo info) {
        Objects.requireNonNull(info, "info");

        // The owner test runs first, so the owner gets 0 even if isInWorld is also true.
        if (AuthModel.get().getCurrentUid() == info.getOwnerUid()) {
            this.userType = 0;
        } else {
            if (info.isInWorld()) {
                this.userType = 1;
            } else {
                this.userType = 2;
            }
        }

        MiniWorldDetailInfoWithCurrentMember currentMember = info.getCurrentMember();
        // Without a current-member record the reminder keeps its default of true; with one, any
        // promtFlag other than 1 turns it off.
        if (currentMember != null) {
            this.isEnableReminder = currentMember.getPromtFlag() == 1;
        }

        this.worldIcon = TextUtils.isEmpty(info.getIcon()) ? "" : info.getIcon();
        this.worldName = TextUtils.isEmpty(info.getName()) ? "" : info.getName();
        this.memberNum = info.getMemberNum();
        this.worldDescription = TextUtils.isEmpty(info.getDescription()) ? "" : info.getDescription();
        this.worldNotice = TextUtils.isEmpty(info.getNotice()) ? "" : info.getNotice();
        this.ownerUid = info.getOwnerUid();
        this.worldNoticeTime = formatNoticeTime(info.getNoticeUpdateTime());
        //头像根据详情中返回的members列表获取
        List<MiniWorldDetailInfoWithMemberInfo> members = info.getMembers();
        List<MiniWorldDetailInfoWithMemberInfo> memberExceptOwner = new ArrayList<>();
        if (!ListUtils.isEmpty(members)) {
            for (int i = 0; i < members.size(); i++) {
                MiniWorldDetailInfoWithMemberInfo item = members.get(i);
                if (item == null) {
                    continue;
                }
                // If several entries carry the owner flag, each overwrites the one before, so the
                // last one wins.
                if (item.isOwnerFlag()) {
                    this.ownerAvatar = TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar();
                    this.ownerNick = TextUtils.isEmpty(item.getNick()) ? "" : item.getNick();
                    this.ownerGender = item.getGender();
                    // Only gender 1 maps to the male icon; every other value, 0 included, gets the
                    // female icon.
                    if (this.ownerGender == 1) {
                        this.ownerGenderDrawableResId = R.drawable.ic_male;
                    } else {
                        this.ownerGenderDrawableResId = R.drawable.ic_female;
                    }
                }
                if (item.isOwnerFlag()) {
                    continue;
                }
                // Null and owner entries are left out, so memberExceptOwner keeps the list order
                // of the remaining members.
                memberExceptOwner.add(item);
            }
        }

        if (!ListUtils.isEmpty(memberExceptOwner)) {
            for (int i = 0; i < memberExceptOwner.size(); i++) {
                MiniWorldDetailInfoWithMemberInfo item = memberExceptOwner.get(i);
                if (item == null) {
                    continue;
                }
                // The first two remaining members fill the two avatar slots. With fewer members
                // the unfilled slots stay empty strings, and any later members are ignored.
                if (i == 0) {
                    this.memberAvatar1 = TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar();
                }
                if (i == 1) {
                    this.memberAvatar2 = TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar();
                }
            }
        }

        this.tid = info.getTid();
        this.onlineNum = info.getOnlineNum();
        this.inGroupChat = info.isInGroupChat();
    }

    /**
     * Chooses a format by where the timestamp falls in the device's default time zone: today gives
     * minutes ago or HH:mm, another day this year gives MM-dd, and any other year gives
     * yyyy-MM-dd.
     */
    private String formatNoticeTime(long noticeUpdateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(noticeUpdateTime);

        Calendar currentCalendar = Calendar.getInstance();
        // Only year, month and day of this calendar are compared below, so any timestamp within
        // today takes the first branch.
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
        SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String timeStr;
        if (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH)) {

            // A timestamp later than now would give a negative interval, so it goes straight to
            // HH:mm.
            if (noticeUpdateTime < System.currentTimeMillis()) {
                // Integer division truncates to whole minutes. For a notice at 10:00 read at
                // 10:45:50 this gives 45 and shows "45分钟前"; read at 12:30 it gives 150 and shows
                // 10:00.
                long timeInterval = (System.currentTimeMillis() - noticeUpdateTime) / 1000 / 60;
                if (timeInterval < 60) {
                    timeStr = timeInterval + "分钟前";
                } else {
                    timeStr = shortTimeFormat.format(calendar.getTime());
                }
            } else {
                timeStr = shortTimeFormat.format(calendar.getTime());
            }
        } else if (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
            timeStr = dateTimeFormat.format(calendar.getTime());
        } else {
            timeStr = fullTimeFormat.format(calendar.getTime());
        }
        return timeStr;
    }
}
