/*
 * Implements the settings operations by calling server endpoints through Retrofit proxies built by
 * RxNet, and for notifications also through NIM's FriendService. The visibility toggles return the
 * raw server wrapper unchanged. To switch system-message notification, the model first fetches the
 * system account ids. It then sets the NIM notify flag for the secretary and system-message
 * accounts in parallel, and posts the flag to the server only after both succeed. setSysAccount
 * fetches the same ids and stores them in DemoCache.
 */
package com.dratavan.xchat_android_core.settings;

import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 設置管理
 */

public class SettingsModel implements ISettingsModel {

    /**
     * showLocation sends its flag as a form field, while the other toggles send theirs as query
     * parameters.
     */
    private interface Api {
        /**
         * 展示/隐藏 位置
         */
        @FormUrlEncoded
        @POST("user/address/show")
        Single<ServiceResult<String>> showLocation(@Field("showLocation") boolean isShow);


        /**
         * 展示/隐藏 年龄
         */
        @POST("user/showAge")
        Single<ServiceResult<String>> showAge(@Query("showAge") boolean isShow);


        /**
         * 展示/隐藏 我的速配
         */
        @POST("user/matchChat")
        Single<ServiceResult<String>> showMatchChat(@Query("matchChat") boolean isShow);

        /**
         * The leading slash makes Retrofit resolve this path from the host root, not relative to
         * the base URL's path as the other endpoints are.
         */
        @POST("/user/sysMsgNotify")
        Single<ServiceResult<JsonElement>> apiSysMsgNotify(@Query("sysMsgNotify") boolean isOpenNotify);

        //client/prop
        @GET("client/prop")
        Single<ServiceResult<SysAccount>> apiSysAccount();
    }

    /**
     * The lazily created singleton, set by get().
     */
    private static SettingsModel instance = null;

    /**
     * The first check skips the lock once the model exists. The second check, inside the lock,
     * stops two threads racing on the first call from each creating a model.
     */
    public static ISettingsModel get() {
        if (instance == null) {
            synchronized (SettingsModel.class) {
                if (instance == null) {
                    instance = new SettingsModel();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from get().
     */
    private SettingsModel() {

    }

    @Override
    public Single<ServiceResult<String>> showLocation(boolean isShow) {
        // Returns the ServiceResult without unwrapping, so callers check its code themselves.
        return RxNet.create(Api.class).showLocation(isShow);
    }

    @Override
    public Single<ServiceResult<String>> showAge(boolean isShow) {
        return RxNet.create(Api.class).showAge(isShow);
    }

    @Override
    public Single<ServiceResult<String>> showMatchChat(boolean isShow) {
        return RxNet.create(Api.class).showMatchChat(isShow);
    }

    /**
     * Order matters: the server call runs only after both local NIM calls succeed. An error from
     * fetching the accounts or from either local call ends the chain and skips the server update.
     * zip emits its empty string only once both sides have emitted.
     */
    @Override
    public Single<String> setSysMsgNotify(boolean isOpen) {
        //先进行本地设置
        return getSysAccount()
                .flatMap((Function<SysAccount, SingleSource<String>>) account ->
                        Single.zip(
                                setNotifyAccount(account.getSecretaryUid(), isOpen),
                                setNotifyAccount(account.getSystemMessageUid(), isOpen),
                                (s, s2) -> ""))
                .flatMap((Function<String, Single<String>>) s ->
                        //再进行后台设置
                        RxNet.create(Api.class)
                                .apiSysMsgNotify(isOpen)
                                .compose(RxHelper.handleIgnoreData()));

    }

    /**
     * Wraps NIM's callback-based setMessageNotify in a Single that emits isOpen on success, or
     * errors with the failure code or the exception. Downstream steps run on the Android main
     * thread.
     */
    private Single<Boolean> setNotifyAccount(String accId, boolean isOpen) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> NIMClient
                .getService(FriendService.class)
                .setMessageNotify(accId, isOpen)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(isOpen);
                    }

                    @Override
                    public void onFailed(int code) {
                        // A failure code becomes a plain Throwable whose message carries the code;
                        // for example, code 408 ends the message with "code=408".
                        emitter.onError(new Throwable("设置不提醒用户出错，code=" + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<SysAccount> getSysAccount() {
        // Unlike setSysAccount, this gives handleCommon no null handler and caches nothing.
        return RxNet.create(Api.class)
                .apiSysAccount()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<SysAccount> setSysAccount() {
        return RxNet.create(Api.class)
                .apiSysAccount()
                .compose(RxHelper.handleCommon(new RxHelper.NullHandle<SysAccount>() {
                    @Override
                    public SysAccount createT() {
                        return new SysAccount();
                    }
                }))
                .flatMap(new Function<SysAccount, SingleSource<SysAccount>>() {
                    @Override
                    public SingleSource<SysAccount> apply(SysAccount account) throws Exception {
                        // Only accounts with a systemMessageUid are cached. An empty account from
                        // the factory above has that field null, so it is passed on but not saved.
                        if (account != null && account.getSystemMessageUid() != null) {
                            DemoCache.saveSysAccountInfo(account);
                        }
                        // The account is emitted whether or not it was saved.
                        return Single.just(account);
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }
}
