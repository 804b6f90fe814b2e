package com.dratavan.xchat_android_core.miniworld.model;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyListInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldEditClassifyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListInfo;
import com.dratavan.xchat_android_core.miniworld.bean.TopicInfo;

import io.reactivex.y;

import java.util.List;

/**
 * World ids are long in most calls but String in editWorld, dissolveWorld and getWorldDetailInfo.
 */
public interface IMiniWorldModel extends IModel {

    /**
     * Returns void, so callers get no result or error from the approval.
     */
    void worldApprove(long worldId, long targetUid, long to, int action);

    /**
     * chatId is a String here but a long in searchChatMember and muteGroupChat.
     */
    y<MWChatInfo> groupChatGet(String chatId);

    /**
     * roomUid is a String here, unlike the long roomUid in every other call.
     */
    y<MiniWorldMemberListInfo> searchChatMember(long chatId, String roomUid);

    y<String> muteGroupChat(long chatId, long roomUid, boolean mute);

    y<String> groupChatUpdate(long roomId, String name, String notice);

    y<MiniWorldMemberListInfo> getChatMemberList(long worldId, int page, int pageSize);

    /**
     * Paged by page alone; the page size is not passed in.
     */
    y<List<TopicInfo>> groupChatTopicList(int page);

    y<String> removeMember(long worldId, long chatId, long removalUserId);

    //加入小世界
    y<String> worldJoin(long worldId, String verifiedMessage);

    //进入小世界
    y<String> roomWorldModeOpen(long roomUid, long worldId);

    //退出小世界
    y<String> roomWorldModeClose(long roomUid);

    //退出小世界会话
    y<String> worldExit(long worldId);

    /**
     * The join, exit and report calls return ServiceResult, while most others return String.
     */
    y<ServiceResult> worldGroupChatJoinByWorldId(long roomUid, long worldId);

    y<List<MiniWorldCategoryInfo>> getCategoryList();

    y<List<MiniWorldInfo>> getCategoryMiniWorldList(String tag, int page, int pageSize);

    y<List<MiniWorldInfo>> searchMiniWorldList(String keyword, int page, int pageSize);

    /**
     * Every value except isPublic goes in as a String, including worldId.
     */
    y<String> editWorld(String worldId, String name, String entryToken, String picUrl,
                        String description, String tag, String originWorld, boolean isPublic);

    y<MiniWorldMainInfo> getMiniWorldMainData(long worldId);

    y<MiniWorldMemberListInfo> getMemberList(long worldId, int page, int pageSize);

    y<MiniWorldMemberListInfo> searchMember(long worldId, String keyword);

    y<AudioPartyListInfo> worldRoomList(long worldId, int page, int pageSize);

    y<List<AudioPartyInfo>> worldRoomQuery(long worldId);

    y<List<MiniWorldEditClassifyInfo>> getEditClassifyList();

    y<ServiceResult> worldGroupChatExit(long roomUid, long worldId);

    y<String> worldGroupChatKick(long roomUid, long worldId, long targetUid);

    y<ServiceResult> worldGroupChatJoinByChatId(long roomUid, long worldId);

    //小世界——举报
    y<ServiceResult> report(long worldId, int type);

    //解散小世界
    y<String> dissolveWorld(String worldId, String persistenceRoomId);

    /**
     * Needs both the world id and the persistence room id, as dissolveWorld does.
     */
    y<MiniWorldDetailInfo> getWorldDetailInfo(String worldId,String persistenceRoomId);

    y<MiniWorldInWorldInfo> checkInWorld(long roomUid, long worldId);

    y<String> getWorldSharePicUrl(long roomUid, long worldId);

}
