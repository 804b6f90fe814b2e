/*
 * Declares the mini world operations a model must supply, on top of the base IModel contract.
 * Every method but worldApprove returns an RxJava Single, which delivers one result or one error
 * to its subscriber; the report helper starts a request by calling subscribe on it. The calls
 * cover joining, leaving, editing and dissolving worlds, category and member lists, group chat
 * management, voice rooms inside a world, reports and share pictures. Most ids are passed as long
 * but several as String, so callers must convert to the type each method expects.
 */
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

import io.reactivex.Single;

import java.util.List;

public interface IMiniWorldModel extends IModel {

    /**
     * Returns nothing, so callers receive neither a result nor an error from this approval.
     */
    void worldApprove(long worldId, long targetUid, long to, int action);

    Single<MWChatInfo> groupChatGet(String chatId);

    /**
     * Takes the chat id as a long but the room uid as a String, unlike muteGroupChat.
     */
    Single<MiniWorldMemberListInfo> searchChatMember(long chatId, String roomUid);

    Single<String> muteGroupChat(long chatId, long roomUid, boolean mute);

    Single<String> groupChatUpdate(long roomId, String name, String notice);

    Single<MiniWorldMemberListInfo> getChatMemberList(long worldId, int page, int pageSize);

    Single<List<TopicInfo>> groupChatTopicList(int page);

    Single<String> removeMember(long worldId, long chatId, long removalUserId);

    //加入小世界
    Single<String> worldJoin(long worldId, String verifiedMessage);

    //进入小世界
    Single<String> roomWorldModeOpen(long roomUid, long worldId);

    //退出小世界
    Single<String> roomWorldModeClose(long roomUid);

    //退出小世界会话
    Single<String> worldExit(long worldId);

    Single<ServiceResult> worldGroupChatJoinByWorldId(long roomUid, long worldId);

    Single<List<MiniWorldCategoryInfo>> getCategoryList();

    Single<List<MiniWorldInfo>> getCategoryMiniWorldList(String tag, int page, int pageSize);

    Single<List<MiniWorldInfo>> searchMiniWorldList(String keyword, int page, int pageSize);

    /**
     * Every identifier here, the world id included, is a String; isPublic is the only non-String
     * argument.
     */
    Single<String> editWorld(String worldId, String name, String entryToken, String picUrl,
                        String description, String tag, String originWorld, boolean isPublic);

    Single<MiniWorldMainInfo> getMiniWorldMainData(long worldId);

    Single<MiniWorldMemberListInfo> getMemberList(long worldId, int page, int pageSize);

    Single<MiniWorldMemberListInfo> searchMember(long worldId, String keyword);

    Single<AudioPartyListInfo> worldRoomList(long worldId, int page, int pageSize);

    Single<List<AudioPartyInfo>> worldRoomQuery(long worldId);

    Single<List<MiniWorldEditClassifyInfo>> getEditClassifyList();

    Single<ServiceResult> worldGroupChatExit(long roomUid, long worldId);

    Single<String> worldGroupChatKick(long roomUid, long worldId, long targetUid);

    /**
     * Takes the same arguments as worldGroupChatJoinByWorldId; only the method name tells the two
     * apart.
     */
    Single<ServiceResult> worldGroupChatJoinByChatId(long roomUid, long worldId);

    //小世界——举报
    Single<ServiceResult> report(long worldId, int type);

    //解散小世界
    Single<String> dissolveWorld(String worldId, String persistenceRoomId);

    /**
     * Both ids are Strings, matching the arguments of dissolveWorld.
     */
    Single<MiniWorldDetailInfo> getWorldDetailInfo(String worldId,String persistenceRoomId);

    Single<MiniWorldInWorldInfo> checkInWorld(long roomUid, long worldId);

    Single<String> getWorldSharePicUrl(long roomUid, long worldId);

}
