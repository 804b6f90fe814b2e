/*
 * Contract for a room's online member list. Paging methods load one page. Listener methods take
 * the caller's current chatMemberList plus one account event (mic up or down, entering or leaving,
 * manager change) and emit the resulting list.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;

import io.reactivex.Single;

import java.util.List;

public interface IHomePartyUserListModel extends IModel {

    Single<List<OnlineChatMember>> getPageMembers(int page, long roomUid, List<OnlineChatMember> chatMemberList, boolean showYongHuDengJi);

    /**
     * 上下麦监听
     */
    Single<List<OnlineChatMember>> onMemberDownUpMic(String account, boolean isDown, List<OnlineChatMember> chatMemberList);

    /**
     * 人员进出监听
     */
    Single<List<OnlineChatMember>> onMemberInRefreshData(String account, int in, List<OnlineChatMember> chatMemberList);

    Single<List<OnlineChatMember>> onUpdateMemberManager(String account, boolean isAdd, List<OnlineChatMember> chatMemberList);

    Single<List<OnlineChatMember>> getOnLinePageMembers(int page, List<OnlineChatMember> chatMemberList, boolean liuBianDengJi);
}
