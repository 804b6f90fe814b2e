/*
 * Keeps the user's friend relations from the NIM SDK. A lazily built singleton subscribes in its
 * constructor to friend-change notifications, clears the recent-contact entries of deleted friends
 * and republishes the current friend accounts as a RelationShipEvent. Friend profiles are fetched
 * page by page: a slice of the SDK's local friend list is joined into a comma-separated uid string
 * and sent to the app server's /user/list endpoint. A separate in-memory list records accounts
 * whose tips were closed.
 */
package com.dratavan.xchat_android_core.im.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.dratavan.xchat_android_core.bean.response.result.UserListResult;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 网易好友关系的model.
 */

public class IMFriendModel extends BaseMvpModel {

    /**
     * Volatile so the double-checked lock in get() never publishes a partly built instance; the
     * first caller constructs it, which registers the friend observer once.
     */
    private static volatile IMFriendModel model;

    public static IMFriendModel get() {
        if (model == null) {
            synchronized (IMFriendModel.class) {
                if (model == null) {
                    model = new IMFriendModel();
                }
            }
        }
        return model;
    }

    /**
     * Filled only by addCloseTipsAccount and held only in memory; add never checks contains, so
     * repeated accounts are kept.
     */
    private List<String> tipsList = new ArrayList<>();

    /**
     * 一开始就监听好友关系 存在好友删除自己的情况
     */
    private IMFriendModel() {
        NIMClient.getService(FriendServiceObserve.class)
                .observeFriendChangedNotify(new Observer<FriendChangedNotify>() {
                    @Override
                    public void onEvent(FriendChangedNotify friendChangedNotify) {
                        // The null and size checks skip the loop when no friend was deleted;
                        // otherwise each deleted account's recent contact is removed before the
                        // event is sent.
                        List<String> list = friendChangedNotify.getDeletedFriends();
                        if (null != list && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                IMMessageManager.get().deleteRecentContact(list.get(i));
                            }
                        }
                        // Sent on every notify, deletions or not, with event code 2 and the friend
                        // accounts as the SDK reports them when the notify arrives.
                        IMNetEaseManager.get().getRelationShipEventObservable()
                                .onNext(new RelationShipEvent().setEvent(2).setAccounts(getMyFriendsAccounts()));
                    }
                }, true);
    }

    /**
     * 获取全部好友 尽量不要用此方法
     */
    public Single<List<UserInfo>> getAllMyFriendsUserInfos() {
        // Reuses the paged fetch with page 1 and a page size equal to the friend count, so one
        // request carries every uid; with no friends it returns an error Single instead of an
        // empty list.
        if (getMyFriendsAccounts().size() < 1) {
            return Single.error(new Throwable("没有好友."));
        }
        return getMyFriendsUserInfos(1, getMyFriendsAccounts().size());
    }

    /**
     * 拉取好友信息（分页）
     *
     * @param pageNum  页码1开始
     * @param pageSize 每页大小 >= 1
     */
    public Single<List<UserInfo>> getMyFriendsUserInfos(final int pageNum, final int pageSize) {
        // Bad arguments throw at once on the caller's thread, before any Single exists, instead of
        // arriving through onError.
        if (pageNum < 1) {
            throw new IllegalArgumentException("页码从1开始");
        } else if (pageSize < 1) {
            throw new IllegalArgumentException("每页大小必须大于1 pageSize >= 1");
        }

        // The friend list is read at subscription time on the io scheduler, and the result is
        // delivered on the Android main thread.
        return Single.<List<UserInfo>>create(emitter -> {
            List<String> myFriendsAccounts = getMyFriendsAccounts();
            if (myFriendsAccounts.size() < 1) {
                emitter.onSuccess(new ArrayList<>());
            } else if (((pageNum - 1) * pageSize) > (myFriendsAccounts.size() - 1)) {
                emitter.onSuccess(new ArrayList<>());
            } else {
                // Page 3 of the same 25 friends gives fromIndex 20 and toIndex 30, clipped to 25,
                // so five uids are sent.
                int fromIndex = (pageNum - 1) * pageSize;
                int toIndex = pageNum * pageSize;
                if (toIndex > myFriendsAccounts.size()) {
                    toIndex = myFriendsAccounts.size();
                }

                List<String> pageList = myFriendsAccounts.subList(fromIndex, toIndex);
                // Builds "a,b,c" with no trailing comma, the form the uids query parameter
                // carries.
                StringBuilder uids = new StringBuilder();
                for (int i = 0; i < pageList.size(); i++) {
                    uids.append(pageList.get(i));

                    if (i < pageList.size() - 1) {
                        uids.append(",");
                    }
                }
                RxNet.create(Api.class)
                        .getUserInfoListByUids(uids.toString())
                        .subscribe(new BiConsumer<UserListResult, Throwable>() {
                            @Override
                            public void accept(UserListResult userListResult, Throwable throwable) throws Exception {
                                // A network error, a non-success server result and a success each
                                // end the Single; on failure the server's message becomes the
                                // error text.
                                if (null != throwable) {
                                    emitter.onError(throwable);
                                    return;
                                }

                                if (userListResult.isSuccess()) {
                                    emitter.onSuccess(userListResult.getData());
                                } else {
                                    emitter.onError(new Throwable(userListResult.getMessage()));
                                }
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private interface Api {

        @GET("/user/list")
        Single<UserListResult> getUserInfoListByUids(@Query("uids") String uids);
    }

    /**
     * 获取全部好友的账号
     */
    public List<String> getMyFriendsAccounts() {
        // Queried again on every call; every paging and count check in this class goes through it.
        return NIMClient.getService(FriendService.class).getFriendAccounts();
    }

    /**
     * 是否是好友
     *
     * @param account 账号
     */
    public boolean isMyFriend(String account) {
        return NIMClient.getService(FriendService.class).isMyFriend(account);
    }

    public List<String> getTipsList() {
        return tipsList;
    }

    /**
     * True only for accounts added through addCloseTipsAccount since this instance was built.
     */
    public boolean hasCloseTips(String account) {
        return tipsList.contains(account);
    }

    public boolean addCloseTipsAccount(String account) {
        return tipsList.add(account);
    }
}
