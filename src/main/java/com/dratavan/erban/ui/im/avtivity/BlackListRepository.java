/*
 * Wraps the NetEase IM friend and user services so blacklist work runs off the main thread and is
 * reported through RxJava Singles. The add and remove calls block on NIMClient.syncRequest inside
 * Single.create on the io scheduler, then deliver their result on the Android main thread. Loading
 * profiles first reads the locally cached blacklist and cached user info. Only when that cache
 * lacks some profiles does it query the server in batches. A single lazily created instance is
 * shared by all callers.
 */
package com.dratavan.erban.ui.im.avtivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BlackListRepository {

    private static BlackListRepository instance;

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from building two instances.
     */
    public static BlackListRepository getInstance() {
        if (instance == null) {
            synchronized (BlackListRepository.class) {
                if (instance == null) {
                    instance = new BlackListRepository();
                }
            }
        }
        return instance;
    }

    private BlackListRepository() {
    }

    /**
     * 添加至黑名单
     *
     * @param account
     * @return
     */
    public Single<Boolean> addToBlackList(String account) {
        // Nothing runs until subscription, and each subscriber triggers its own blocking request
        // on an io thread, with the result observed on the main thread.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                addToBlackListSync(account, emitter);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns a blocking NIM result into one emission. A thrown exception is passed on as is, and a
     * non-success response code becomes an Exception carrying that code. Only success emits true,
     * so the Single never emits false.
     */
    private static void addToBlackListSync(String account, SingleEmitter emitter) throws Exception {
        RequestResult<Void> result = NIMClient.syncRequest(NIMClient.getService(FriendService.class).addToBlackList(account));
        if (result.exception != null) {
            emitter.onError(result.exception);
        } else if (result.code != ResponseCode.RES_SUCCESS) {
            emitter.onError(new Exception("错误码: " + result.code));
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * 从黑名单中移除
     *
     * @param account
     * @return
     */
    public Single<Boolean> removeFromBlackList(String account) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                removeFromBlackListSync(account, emitter);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same mapping as adding: exception first, then a non-success code, then true.
     */
    private static void removeFromBlackListSync(String account, SingleEmitter emitter) throws Exception {
        RequestResult<Void> result = NIMClient.syncRequest(NIMClient.getService(FriendService.class).removeFromBlackList(account));
        if (result.exception != null) {
            emitter.onError(result.exception);
        } else if (result.code != ResponseCode.RES_SUCCESS) {
            emitter.onError(new Exception("错误码: " + result.code));
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * 获取黑名单中的账号列表
     *
     * @return
     */
    List<String> getBlackList() {
        return NIMClient.getService(FriendService.class).getBlackList();
    }

    /**
     * 是否在黑名单中
     *
     * @return
     */
    public boolean isInBlackList(String account) {
        return NIMClient.getService(FriendService.class).isInBlackList(account);
    }


    /**
     * 获取黑名单中账号的用户信息，本地缓存不全时分批从服务器拉取
     *
     * @return
     */
    public Single<List<NimUserInfo>> getBlackListInfo() {
        // This read of the local blacklist runs synchronously on the caller's thread, before any
        // Single exists.
        List<String> uidList = getBlackList();
        // An empty or null blacklist yields an empty list at once, without touching the user
        // service.
        if (ListUtils.isEmpty(uidList)) {
            return Single.just((List<NimUserInfo>) new ArrayList<NimUserInfo>(1))
                    .observeOn(AndroidSchedulers.mainThread());
        }

        List<NimUserInfo> userInfoList = NIMClient.getService(UserService.class)
                .getUserInfoList(uidList);
        // Equal sizes mean every blacklisted account has a cached profile, so no network call is
        // made; any shortfall refetches all accounts, not only the missing ones.
        if (userInfoList.size() == uidList.size()) {
            return Single.just(userInfoList).observeOn(AndroidSchedulers.mainThread());
        } else {
            return Single.create(new SingleOnSubscribe<List<NimUserInfo>>() {
                @Override
                public void subscribe(SingleEmitter<List<NimUserInfo>> emitter) throws Exception {
                    fetchUserInfoListSync(uidList, emitter);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * Sends accounts in batches of 150 and joins the returned profiles. A batch is sent when the
     * 151st account arrives, before that account is added; for 320 accounts this gives 150 and 150
     * inside the loop and the last 20 after it. An exception or non-success code in a loop batch
     * ends the method with an error and discards the profiles already gathered.
     */
    private static void fetchUserInfoListSync(List list, SingleEmitter emitter) throws Exception {
        List<NimUserInfo> userInfoList = new ArrayList<>();
        List<String> accountBatch = new ArrayList<>();
        for (Object tAccounts : list) {
            // 每满150个账号请求一次
            if (accountBatch.size() == 150) {
                RequestResult<List<NimUserInfo>> result = NIMClient.syncRequest(NIMClient.getService(UserService.class)
                        .fetchUserInfo(accountBatch));
                if (result.exception != null) {
                    emitter.onError(result.exception);
                    return;
                } else if (result.code != ResponseCode.RES_SUCCESS) {
                    emitter.onError(new Exception("错误码: " + result.code));
                    return;
                } else {
                    userInfoList.addAll(result.data);
                }
                accountBatch.clear();
            }
            accountBatch.add((String) tAccounts);
        }

        if (accountBatch.size() > 0) {
            RequestResult<List<NimUserInfo>> result = NIMClient.syncRequest(NIMClient.getService(UserService.class)
                    .fetchUserInfo(accountBatch));
            if (result.exception != null) {
                emitter.onError(result.exception);
            } else if (result.code != ResponseCode.RES_SUCCESS) {
                emitter.onError(new Exception("错误码: " + result.code));
            } else {
                userInfoList.addAll(result.data);
            }
        }

        emitter.onSuccess(userInfoList);
    }

}
