/*
 * Singleton that caches the signed-in user's family and a customer-service record, and wraps the
 * family HTTP endpoints of the nested Retrofit interface as RxJava Singles. The cached family is
 * rebuilt by syncMyFamilyFromServer, which runs on login and on every FamilyMineEvent; logout and
 * a confirmed exit clear it. Every replacement made through setMyFamily posts a FamilyUpdateEvent,
 * while sameAsMyFamily swaps the cache silently. Some calls change fields of the cached object in
 * place and then re-post it. Most wrappers turn an unsuccessful ServiceResult into a Single error
 * carrying the server message; the plain loaders pass through RxHelper.handleBeanData instead.
 */
package com.dratavan.xchat_android_core.family.model;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.dratavan.xchat_android_core.family.bean.FindBannerInfo;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyGameList;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.dratavan.xchat_android_core.family.bean.response.familyPlaza.RespFamily;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.dratavan.xchat_android_core.family.event.FamilyCurrencyUpdateEvent;
import com.dratavan.xchat_android_core.family.event.FamilyMineEvent;
import com.dratavan.xchat_android_core.family.event.FamilyUpdateEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.event.EventHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FamilyModel extends BaseModel implements IFamilyModel {

    /**
     * Family of the signed-in user, or null when none is known. It is replaced by setMyFamily and
     * sameAsMyFamily, and its fields are changed in place by modifyFamilyInfo and
     * loadFamilyBillSummary, so holders of the returned object see those edits too.
     */
    private FamilyInfo myFamily;
    /**
     * Filled by the first successful loadFamilyCustomServiceInfo and then returned without a
     * request. Nothing in this class resets it, so it outlives logout.
     */
    private FamilyCustomServiceInfo customServiceInfo;

    /**
     * Owns the FamilyMineEvent subscription for the whole life of the singleton.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Lazy holder idiom: the JVM initializes SingletonHolder on the first call, and only then
     * builds the model and registers its listeners.
     */
    public static IFamilyModel Instance() {
        return FamilyModel.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static FamilyModel instance = new FamilyModel();
    }

    /**
     * Registers the login and logout handlers on EventBus and the FamilyMineEvent consumer. Only
     * SingletonHolder can call this private constructor, so these handlers are registered once.
     */
    private FamilyModel() {
        EventBus.getDefault().register(this);
        registerFamilyEvent();
    }

    @Override
    public FamilyInfo getMyFamily() {
        return myFamily;
    }

    /**
     * Cache replacements that listeners must hear about go through here. A FamilyUpdateEvent
     * follows each one, including the null posted on logout, on a confirmed exit, and when a sync
     * finds no family.
     */
    private void setMyFamily(FamilyInfo myFamily) {
        this.myFamily = myFamily;
        EventHelper.post(new FamilyUpdateEvent(this.myFamily));
    }

    /**
     * Merges a freshly fetched family into the cache without posting an event. A null argument is
     * ignored.
     */
    private void sameAsMyFamily(FamilyInfo myFamily) {
        if (null == myFamily) {
            return;
        }

        // A fresher copy of the cached family always wins. Another family is adopted only when its
        // enterStatus is 1. Example: cache id "7", fetched id "7" → replaced; fetched id "9" with
        // enterStatus 1 → replaced; fetched id "9" with enterStatus 0 → cache unchanged.
        if (null != this.myFamily && this.myFamily.getFamilyId().equals(myFamily.getFamilyId())) {
            this.myFamily = myFamily;
        } else if (myFamily.getEnterStatus() == 1) {
            this.myFamily = myFamily;
        }
    }

    @Override
    public FamilyCustomServiceInfo getCustomServiceInfo() {
        return customServiceInfo;
    }

    /**
     * Starts the family sync and, only when nothing is cached yet, the customer-service fetch.
     * Their results reach callers through the cache fields, not through this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        com.orhanobut.logger.Logger.i("FamilyModel", "用户登录成功后....");
        syncMyFamilyFromServer().subscribe();

        if (null == getCustomServiceInfo()) {
            loadFamilyCustomServiceInfo().subscribe();
        }
    }

    /**
     * Clears the family and posts a null FamilyUpdateEvent. customServiceInfo is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        com.orhanobut.logger.Logger.i("FamilyModel", "用户登出成功后....");

        setMyFamily(null);
    }

    /**
     * Every FamilyMineEvent triggers a full resync. Types 9, 10, 11 and 12 also post a
     * FamilyCurrencyUpdateEvent. That event goes out at once, before the sync finishes, so a
     * listener reading the cache right away may still see the old amount.
     */
    private void registerFamilyEvent() {
        mCompositeDisposable = new CompositeDisposable();
        EventHelper.subscribe(FamilyMineEvent.class, mCompositeDisposable, new Consumer<FamilyMineEvent>() {
            @Override
            public void accept(FamilyMineEvent event) throws Exception {
                syncMyFamilyFromServer().subscribe();

                if (event.getType() == 11 || event.getType() == 12 || event.getType() == 9 || event.getType() == 10) {
                    EventHelper.post(new FamilyCurrencyUpdateEvent());
                }
            }
        });
    }

    @Override
    public Single<String> syncMyFamilyFromServer() {
        long uid = AuthModel.get().getCurrentUid();
        // Without a signed-in user the method emits a plain string instead of an error, makes no
        // request, and leaves the cache untouched.
        if (uid <= 0) {
            return Single.just("没有UID");
        } else {
            return RxNet.create(Api.class)
                    .loadFamilyIdByUid(String.valueOf(uid))
                    .compose(new BaseModel.Transformer<ServiceResult<FamilyInfo>>())
                    .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<FamilyInfo>>() {
                        @Override
                        public SingleSource<FamilyInfo> apply(ServiceResult<FamilyInfo> result) throws Exception {
                            if (result.isSuccess()) {
                                final FamilyInfo myFamily = result.getData();
                                if (null == myFamily) {
                                    // An empty placeholder keeps the chain going, so the next step
                                    // sees a null familyId and clears the cache.
                                    return Single.just(new FamilyInfo());
                                }

                                // loadFamilyHomeInfo also runs sameAsMyFamily, so the cache can
                                // already be swapped silently before setMyFamily below posts the
                                // event.
                                return loadFamilyHomeInfo(myFamily.getFamilyId());
                            } else {
                                return Single.error(new Throwable(result.getMessage()));
                            }
                        }
                    })
                    .flatMap(new Function<FamilyInfo, SingleSource<? extends String>>() {
                        @Override
                        public SingleSource<? extends String> apply(FamilyInfo familyInfo) throws Exception {

                            // The id alone decides: a record with no familyId means the user has
                            // no family, whatever other fields it carries.
                            if (familyInfo.getFamilyId() != null) {
                                setMyFamily(familyInfo);
                            } else {
                                setMyFamily(null);
                            }

                            return Single.just("同步成功");
                        }
                    });
        }
    }

    @Deprecated
    @Override
    public Single<FamilyCustomServiceInfo> loadFamilyCustomServiceInfo() {
        // Cache-first. After one success, no request is made again. An unsuccessful result leaves
        // the field null, so a later call retries. This call is scheduled with
        // RxHelper.handleSchedulers rather than the shared Transformer.
        if (null != customServiceInfo) {
            return Single.just(customServiceInfo);
        } else {
            return RxNet.create(Api.class)
                    .loadFamilyCustomServiceInfo()
                    .compose(RxHelper.<ServiceResult<FamilyCustomServiceInfo>>handleSchedulers())
                    .flatMap(new Function<ServiceResult<FamilyCustomServiceInfo>, SingleSource<FamilyCustomServiceInfo>>() {
                        @Override
                        public SingleSource<FamilyCustomServiceInfo> apply(ServiceResult<FamilyCustomServiceInfo> result) throws Exception {
                            if (result.isSuccess()) {
                                customServiceInfo = result.getData();
                                return Single.just(customServiceInfo);
                            } else {
                                return Single.error(new Throwable(result.getMessage()));
                            }
                        }
                    });
        }
    }

    @Override
    public Single<FamilyInfo> refreshFamilyCurrencyAmount() {
        return loadFamilyBillSummary().flatMap(new Function<FamilyMoneyManagementInfo, SingleSource<FamilyInfo>>() {
            @Override
            public SingleSource<FamilyInfo> apply(FamilyMoneyManagementInfo managementInfo) throws Exception {
                if (myFamily != null) {
                    return Single.just(myFamily);
                } else {
                    return Single.error(new Throwable("没有家族."));
                }
            }
        });
    }

    @Override
    public Single<String> exitFamily() {
        // The family id comes from the cache, so nothing is sent when no family is cached.
        if (null == myFamily) {
            return Single.error(new Throwable("没加入家族中..."));
        } else {
            return RxNet.create(Api.class)
                    .exitFamily(myFamily.getFamilyId())
                    .compose(new BaseModel.Transformer<ServiceResult<String>>())
                    .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                        @Override
                        public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                            if (result.isSuccess()) {
                                // The cache is cleared only after the server confirms the exit.
                                setMyFamily(null);

                                // Fire-and-forget. The success string is emitted without waiting
                                // for this lookup, and a failed lookup is only logged. On success,
                                // familyId "0" is written into the returned UserInfo object.
                                UserModel.get().getUserInfo(AuthModel.get().getCurrentUid())
                                        .subscribe(new BiConsumer<UserInfo, Throwable>() {
                                            @Override
                                            public void accept(UserInfo userInfo, Throwable throwable) throws Exception {
                                                if (null != throwable) {
                                                    com.orhanobut.logger.Logger.e("获取用户信息出错了..");
                                                } else {
                                                    userInfo.setFamilyId("0");
                                                }
                                            }
                                        });

                                return Single.just("已退出家族");
                            } else {
                                return Single.error(new Throwable(result.getMessage()));
                            }
                        }
                    });
        }
    }


    @Override
    public Single<FamilyPlazaInfo> loadFamilyPlaza() {
        // The plain loaders from here on hand the raw ServiceResult to RxHelper.handleBeanData,
        // which yields the payload type, and then apply the shared Transformer. They never touch
        // the cache.
        return RxNet.create(Api.class)
                .loadFamilyPlaza()
                .compose(RxHelper.<FamilyPlazaInfo>handleBeanData())
                .compose(new BaseModel.Transformer<FamilyPlazaInfo>());
    }

    @Override
    public Single<List<FindBannerInfo>> loadFamilyBanner() {
        return RxNet.create(Api.class)
                .loadFamilyBanner()
                .compose(RxHelper.<List<FindBannerInfo>>handleBeanData())
                .compose(new BaseModel.Transformer<List<FindBannerInfo>>());
    }

    @Override
    public Single<RespFamily> searchFamilyInfos(String key, int page) {
        // Page size is fixed at 20, and both numbers are sent as strings. Here the success check
        // runs before the Transformer, the reverse of most wrappers in this class.
        return RxNet.create(Api.class)
                .searchFamilyInfos(key, String.valueOf(page), String.valueOf(20))
                .flatMap(new Function<ServiceResult<RespFamily>, SingleSource<RespFamily>>() {
                    @Override
                    public SingleSource<RespFamily> apply(ServiceResult<RespFamily> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(new BaseModel.Transformer<RespFamily>());
    }

    @Override
    public Single<RespFamily> loadFamilyInfoList(int page) {
        // Uses the same fixed page size of 20 as the search. page is passed through as given, so
        // it must follow the server's numbering.
        return RxNet.create(Api.class)
                .loadFamilyInfoList(String.valueOf(page), String.valueOf(20))
                .compose(RxHelper.<RespFamily>handleBeanData())
                .compose(new BaseModel.Transformer<RespFamily>());
    }

    @Override
    public Single<FamilyInfo> loadFamilyHomeInfo(String familyId) {
        // Besides returning the record, hands it to sameAsMyFamily. Opening another family's page
        // can therefore replace the cached family without a FamilyUpdateEvent when that record's
        // enterStatus is 1. An unsuccessful result becomes an Exception carrying the server
        // message.
        return RxNet.create(Api.class)
                .loadFamilyHomeInfo(familyId)
                .compose(new BaseModel.Transformer<ServiceResult<FamilyInfo>>())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<FamilyInfo>>() {
                    @Override
                    public SingleSource<FamilyInfo> apply(ServiceResult<FamilyInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            sameAsMyFamily(result.getData());
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Exception(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> applyJoinFamily(String familyId, String content) {
        // The caller gets the server message as soon as the apply call succeeds, without waiting
        // for the follow-up sync.
        return RxNet.create(Api.class)
                .applyJoinFamily(familyId, content)
                .compose(new BaseModel.Transformer<ServiceResult<Void>>())
                .flatMap(new Function<ServiceResult<Void>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<Void> result) throws Exception {
                        if (result.isSuccess()) {
                            // a family that asks no verification is joined at once: the cache
                            // follows the server, as exitFamily's does
                            syncMyFamilyFromServer().subscribe();
                            return Single.just(result.getMessage());
                        } else {
                            return Single.error(new Exception(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> kickOutFamily(String targetId) {
        // The target goes as a query parameter of a POST. The result is checked before the
        // Transformer is applied, and success yields a fixed string.
        return RxNet.create(Api.class).kickOutFamily(targetId)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("踢出成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(new Transformer<String>());
    }

    @Override
    public Single<String> modifyFamilyInfo(String familyId, final String familyName, final String inputfile, final String verifyType) {
        return RxNet.create(Api.class)
                .modifyFamilyInfo(familyId, familyName, inputfile, verifyType)
                .compose(new BaseModel.Transformer<ServiceResult<FamilyInfo>>())
                .flatMap(new Function<ServiceResult<FamilyInfo>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<FamilyInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            if (!TextUtils.isEmpty(verifyType)) {
                                myFamily.setVerifyType(result.getData().getVerifyType());
                            }

                            if (!TextUtils.isEmpty(familyName)) {
                                myFamily.setFamilyName(result.getData().getFamilyName());
                            }

                            if (!TextUtils.isEmpty(inputfile)) {
                                myFamily.setFamilyIcon(result.getData().getFamilyIcon());
                            }


                            setMyFamily(myFamily);

                            return Single.just("修改成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<FamilyMoneyManagementInfo> loadFamilyBillSummary() {
        return RxNet.create(Api.class)
                .loadFamilyBillSummary()
                .compose(new BaseModel.Transformer<ServiceResult<FamilyMoneyManagementInfo>>())
                .flatMap(new Function<ServiceResult<FamilyMoneyManagementInfo>, SingleSource<FamilyMoneyManagementInfo>>() {
                    @Override
                    public SingleSource<FamilyMoneyManagementInfo> apply(ServiceResult<FamilyMoneyManagementInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            FamilyMoneyManagementInfo managementInfo = result.getData();
                            if (myFamily != null) {
                                myFamily.setFamilyMoney(managementInfo.getTotalAmount());
                                setMyFamily(myFamily);
                            }

                            return Single.just(managementInfo);
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<RespFamilymember> loadFamilyMemberList(String familyId, String page, String pageSize) {
        return RxNet.create(Api.class)
                .loadFamilyMemberList(familyId, page, pageSize)
                .compose(RxHelper.<RespFamilymember>handleBeanData())
                .compose(new BaseModel.Transformer<RespFamilymember>());
    }

    @Override
    public Single<RespFamilymember> searchFamilyMemberList(String familyId, String page, String pageSize, String key) {
        return RxNet.create(Api.class)
                .searchFamilyMemberList(familyId, page, pageSize, key)
                .compose(RxHelper.<RespFamilymember>handleBeanData())
                .compose(new BaseModel.Transformer<RespFamilymember>());
    }

    @Override
    public Single<String> joinFamilyGroup(String chatId, String msg) {
        return RxNet.create(Api.class)
                .joinFamilyGroup(chatId, msg)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("加入群聊成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(new Transformer<String>());
    }


    @Override
    public Single<String> transferCurrency(String targetUid, double money) {
        return RxNet.create(Api.class)
                .transferCurrency(targetUid, money)
                .compose(new BaseModel.Transformer<ServiceResult<String>>())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            EventHelper.post(new FamilyCurrencyUpdateEvent());
                            return Single.just(result.getMessage());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> contributeCurrency(double money) {
        return RxNet.create(Api.class)
                .contributeCurrency(money)
                .compose(new BaseModel.Transformer<ServiceResult<String>>())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            EventHelper.post(new FamilyCurrencyUpdateEvent());
                            return Single.just("贡献成功!");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<RespFamilymember> getNotInTeamMember(String tid, String key, int page, int pageSize) {
        return RxNet.create(Api.class)
                .getNotInTeamMember(tid, key, page, pageSize)
                .compose(RxHelper.<RespFamilymember>handleBeanData())
                .compose(new BaseModel.Transformer<RespFamilymember>());
    }

    @Override
    public Single<String> inviteIntoFamily(String targetId) {
        return RxNet.create(Api.class).inviteIntoFamily(targetId)
                .compose(new BaseModel.Transformer<ServiceResult<Void>>())
                .flatMap(new Function<ServiceResult<Void>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<Void> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getMessage());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    /**
     * Returns the raw ServiceResult, so the caller must check isSuccess itself. No sync follows,
     * so the cache changes only on a later FamilyMineEvent or login.
     */
    public Single<ServiceResult<Void>> inviteIntoFamilyAccept(String uid, final String inviteId, int type) {
        return RxNet.create(Api.class).inviteIntoFamilyAccept(uid, inviteId, type)
                .compose(new BaseModel.Transformer<ServiceResult<Void>>());
    }

    @Override
    public Single<FamilyInfo> loadFamilySimpleInfo(String familyId) {
        return RxNet.create(Api.class)
                .loadFamilySimpleInfo(familyId)
                .compose(RxHelper.<FamilyInfo>handleBeanData())
                .compose(RxHelper.<FamilyInfo>handleSchedulers());
    }

    private Single<FamilyInfo> loadFamilyIdByUid(String uid) {
        // Unwraps the uid lookup to its FamilyInfo payload. syncMyFamilyFromServer calls the Api
        // method directly instead, because it needs the full ServiceResult to tell "no data" apart
        // from an error.
        return RxNet.create(Api.class)
                .loadFamilyIdByUid(uid)
                .compose(RxHelper.<FamilyInfo>handleBeanData())
                .compose(new BaseModel.Transformer<FamilyInfo>());
    }

    @Override
    public Single<List<FamilyGameInfo>> loadFamilyGameList(String familyId, int page, int pageSize) {
        return RxNet.create(Api.class)
                .loadFamilyGameList(familyId, page, pageSize)
                .compose(RxHelper.<RespFamilyGameList>handleBeanData())
                .compose(new BaseModel.Transformer<RespFamilyGameList>())
                .flatMap(new Function<RespFamilyGameList, SingleSource<List<FamilyGameInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyGameInfo>> apply(RespFamilyGameList resp) throws Exception {
                        return Single.just(resp.getGames());
                    }
                });
    }

    @Override
    public Single<TradeMoneyRecord> loadFamilyMemberBillRecordList(String targetUid, String page, String pageSize, String time) {
        return RxNet.create(Api.class)
                .loadFamilyMemberBillRecordList(targetUid, page, pageSize, time)
                .compose(RxHelper.<TradeMoneyRecord>handleBeanData())
                .compose(new BaseModel.Transformer<TradeMoneyRecord>());
    }

    @Override
    public Single<RespFamilyRankList> loadFamilyRankingList(int type, String page, String pageSize) {
        return RxNet.create(Api.class)
                .loadFamilyRankingList(type, page, pageSize)
                .compose(RxHelper.<RespFamilyRankList>handleBeanData())
                .compose(new BaseModel.Transformer<RespFamilyRankList>());
    }


    private interface Api {

        /**
         * 加载家族地图
         */
        @GET("/family/square")
        Single<ServiceResult<FamilyPlazaInfo>> loadFamilyPlaza();

        /**
         * 加载BANNER
         */
        @GET("/family/v3/banner")
        Single<ServiceResult<List<FindBannerInfo>>> loadFamilyBanner();

        /**
         * 加载家族信息
         */
        @GET("/family/list")
        Single<ServiceResult<RespFamily>> loadFamilyInfoList(@Query("page") String index, @Query("pageSize") String pageSize);

        /**
         * 获取家族主页信息
         *
         * @param familyId
         */
        @GET("/family/detail")
        Single<ServiceResult<FamilyInfo>> loadFamilyHomeInfo(@Query("familyId") String familyId);

        /**
         * 申请加入家族
         *
         * @param familyId
         * @param content
         */
        @FormUrlEncoded
        @POST("/family/apply")
        Single<ServiceResult<Void>> applyJoinFamily(@Field("familyId") String familyId,
                                                    @Field("content") String content);

        /**
         * 踢出家族
         *
         * @param targetUid
         */
        @POST("/family/kick")
        Single<ServiceResult<String>> kickOutFamily(@Query("targetId") String targetUid);

        /**
         * 加入群聊
         *
         * @param chatId
         * @param msg
         */
        @POST("/family/group/member/join")
        Single<ServiceResult<String>> joinFamilyGroup(@Query("chatId") String chatId, @Query("message") String msg);

        /**
         * 搜索家族
         *
         * @param familyId
         */
        @GET("/family/family/search")
        Single<ServiceResult<RespFamily>> searchFamilyInfos(@Query("key") String familyId, @Query("page") String page,
                                                            @Query("pageSize") String pageSize);

        /**
         * 修改家族信息
         *
         * @param familyId
         * @param familyName
         * @param inputfile
         * @param verifyType
         */
        @POST("/family/modify")
        Single<ServiceResult<FamilyInfo>> modifyFamilyInfo(@Query("familyId") String familyId,
                                                           @Query("familyName") String familyName,
                                                           @Query("inputfile") String inputfile,
                                                           @Query("verifyType") String verifyType);

        /**
         * 获取家族货币账户
         */
        @GET("/family/money/summary")
        Single<ServiceResult<FamilyMoneyManagementInfo>> loadFamilyBillSummary();

        /**
         * 获取家族成员
         *
         * @param familyId
         * @param index
         * @param pageSize
         */
        @GET("/family/allFamilymembers")
        Single<ServiceResult<RespFamilymember>> loadFamilyMemberList(@Query("familyId") String familyId, @Query("page") String index, @Query("pageSize") String pageSize);

        /**
         * 家族成员搜索
         */
        @GET("/family/familymember")
        Single<ServiceResult<RespFamilymember>> searchFamilyMemberList(@Query("familyId") String familyId, @Query("page") String index,
                                                                       @Query("pageSize") String pageSize, @Query("key") String key);

        /**
         * 操作家族货币
         *
         * @param targetUid
         * @param operationMoney
         */
        @POST("/family/money/trade")
        Single<ServiceResult<String>> transferCurrency(@Query("targetUid") String targetUid, @Query("amount") double operationMoney);

        /**
         * 贡献家族货币
         *
         * @param operationMoney
         */
        @POST("/family/money/donate")
        Single<ServiceResult<String>> contributeCurrency(@Query("amount") double operationMoney);

        /**
         * 获取用户个人账单记录
         *
         * @param targetUid
         * @param page
         * @param pageSize
         * @param time
         */
        @GET("/family/member/money/record")
        Single<ServiceResult<TradeMoneyRecord>> loadFamilyMemberBillRecordList(@Query("targetUid") String targetUid,
                                                                               @Query("page") String page,
                                                                               @Query("pageSize") String pageSize,
                                                                               @Query("time") String time);

        /**
         * 获取未加入TID的成员
         *
         * @param tid
         * @param page
         * @param pageSize
         */
        @GET("/family/disJoin")
        Single<ServiceResult<RespFamilymember>> getNotInTeamMember(@Query("tid") String tid, @Query("key") String key,
                                                                   @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * 邀请成员加入家族
         *
         * @param targetId
         */
        @POST("/family/invite")
        Single<ServiceResult<Void>> inviteIntoFamily(@Query("targetId") String targetId);

        /**
         * 被邀请者決定是否接受
         *
         * @param uid
         * @param inviteId
         * @param type
         */
        @POST("/family/invitation/accept")
        Single<ServiceResult<Void>> inviteIntoFamilyAccept(@Query("uid") String uid,
                                                           @Query("inviteId") String inviteId,
                                                           @Query("type") int type);

        /**
         * 获取家族信息
         *
         * @param familyId
         */
        @GET("/family/familyInfo")
        Single<ServiceResult<FamilyInfo>> loadFamilySimpleInfo(@Query("familyId") String familyId);


        /**
         * 獲取家族信息
         *
         * @param uid
         */
        @GET("/family/userFamily")
        Single<ServiceResult<FamilyInfo>> loadFamilyIdByUid(@Query("uid") String uid);


        /**
         * 退出家族
         *
         * @param familyId
         */
        @POST("family/quit")
        Single<ServiceResult<String>> exitFamily(@Query("familyId") String familyId);

        /**
         * 获取家族游戏房列表
         *
         * @param familyId
         * @param page
         * @param pageSize
         */
        @GET("/family/game/list")
        Single<ServiceResult<RespFamilyGameList>> loadFamilyGameList(@Query("familyId") String familyId,
                                                                     @Query("page") int page,
                                                                     @Query("pageSize") int pageSize);


        /**
         * 获取家族排行
         *
         * @param type
         * @param page
         * @param pageSize
         */
        @GET("/family/charm/rank")
        Single<ServiceResult<RespFamilyRankList>> loadFamilyRankingList(@Query("type") int type, @Query("page") String page,
                                                                        @Query("pageSize") String pageSize);

        /**
         * 获取客服
         */
        @Deprecated
        @GET("/family/customservice")
        Single<ServiceResult<FamilyCustomServiceInfo>> loadFamilyCustomServiceInfo();

    }

}
