/*
 * Keeps a single shared cache of a chat room's managers and changes who is a manager through HTTP
 * calls. The no-argument queryManagerList fills the cache mRoomManagerList from the server search
 * endpoint. A successful removal through markManager then deletes the matching entry from that
 * cache, and clearManagerList empties it. The paged queryManagerList instead asks the IM SDK for
 * members with the manager role and leaves the cache alone. Add and remove results reach the
 * caller only through the supplied Callback, never through a returned stream.
 */
package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.AppMemberType;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ManagerModel extends BaseModel {

    /**
     * Stays null until the first successful no-argument queryManagerList; every reader checks
     * ListUtils.isEmpty first, so a null or empty cache is simply skipped.
     */
    private List<ChatRoomMember> mRoomManagerList;

    public interface Api {
        /**
         * 获取房间管理
         *
         * @param roomUid 房间id
         */
        @GET("room/search/manager")
        Single<ServiceResult<List<JsonObject>>> searchManager(
                @Query("roomUid") long roomUid);

        /**
         * 添加房管
         *
         * @param roomUid   房间id
         * @param targetUid 要添加为房管的用户id
         */
        @POST("room/setManager")
        Single<ServiceResult<String>> addManagerMember(
                @Query("roomUid") long roomUid,
                @Query("targetUid") long targetUid);

        /**
         * 删除房管
         *
         * @param roomUid   房间id
         * @param targetUid 要移除房管用户id
         */
        @POST("room/unManager")
        Single<ServiceResult<String>> removeManagerMember(
                @Query("roomUid") long roomUid,
                @Query("targetUid") long targetUid);
    }

    /**
     * Returns the one instance held by ManagerModelHelper, which the JVM creates the first time
     * this method is called.
     */
    public static ManagerModel get() {
        return ManagerModelHelper.instance;
    }

    public void clearManagerList() {
        if (ListUtils.isEmpty(mRoomManagerList))
            return;
        mRoomManagerList.clear();
    }

    /**
     * A null member, as returned by findManager on a miss, is passed straight to List.remove and
     * does nothing unless the cache holds a null entry.
     */
    private void removeManagerFromList(ChatRoomMember chatRoomMember) {
        if (ListUtils.isEmpty(mRoomManagerList))
            return;
        mRoomManagerList.remove(chatRoomMember);
    }

    /**
     * Returns the first cached member whose getUserId equals uid under Objects.equals, or null
     * when uid is zero or negative, the cache is empty, or nothing matches; null entries are
     * skipped.
     */
    private ChatRoomMember findManager(long uid) {
        if (uid <= 0) return null;
        if (ListUtils.isEmpty(mRoomManagerList))
            return null;
        for (ChatRoomMember chatRoomMember : mRoomManagerList) {
            if (null == chatRoomMember) continue;
            if (Objects.equals(chatRoomMember.getUserId(), uid))
                return chatRoomMember;
        }
        return null;
    }

    /**
     * Fetches up to pageSize members with the manager role for the room currently in
     * AvRoomDataManager, in ascending order from offset 0, and unwraps each ChatRoomMemberWrapper
     * into its ChatRoomMember.
     */
    public Single<List<ChatRoomMember>> queryManagerList(int pageSize) {
        return Single.<List<ChatRoomMember>>create(emitter ->
                WJSDK.getService(ChatRoomService.class).fetchRoomMembersByRole(
                        AvRoomDataManager.get().getRoomId(),
                        AppMemberType.MANGER.getValue(),
                        0L,
                        pageSize,
                        false,
                        false,
                        FetchSortType.ASC,
                        new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                            @Override
                            public void onSuccess(List<ChatRoomMemberWrapper> list) {
                                List<ChatRoomMember> chatRoomMemberList = new ArrayList<>();
                                // A null or empty page is reported as a FailReasonException with
                                // code -999, the same code the HTTP query uses for an empty list.
                                if (!ListUtils.isEmpty(list)) {
                                    Logger.d((Object) ("queryManagerList onSuccess, memberSize=" + list.size()));
                                    for (ChatRoomMemberWrapper item : list) {
                                        chatRoomMemberList.add(item.getChatRoomMember());
                                    }
                                } else {
                                    Logger.e("queryManagerList onFail, list is null");
                                    emitter.onError(new FailReasonException("列表为空", -999));
                                }
                                emitter.onSuccess(chatRoomMemberList);
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                // SDK failures keep the SDK's own message and code inside the
                                // FailReasonException.
                                Logger.e("queryManagerList onFail, errorResult=" + errorResult);
                                emitter.onError(
                                        new FailReasonException(
                                                errorResult.getErrorMsg(),
                                                errorResult.getErrorCode()));
                            }
                        })
        );
    }

    /**
     * 查询房管列表并缓存
     */
    public Single<List<ChatRoomMember>> queryManagerList() {
        // Each step can fail the Single with a FailReasonException: -1 for a null response, the
        // server's code for an unsuccessful one, and -999 for an empty data list.
        return RxNet.create(Api.class)
                .searchManager(AvRoomDataManager.get().getRoomId())
                .flatMap(result -> {
                    if (result == null)
                        return Single.error(new FailReasonException("数据异常", -1));
                    if (!result.isSuccess())
                        return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
                    List<JsonObject> list = result.getData();
                    if (null == list || list.isEmpty())
                        return Single.error(new FailReasonException("列表为空", -999));
                    List<ChatRoomMember> memberList = new ArrayList<>();
                    for (JsonObject item : list) {
                        if (item == null) continue;
                        JsonElement nickElement = item.get("nick");
                        JsonElement avatarElement = item.get("avatar");
                        JsonElement uidElement = item.get("uid");
                        AppChatRoomMember chatRoomMember = new AppChatRoomMember();
                        chatRoomMember.setNick(nickElement != null ? nickElement.getAsString() : "");
                        chatRoomMember.setAvatar(avatarElement != null ? avatarElement.getAsString() : "");
                        // Missing fields default to "" for nick and avatar and to "-1" for the
                        // account. For example, the JSON object {"nick":"a"} becomes a member with
                        // nick "a", an empty avatar and account "-1"; null JSON entries are
                        // dropped.
                        chatRoomMember.setAccount(uidElement != null ? uidElement.getAsString() : "-1");
                        memberList.add(chatRoomMember);
                    }
                    // 缓存管理员列表
                    if (mRoomManagerList == null) {
                        // On the first fill the cache and the returned list are the same object,
                        // so a later clear or removal also changes the list the caller received.
                        // Later fills copy into the existing cache and return a separate list.
                        mRoomManagerList = memberList;
                    } else {
                        mRoomManagerList.clear();
                        mRoomManagerList.addAll(memberList);
                    }
                    return Single.just(memberList);
                });
    }

    /**
     * 添加/删除房管
     */
    public void markManager(long uid, boolean isMarkManager, Callback<String> callback) {
        // The boolean only picks the endpoint; both paths send the current user's uid as roomUid
        // and the given uid as targetUid.
        if (isMarkManager) {
            addManagerMember(uid, callback);
        } else {
            removeManagerMember(uid, callback);
        }
    }


    /**
     * 删除房管
     */
    private void removeManagerMember(long uid, Callback<String> callback) {
        // The removal result is passed to the callback inside the flatMap. The subscribe success
        // consumer is empty, and only errors raised by the request itself reach the error
        // consumer.
        RxNet.create(Api.class)
                .removeManagerMember(AuthModel.get().getCurrentUid(), uid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    return Single.create(emitter -> {
                        // With no callback nothing is reported, and the cache is not updated even
                        // if the server removed the manager.
                        if (null == callback) return;
                        if (null != result && result.isSuccess()) {
                            Logger.d((Object) ("removeManagerMember success, uid=" + uid));
                            // The cache is updated after the callback returns, so code run inside
                            // onSuccess still finds the removed manager through findManager.
                            callback.onSuccess(result.getData());
                            // 从缓存集合中删除
                            removeManagerFromList(findManager(uid));
                        } else if (null != result && !TextUtils.isEmpty(result.getMessage())) {
                            // A failed result with a non-empty message passes the server's code
                            // and getError text. A null result, or one without a message, falls to
                            // the generic network-error string with code -1.
                            Logger.e("removeManagerMember fail, errCode="
                                    + result.getCode() + " err=" + result.getError());
                            callback.onFail(result.getCode(), result.getError());
                        } else {
                            Logger.e("removeManagerMember fail, result is null");
                            callback.onFail(-1, BasicConfig.INSTANCE.getAppContext().getString(R.string.netword_error));
                        }
                    });
                })
                .subscribe(o -> {
                }, throwable -> {
                    // Request failures, such as network exceptions, are mapped to code -1 with the
                    // localized network-error string and are skipped when there is no callback.
                    Logger.e("removeManagerMember fail, error=" + throwable);
                    if (null != callback)
                        callback.onFail(-1, BasicConfig.INSTANCE.getAppContext().getString(R.string.netword_error));
                });
    }

    /**
     * 添加房管
     */
    private void addManagerMember(long uid, Callback<String> callback) {
        // Mirrors removeManagerMember but leaves the cache untouched on success, so a newly added
        // manager appears only after the next no-argument queryManagerList.
        RxNet.create(Api.class)
                .addManagerMember(AuthModel.get().getCurrentUid(), uid)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    return Single.create(emitter -> {
                        // Without a callback the outcome is not reported at all.
                        if (null == callback) return;
                        if (null != result && result.isSuccess()) {
                            Logger.d((Object) ("addManagerMember success, uid=" + uid));
                            callback.onSuccess(result.getData());
                        } else if (null != result && !TextUtils.isEmpty(result.getMessage())) {
                            Logger.e("addManagerMember fail, errCode="
                                    + result.getCode() + " err=" + result.getError());
                            callback.onFail(result.getCode(), result.getError());
                        } else {
                            Logger.e("addManagerMember fail, result is null");
                            callback.onFail(-1, BasicConfig.INSTANCE.getAppContext().getString(R.string.netword_error));
                        }
                    });
                })
                .subscribe(o -> {
                }, throwable -> {
                    Logger.e("addManagerMember fail, error=" + throwable);
                    if (null != callback)
                        callback.onFail(-1, BasicConfig.INSTANCE.getAppContext().getString(R.string.netword_error));
                });
    }

    /**
     * 私有构造函数，单例模式
     */
    private ManagerModel() {
    }

    /**
     * Holder class so the instance is built lazily, when the JVM first initializes this class.
     */
    private static class ManagerModelHelper {
        private static ManagerModel instance = new ManagerModel();
    }

}
