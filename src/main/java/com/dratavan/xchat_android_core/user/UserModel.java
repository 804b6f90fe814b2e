/*
 * Keeps one shared, lazily built instance that fetches, caches and updates user profiles through
 * RxNet and RxJava Singles, and announces changes on EventBus. Two pieces of state are shared by
 * every method: the logged-in user's profile in currentUserInfo, and an LRU cache of up to 50
 * profiles keyed by uid. A LoginEvent starts a fetch of the current profile, which is stored only
 * if it has a nick, an avatar and a bound phone. A LogoutEvent clears both. Lookups fall through
 * from the current user, to the cache, to the server. Profile and photo edits finish by calling
 * updateCurrentUserInfo, so the stored profile and the cache are refreshed and
 * LoginUserInfoUpdateEvent is posted.
 */
package com.dratavan.xchat_android_core.user;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LoginSuccessEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.RoomHistoryInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.GiftWallListResult;
import com.dratavan.xchat_android_core.bean.response.result.UserListResult;
import com.dratavan.xchat_android_core.bean.response.result.UserResult;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.level.event.CharmLevelUpEvent;
import com.dratavan.xchat_android_core.level.event.LevelUpEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.statistic.LogFile;
import com.dratavan.xchat_android_core.user.bean.CharmInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.NewUserInfo;
import com.dratavan.xchat_android_core.user.bean.RandomNickInfo;
import com.dratavan.xchat_android_core.user.bean.RemarkInfo;
import com.dratavan.xchat_android_core.user.bean.UserDetailGiftAchievementInfo;
import com.dratavan.xchat_android_core.user.bean.UserGameInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInviteInfo;
import com.dratavan.xchat_android_core.user.bean.UserMedal;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.dratavan.xchat_android_core.user.event.UpdateRemarkEvent;
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.utils.net.ServerThrowable;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtil;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.StringUtils;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 用户信息模块 </p>
 *
 */
public final class UserModel extends BaseModel {

    private static final String TAG = "UserModel";

    /**
     * Holder idiom: the JVM runs this class's static initializer once, on the first get(), so
     * exactly one UserModel is built, without explicit locking.
     */
    private static final class Helper {
        public static final UserModel INSTANCE = new UserModel();
    }

    /**
     * Registering here subscribes the single instance to login, logout and level-up events. Since
     * only the holder calls this constructor, the instance is registered once.
     */
    private UserModel() {
        EventBus.getDefault().register(this);
    }

    public static UserModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Volatile so a value written in an Rx callback is seen by reads on other threads. It is set
     * by onLogin, updateCurrentUserInfo and onlyUpdateLoginUserInfoCache, and cleared by onLogout.
     * Null means no usable profile is loaded.
     */
    private volatile UserInfo currentUserInfo = null;
    /**
     * With the default sizeOf of 1 per entry, the limit of 50 counts profiles: storing a 51st
     * evicts the least recently used one. Android's LruCache synchronizes its own operations;
     * volatile only covers this reference.
     */
    private volatile LruCache<Long, UserInfo> mCache = new LruCache<>(50);


    /**
     * Memory lookup only: returns null if the uid was never stored or has been evicted, and never
     * touches the network.
     */
    public UserInfo getUserInfoByCache(long uid) {

        return mCache.get(uid);
    }

    /**
     * Stores or replaces the entry for uid and marks it most recently used. Android's LruCache
     * rejects a null key or value with a NullPointerException.
     */
    public void putUserInfo(long uid, UserInfo userInfo) {
        mCache.put(uid, userInfo);
    }


    /**
     * Runs on the main thread. requestCompleteUserInfo also posts LoginEvent, so finishing a
     * profile re-enters this path and fetches the profile again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        long uid = AuthModel.get().getCurrentUid();
        onLogin(uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        onLogout();
    }

    /**
     * Fire-and-forget refresh, so level fields in the stored profile follow the server. On
     * success, updateCurrentUserInfo posts LoginUserInfoUpdateEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLevelUpEvent(LevelUpEvent levelUpEvent) {
        updateCurrentUserInfo().subscribe();
    }

    /**
     * Same refresh as for a level-up, triggered by a charm level-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCharmLevelUpEvent(CharmLevelUpEvent charmLevelUpEvent) {
        updateCurrentUserInfo().subscribe();
    }

    /**
     * Validates the fetched profile before accepting it. Only a complete profile reaches the
     * success consumer; every other case ends the chain with an error, which this subscribe has no
     * handler for.
     */
    private void onLogin(long uid) {
        Log.e(TAG, "onLogin: 获取用户信息");

        //noinspection ResultOfMethodCallIgnored
        RxNet.create(Api.class)
                .requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    // A missing, failed or empty response forces a logout only when no profile is
                    // held yet, so an already loaded profile survives a failed refetch.
                    if (null == result || !result.isSuccess() || null == result.getData()) {
                        if (null == currentUserInfo) {
                            AuthModel.get().logout().subscribe();
                        }
                        return Single.error(new Throwable("invalid userInfo"));
                    }
                    UserInfo userInfo = result.getData();
                    if (userInfo == null) {
                        EventBus.getDefault().post(new NeedCompleteInfoEvent(false));
                        return Single.error(new Throwable("userInfo is null"));
                    }
                    // A profile counts as complete only with a non-empty nick, a non-empty avatar
                    // and a bound phone. For example, nick "a", avatar "" and a bound phone posts
                    // NeedCompleteInfoEvent(true) and fails with "need nick and avatar".
                    if (!TextUtils.isEmpty(userInfo.getNick())
                            && !TextUtils.isEmpty(userInfo.getAvatar())
                            && userInfo.isBindPhone()) {
                        return Single.just(result.getData());
                    } else {
                        EventBus.getDefault().post(new NeedCompleteInfoEvent(userInfo.isBindPhone()));
                        return Single.error(new Throwable("need nick and avatar"));
                    }
                })
                .subscribe(currentUserInfo -> {
                    // The lambda parameter shadows the field, hence UserModel.this. Unlike
                    // updateCurrentUserInfo, this path neither runs
                    // NobleUtil.setCompletedNobleInfo nor puts the profile into mCache. The three
                    // events are posted after the field is set, in this order.
                    UserModel.this.currentUserInfo = currentUserInfo;
                    EventBus.getDefault().post(new LoadLoginUserInfoEvent());
                    EventBus.getDefault().post(new LoginUserInfoUpdateEvent());
                    EventBus.getDefault().post(new LoginSuccessEvent());
                });
    }

    private void onLogout() {
        // After this, getCacheLoginUserInfo returns null, and every getUserInfo call for another
        // uid misses the cache and goes to the server.
        currentUserInfo = null;
        mCache.evictAll();
    }

    /**
     * 获取当前登录用户信息, 获取成功后会保存到本地
     *
     * @return 当前登录用户信息
     */
    public Single<UserInfo> getCurrentUserInfo() {
        // A current uid of 0 is treated as not logged in. The server is asked only when there is
        // no stored profile or its nick is null. An empty-string nick counts as present and is
        // returned from memory.
        long uid = AuthModel.get().getCurrentUid();
        if (uid == 0) return Single.error(new Throwable("没有当前登录的uid"));
        if (getCacheLoginUserInfo() == null || getCacheLoginUserInfo().getNick() == null) {
            return updateCurrentUserInfo();
        }
        return Single.just(getCacheLoginUserInfo());
    }

    /**
     * 获取当前登录用户信息缓存
     */
    public UserInfo getCacheLoginUserInfo() {
        // May be null before login completes or after logout. No request is made here.
        return currentUserInfo;
    }

    /**
     * 更新当前登录用户信息
     */
    public Single<UserInfo> updateCurrentUserInfo() {
        // The Single is lazy: the uid is read now, but nothing is fetched or stored until it is
        // subscribed.
        long uid = AuthModel.get().getCurrentUid();
        if (uid == 0) {
            return Single.error(new Throwable("没有当前登录的uid"));
        }
        return RxNet.create(Api.class).requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    UserInfo userInfo = result.getData();
                    if (userInfo == null) {
                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    }
                    // The object returned by setCompletedNobleInfo is what gets stored as the
                    // current profile, cached under the uid, and emitted.
                    UserInfo cacheUserInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                    currentUserInfo = cacheUserInfo;
                    mCache.put(uid, cacheUserInfo);
                    return Single.just(cacheUserInfo);
                })
                .doOnSuccess(userInfo -> EventBus.getDefault().post(new LoginUserInfoUpdateEvent()));
    }


    public void onlyUpdateLoginUserInfoCache() {
        // Silent refresh: no uid-0 check and no LoginUserInfoUpdateEvent. handleCommon hands the
        // subscriber the UserInfo itself, not the response wrapper.
        long uid = AuthModel.get().getCurrentUid();
        RxNet.create(Api.class).requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleCommon())
                .subscribe(userInfo -> {
                    UserInfo cacheUserInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                    currentUserInfo = cacheUserInfo;
                    mCache.put(uid, cacheUserInfo);
                });
    }

    public Single<UserInfo> getUserInfo(long uid) {

        // Order of lookup: a non-positive uid fails, the logged-in user goes through
        // getCurrentUserInfo, a cached profile is returned as is (possibly stale), and only a miss
        // reaches the server.
        if (uid <= 0) {
            return Single.error(new Exception("uid不合法"));
        }

        if (AuthModel.get().getCurrentUid() == uid) {
            return getCurrentUserInfo();
        }

        UserInfo cacheUserInfo = mCache.get(uid);

        if (cacheUserInfo != null) {
            return Single.just(cacheUserInfo);
        }

        return getUserInfoFromServer(uid);
    }

    public Single<UserInfo> getUserInfoFromServer(long uid) {

        // 如果获取的是自己的信息
        if (uid == AuthModel.get().getCurrentUid()) {
            return updateCurrentUserInfo();
        }

        return RxNet.create(Api.class).requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    final UserInfo userInfo = result.getData();
                    if (userInfo == null) {
                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    }

                    // The previous entry is read before it is overwritten, so the comparison below
                    // can see what changed.
                    UserInfo cacheUserInfo = mCache.get(uid);

                    //补全贵族信息
                    NobleUtil.setCompletedNobleInfo(userInfo);

                    // Keyed by the uid in the response, not the uid requested.
                    mCache.put(userInfo.getUid(), userInfo);

                    // 更新用户信息成功
                    if (cacheUserInfo == null ||
                            !TextUtils.equals(userInfo.getNick(), cacheUserInfo.getNick()) ||
                            cacheUserInfo.isOnlineStatus() != userInfo.isOnlineStatus()) {
                        EventBus.getDefault().post(new UpdateWearEvent());
                    }

                    return Single.just(userInfo);
                });
    }

    /**
     * 通过UIDS批量获取用户信息
     */
    public Single<List<UserInfo>> loadUserInfoByUids(List<String> uids) {
        // For ids ["1","2","3"] this sends "1,2,3", and an empty list sends "". An empty result
        // list becomes an error. The returned profiles are not cached.
        String ss = TextUtils.join(",", uids);
        return RxNet.create(Api.class)
                .getUserInfoListUrl(ss)
                .flatMap(new Function<UserListResult, SingleSource<List<UserInfo>>>() {
                    @Override
                    public SingleSource<List<UserInfo>> apply(UserListResult result) throws Exception {
                        if (result.isSuccess()) {
                            if (!ListUtils.isEmpty(result.getData())) {
                                return Single.just(result.getData());
                            } else {
                                return Single.error(new Throwable("没有找到用户信息"));
                            }
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }

                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    public void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid) {
        // Fire-and-forget variant that sends neither a share code nor an invite code.
        requestCompleteUserInfo(userInfo, shareChannel, shareUid, roomUid, null, null)
                .subscribe();
    }

    /**
     * 完善用户信息
     *
     * @param userInfo     用户信息
     * @param shareChannel 分享渠道
     * @param shareUid     分享者ID
     * @param roomUid      房间号
     * @return 返回UserInfo
     */
    public Single<UserInfo> requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid, String shareCode, String inviteCode) {
        // Every empty optional value is turned into null, because Retrofit leaves out @Field
        // parameters whose value is null, so the server only receives the fields that were
        // actually set.
        String uid = String.valueOf(userInfo.getUid());
        if (StringUtils.isEmpty((CharSequence) uid)) {
            return Single.error(new Throwable("用户uid为空"));
        }
        String ticket = AuthModel.get().getTicket();
        String birth = userInfo.getBirthStr();
        if (StringUtils.isEmpty((CharSequence) birth)) {
            birth = null;
        } else {
            birth = String.valueOf(birth);
        }
        String nick = userInfo.getNick();
        if (StringUtils.isEmpty((CharSequence) nick)) {
            nick = null;
        }
        String avatar = userInfo.getAvatar();
        if (StringUtils.isEmpty((CharSequence) avatar)) {
            avatar = null;
        }
        int gender = userInfo.getGender();
        // A gender of 0 or below is left out of the request rather than sent as "0".
        String genderValue = gender > 0 ? String.valueOf(gender) : null;
        if (StringUtils.isEmpty(shareChannel)) {
            shareChannel = null;
        }

        if (StringUtils.isEmpty(shareUid)) {
            shareUid = null;
        }

        if (StringUtils.isEmpty(roomUid)) {
            roomUid = null;
        } else {
            // roomUid is kept only if all its characters are digits. For example, "123" is sent
            // and "12a" is dropped.
            if (!isNumeric(roomUid)) {
                roomUid = null;
            }
        }

        if (TextUtils.isEmpty(shareCode)) {
            shareCode = null;
        }

        // inviteCode is forwarded as given, without the empty check the other fields get.
        // Signature, voice, region and description are left unset.
        return RxNet.create(Api.class).updateUserInfo(ticket, uid, birth, nick, avatar,
                genderValue, shareChannel, shareUid, roomUid, null, null,
                null, null, null, shareCode, inviteCode)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap(info -> updateCurrentUserInfo())
                .doOnSuccess(serverUserInfo -> {
                    EventBus.getDefault().post(new LoginEvent());
                    EventBus.getDefault().post(new CurrentUserInfoCompleteEvent());
                })
                .doOnError(e -> {
                    EventBus.getDefault().post(new CurrentUserInfoCompleteFailEvent(e.getMessage()));
                });
    }

    public Single<RandomNickInfo> requestRandomNick() {
        // Emits only the data part of the response; the success flag is not checked here.
        return RxNet.create(Api.class).requestRandomNick()
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> Single.just(result.getData()));
    }

    // 判断一个字符串是否都为数字
    private boolean isNumeric(String strNum) {
        // The pattern uses *, so an empty string also matches. requestCompleteUserInfo handles
        // empty input before calling this.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(strNum).matches();
    }


    public Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo) {
        // Uses the same null-means-omit rule as requestCompleteUserInfo, plus signature, voice
        // clip, region and description. The share and invite fields are always left out.
        String uid = String.valueOf(userInfo.getUid());
        if (StringUtils.isEmpty((CharSequence) uid)) {
            return Single.error(new Throwable("empty uid"));
        }
        String ticket = AuthModel.get().getTicket();
        String birth = userInfo.getBirthStr();

        if (StringUtils.isEmpty((CharSequence) birth)) {
            birth = null;
        } else {
            birth = String.valueOf(birth);
        }
        String nick = userInfo.getNick();
        if (StringUtils.isEmpty((CharSequence) nick)) {
            nick = null;
        }
        String signture = userInfo.getSignture();
        if (StringUtils.isEmpty((CharSequence) signture)) {
            signture = null;
        }
        String userVoice = userInfo.getUserVoice();
        if (StringUtils.isEmpty((CharSequence) userVoice)) {
            userVoice = null;
        }
        // A voice duration of 0 or below is left out, like gender.
        String voiceDuraValue = userInfo.getVoiceDura() > 0 ? String.valueOf(userInfo.getVoiceDura()) : null;

        String avatar = userInfo.getAvatar();
        if (StringUtils.isEmpty((CharSequence) avatar)) {
            avatar = null;
        }
        String region = userInfo.getRegion();
        if (StringUtils.isEmpty((CharSequence) region)) {
            region = null;
        }
        // userDesc is passed unchanged, so an empty string is sent rather than omitted.
        String userDesc = userInfo.getUserDesc();
        int gender = userInfo.getGender();
        String genderValue = gender > 0 ? String.valueOf(gender) : null;
        return RxNet.create(Api.class).updateUserInfo(ticket, uid, birth, nick, avatar,
                genderValue, null, null, null, signture, userVoice,
                voiceDuraValue, region, userDesc, null, null)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap(info -> updateCurrentUserInfo());
    }

    public Single<UserInfo> requestAddPhoto(String photoStr) {
        String ticket = AuthModel.get().getTicket();
        // The success check runs before scheduling. A null response fails with an empty message.
        // The Single emits the refetched current profile, not the upload response.
        return RxNet.create(Api.class)
                .addPhoto(ticket, photoStr)
                .flatMap(result -> {
                    if (null == result || !result.isSuccess()) {
                        String message = result == null ? "" : result.getMessage();
                        return Single.error(new Throwable(message));
                    }
                    return Single.just(result);
                })
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> updateCurrentUserInfo());
    }

    public Single<UserInfo> requestDeletePhoto(long pid) {
        String ticket = AuthModel.get().getTicket();
        // Same flow as requestAddPhoto, with the photo id sent as a string.
        return RxNet.create(Api.class)
                .deletePhoto(ticket, String.valueOf(pid))
                .flatMap(result -> {
                    if (null == result || !result.isSuccess()) {
                        String message = result == null ? "" : result.getMessage();
                        return Single.error(new Throwable(message));
                    }
                    return Single.just(result);
                })
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> updateCurrentUserInfo());
    }

    public Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int type) {
        // type is sent as the orderType query parameter. handleBeanData unwraps the list or turns
        // a failed response into an error.
        return RxNet.create(Api.class)
                .giftWall(String.valueOf(uid), String.valueOf(type))
                .compose(RxHelper.handleBeanData())//使用自定义异常解析
                .compose(RxHelper.handleSchedulers());
    }

    public Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int i, int pageSize) {
        // Returns the raw response, so the caller must check isSuccess itself. i is sent as the
        // page number.
        return RxNet.create(Api.class).getNerUserList(i, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 修改支付密码
     */
    public Single<String> resetPayPwd(String oldPwd, String payPwd) {
        // Both passwords are encrypted with EncryptUtil before sending. On success the Single
        // emits a fixed message rather than server data.
        String oldPass = EncryptUtil.encrypt(oldPwd);
        String npss = EncryptUtil.encrypt(payPwd);

        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class).resetPayPwd(oldPass, npss, ticket)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("重置成功");
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    public Single<String> setPayPwd(String payPwd) {
        // Same pattern as resetPayPwd, for a first-time payment password.
        String npss = EncryptUtil.encrypt(payPwd);
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class).setPayPwd(npss, ticket)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("设置成功");
                    } else {
                        return Single.error(new Throwable(result.getMessage()));

                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    public Single<String> getShareCode() {
        // Emits the share code string unwrapped from the response.
        return RxNet.create(Api.class).shareCode()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }


    public Single<List<UserGameInfo>> getGameWeek(long uid) {
        // uid is sent as a form field. singleMainResult does the result handling.
        return RxNet.create(Api.class).getGameWeek(uid).compose(RxHelper.singleMainResult());
    }

    /**
     * 标签佩戴或者删除
     */
    public Single<String> useOrDelete(long tag, int status) {
        // tag is sent as the liveId field. With the true flag, singleMainResult emits a String
        // result.
        return RxNet.create(Api.class).useOrDeleteTag(tag, status).compose(RxHelper.singleMainResult(true));
    }

    /**
     * 设置或者关闭守护模式
     */
    public Single<String> openOrClosePatriarchMode(String password, int status) {
        // password is forwarded exactly as given; no EncryptUtil step runs here.
        return RxNet.create(Api.class).openOrClosePatriarchMode(password, status).compose(RxHelper.singleMainResult(true));
    }

    public Single<UserInfo> searchUserInfo(String key, int pageSize, int page) {
        // pageSize and page are sent as strings, page under the name pageNo. The response is
        // unwrapped to a single UserInfo.
        return RxNet.create(Api.class)
                .searchUserInfo(key, String.valueOf(pageSize), String.valueOf(page))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 校验支付密码接口
     */
    public Single<String> verifyPaymentPassword(String password) {
        // The password goes to the check endpoint unchanged. handleStringData supplies the String
        // result.
        return RxNet.create(Api.class)
                .verifyPaymentPassword(password)
                .compose(RxHelper.handleStringData());
    }

    /**
     * Retrofit endpoint definitions. A path with a leading slash resolves against the host root,
     * while one without it is appended to the base URL's path. The two forms can therefore reach
     * different URLs if the base URL has a path.
     */
    private interface Api {

        @POST("userroom/deleteInRoomRecord")
        Single<ServiceResult> deleteInRoomRecord(@Query("uid") long uid);

        @GET("/user/list")
        Single<UserListResult> getUserInfoListUrl(
                @Query("uids") String uids
        );

        @GET("/user/get")
        Single<UserResult> requestUserInfo(@Query("uid") String uid);

        @GET("user/getSimpleUser")
        Single<ServiceResult<UserInfo>> apiGetSimpleUser(@Query("erbanNo") String erbanNo);

        @POST("user/paymentPasswd/modify")
        Single<ServiceResult<String>> resetPayPwd(@Query("oldPasswd") String oldPwd, @Query("newPasswd") String newPwd, @Query("ticket") String ticket);

        @POST("user/paymentPasswd/reset")
        Single<ServiceResult<String>> setPayPwd(@Query("newPasswd") String newPasswd, @Query("ticket") String ticket);

        @POST("user/v2/update")
        @FormUrlEncoded
        Single<UserResult> updateUserInfo(@Field("ticket") String ticket, @Field("uid") String uid, @Field("birth") String birth,
                                     @Field("nick") String nick, @Field("avatar") String avatar, @Field("gender") String gender,
                                     @Field("shareChannel") String shareChannel, @Field("shareUid") String shareUid,
                                     @Field("roomUid") String roomUid, @Field("signture") String signture,
                                     @Field("userVoice") String userVoice, @Field("voiceDura") String voiceDura,
                                     @Field("region") String region, @Field("userDesc") String userDesc,
                                     @Field("shareCode") String code, @Field("inviteCode") String inviteCode);

        @POST("/photo/upload")
        Single<ServiceResult> addPhoto(@Query("ticket") String ticket,
                                  @Query("photoStr") String photoStr);

        @POST("/photo/delPhoto")
        Single<ServiceResult> deletePhoto(@Query("ticket") String ticket, @Query("pid") String pid);

        @GET("/giftwall/get")
        Single<GiftWallListResult> giftWall(@Query("uid") String uid, @Query("orderType") String type);

        @GET("user/list/new")
        Single<ServiceResult<List<NewUserInfo>>> getNerUserList(@Query("page") int i, @Query("pageSize") int pageSize);


        @GET("/user/v2/randomNick")
        Single<ServiceResult<RandomNickInfo>> requestRandomNick();

        @GET("user/shareCode")
        Single<ServiceResult<String>> shareCode();

        @FormUrlEncoded
        @POST("game/v3/week")
        Single<ServiceResult<List<UserGameInfo>>> getGameWeek(@Field("uid") long uid);

        @FormUrlEncoded
        @POST("live/useOrDelete")
        Single<ServiceResult<String>> useOrDeleteTag(@Field("liveId") long liveId, @Field("status") int status);

        @FormUrlEncoded
        @POST("user/openOrClose")
        Single<ServiceResult<String>> openOrClosePatriarchMode(@Field("password") String password, @Field("status") int status);

        @GET("/search/user")
        Single<UserResult> searchUserInfo(@Query("key") String key, @Query("pageSize") String pageSize, @Query("pageNo") String page);

        @GET("userroom/getInRoomRecord")
        Single<ServiceResult<List<RoomHistoryInfo>>> getInRoomRecord(@Query("uid") long uid);

        @POST("/user/remark/edit")
        Single<ServiceResult<String>> updateUserRemark(@Query("otherUid") long uid, @Query("rermark") String rermark);

        @GET("/user/remark/get")
        Single<ServiceResult<String>> getUserRemark(@Query("uid") long uid, @Query("otherUid") long otherUid);

        @GET("giftwall/getAchievementList")
        Single<ServiceResult<UserDetailGiftAchievementInfo>> getAchievementList(@Query("targetUid") long targetUid);

        @GET("/charmcourse/get")
        Single<ServiceResult<CharmInfo>> getCharmcourse(@Query("uid") long uid);

        @GET("/user/invite/code")
        Single<ServiceResult<UserInviteInfo>> getInViteCode();

        @POST("user/paymentPasswd/check")
        @FormUrlEncoded
        Single<ServiceResult<String>> verifyPaymentPassword(@Field("passwd") String password);

        @FormUrlEncoded
        @POST("/union/memberShipApplication")
        Single<ServiceResult<String>> applyJoinUnion(@Field("presidentUid") long id);

        @FormUrlEncoded
        @POST("/user/medal/sortUserMedal")
        Single<ServiceResult<String>> sortUserMedal(@Field("list") String list);

        @GET("/user/medal/getUserMedal")
        Single<ServiceResult<List<UserMedal>>> getUserMedalList();
    }

    public boolean isMyseft(long uid) {
        // Delegates to the String overload, so both overloads compare the same way.
        return isMyseft(String.valueOf(uid));
    }

    public boolean isMyseft(String uid) {
        // Compares decimal strings, so "42" matches 42. A null uid gives false. While logged out
        // the current uid reads as 0, so isMyseft(0) returns true.
        return Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), uid);
    }

    public String getNick() {
        // Returns "" rather than null when there is no profile or no nick, so callers can use the
        // value directly.
        UserInfo userInfo = getCacheLoginUserInfo();
        String data = userInfo != null ? userInfo.getNick() : null;
        return data == null ? "" : data;
    }

    public String getAvatar() {
        UserInfo userInfo = getCacheLoginUserInfo();
        // Same empty-string fallback as getNick, for the avatar.
        String data = userInfo != null ? userInfo.getAvatar() : null;
        return data == null ? "" : data;
    }

    public int getGender() {
        UserInfo userInfo = getCacheLoginUserInfo();
        // -1 means no profile is loaded, which is distinct from any gender value the server
        // returns.
        return userInfo != null ? userInfo.getGender() : -1;
    }

    public Single<UserInfo> getSimpleUser(String code) {
        // code is sent as the erbanNo query. handleCommon unwraps the response to the UserInfo.
        return RxNet.create(UserModel.Api.class)
                .apiGetSimpleUser(code)
                .compose(RxHelper.handleCommon());
    }

    public UserInfo.Location getUserExpand() {
        // Copying the volatile field into a local makes the null check and the call use the same
        // snapshot, even if logout clears the field in between.
        UserInfo userInfo = currentUserInfo;
        if (userInfo != null) {
            return userInfo.getUserExpand();
        }
        return null;
    }

    public Single<UserDetailGiftAchievementInfo> getAchievementList(long targetUid) {
        // The success check runs before handleSchAndExce. A failed response becomes an error
        // carrying the server's message.
        return RxNet.create(UserModel.Api.class)
                .getAchievementList(targetUid)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }

                })
                .compose(RxHelper.handleSchAndExce());
    }

    public Single<List<RoomHistoryInfo>> getInRoomRecord() {
        // Always asks for the logged-in user's room history, using the uid current at call time.
        return RxNet.create(UserModel.Api.class)
                .getInRoomRecord(AuthModel.get().getCurrentUid())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }

                })
                .compose(RxHelper.handleSchAndExce());
    }

    public Single<ServiceResult> deleteInRoomRecord() {
        // Returns the raw response for the current uid; the caller checks isSuccess.
        return RxNet.create(UserModel.Api.class)
                .deleteInRoomRecord(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchAndExce());
    }

    public Single<CharmInfo> getCharmcourse(long uid) {
        // Same success-or-error unwrap as getAchievementList, for the given uid.
        return RxNet.create(UserModel.Api.class)
                .getCharmcourse(uid)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }

                })
                .compose(RxHelper.handleSchAndExce());
    }

    public Single<UserInviteInfo> getInViteCode() {
        // handleBeanData unwraps the invite info before scheduling.
        return RxNet.create(UserModel.Api.class).getInViteCode()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 修改用户备注
     */
    public Single<String> updateUserRemark(long otherUid, String remark) {
        // After the server accepts the remark, a cached profile of otherUid gets the remark, and
        // the put moves it to most recently used. UpdateRemarkEvent is posted whether or not that
        // profile was cached.
        return RxNet.create(UserModel.Api.class)
                .updateUserRemark(otherUid, remark)
                .compose(RxHelper.handleCommon(() -> ""))
                .flatMap(response -> {
                    RemarkInfo remakInfo = new RemarkInfo();
                    if (mCache != null) {
                        UserInfo userInfo = mCache.get(otherUid);
                        if (userInfo != null) {
                            userInfo.setRermark(remark);
                            mCache.put(otherUid, userInfo);
                        }
                    }
                    remakInfo.setUid(otherUid);
                    remakInfo.setRemarkName(remark);
                    EventBus.getDefault().post(new UpdateRemarkEvent(remakInfo));
                    return Single.just(response);
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 查询备注
     */
    public Single<String> getUserRemark(long uid, long otherUid) {
        // Remark lookup between uid and otherUid, unwrapped to a String by handleCommon.
        return RxNet.create(UserModel.Api.class)
                .getUserRemark(uid, otherUid)
                .compose(RxHelper.handleCommon(() -> ""))
                .compose(RxHelper.handleSchedulers());
    }




    public void upDataWjLog() {
        // With no zip path there is nothing to upload, so the method returns without a request or
        // a toast.
        String zipPath = LogFile.getWjLogZip();
        if (StringUtil.isEmpty(zipPath)) {
            return;
        }
        // The Disposable in onSubscribe is ignored, so the upload cannot be cancelled from here.
        FileModel.get().uploadFile(zipPath, false).compose(RxHelper.handleSchedulers()).subscribe(new SingleObserver<String>() {
            @Override
            public void onError(Throwable e) {
                ToastUtils.show("上传失败，请重新上传");
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(String s) {
                // The local zip is deleted only after a successful upload. On failure it stays, so
                // a retry can send it again.
                File file = new File(zipPath);
                if (file.exists()) {
                    file.delete();
                }
                ToastUtils.show("上传成功");
            }
        });
    }

    /**
     * 获取工会信息
     */
    public Single<UserInfo> getUnionInfo() {
        // Same endpoint as the current profile, but the result is only unwrapped and emitted: it
        // is not stored in currentUserInfo or mCache, and no event is posted.
        long uid = AuthModel.get().getCurrentUid();
        if (uid == 0) return Single.error(new Throwable("没有当前登录的uid"));
        return RxNet.create(UserModel.Api.class).requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 申请加入工会
     */
    public Single<String> applyJoinUnion(long uid) {
        // Scheduling and handleSchAndExce come before the success check. A success emits the data,
        // or the message when data is null. A failure keeps the server code in a ServerThrowable.
        return RxNet.create(Api.class)
                .applyJoinUnion(uid)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData() == null ? result.getMessage() : result.getData());
                    } else {
                        return Single.error(new ServerThrowable(result.getMessage(), result.getCode()));
                    }
                });
    }


    public Single<ServiceResult<String>> sortUserMedal(List<UserMedal> data) {
        // Joins medal ids in list order with a comma after each one. For example, ids 3 and 7 give
        // "3,7,", and an empty list gives "". This overload applies no scheduler.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            builder.append(data.get(i).getMedalId()).append(",");
        }
        return RxNet.create(Api.class).sortUserMedal(builder.toString());
    }


    public Single<ServiceResult<String>> sortUserMedal(String joinString) {
        // Sends an already joined id string and applies handleSchedulers, unlike the List
        // overload.
        return RxNet.create(Api.class).
                sortUserMedal(joinString)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取用户的勋章列表
     */
    public Single<ServiceResult<List<UserMedal>>> getUserMedalList() {
        // Returns the raw response, so the caller checks isSuccess before reading the medals.
        return RxNet.create(Api.class)
                .getUserMedalList()
                .compose(RxHelper.handleSchedulers());
    }
}
