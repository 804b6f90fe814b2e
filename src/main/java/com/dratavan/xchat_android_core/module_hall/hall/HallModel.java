/*
 * Wraps the hall server endpoints behind one shared instance and keeps the current user's hall id.
 * Each public method builds a call on the private Api interface through RxNet and, where the
 * server needs the caller, fills in the logged-in uid from AuthModel. It then turns the reply into
 * either the payload or a Single error that carries the server message. The only mutable state is
 * hallId. setHallId writes it directly, a LoginUserInfoUpdateEvent replaces it from the cached
 * login user, and a LogoutEvent resets it to 0.
 */
package com.dratavan.xchat_android_core.module_hall.hall;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ApplyResult;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthListResult;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HallInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HallMenuByUidResult;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OwnerHallInfo;
import com.dratavan.xchat_android_core.module_hall.hall.event.UserHallUpdateEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Instances come only through get(). The private constructor stops other code from building a
 * second instance that would also subscribe to the bus events.
 */
public class HallModel extends BaseModel implements IHallModel {

    public static HallModel get() {
        return Helper.INSTANCE;
    }

    private HallModel() {
        EventBus.getDefault().register(this);
    }

    /**
     * Starts at 0, and onLogout puts it back to 0, so 0 stands for no known hall.
     */
    private long hallId;

    /**
     * The next login-info update event overwrites this value, so it lasts only until then.
     */
    public void setHallId(long hallId) {
        this.hallId = hallId;
    }

    @Override
    public long getHallId() {
        return hallId;
    }

    /**
     * Runs on the main thread and reads the cached login user, not the event. If no user is
     * cached, hallId keeps its old value and no UserHallUpdateEvent is posted. Otherwise listeners
     * are notified after every reassignment, even when the new id equals the old one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInfoUpdate(LoginUserInfoUpdateEvent event) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            hallId = userInfo.getHallId();
            EventBus.getDefault().post(new UserHallUpdateEvent());
        }
    }

    /**
     * Without this reset, hallId would keep the previous account's value until the next login-info
     * update. No update event is posted here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        hallId = 0;
    }

    /**
     * Sends the join request as the logged-in uid. A result that is not a success becomes an error
     * whose text comes from RxHelper.getValidMessage. A success maps to a fixed display string
     * rather than to any server data.
     */
    @Override
    public Single<String> applyJoinHall(long hallId) {
        return RxNet.create(Api.class).applyHall(AuthModel.get().getCurrentUid(), hallId)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("申请成功");
                    }
                    return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    /**
     * The caller supplies the whole URL. The current uid goes as a string query value and type is
     * passed through unchanged. RxHelper.handleCommon unwraps the ApplyResult payload.
     */
    @Override
    public Single<ApplyResult> dealApply(String url, int type) {
        return RxNet.create(Api.class).dealApply(url, type, String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleCommon(ApplyResult::new));
    }

    /**
     * Paged member list for one hall. page and pageSize go to the server exactly as given, with no
     * range check here.
     */
    @Override
    public Single<ListMemberInfo> getAllMembers(long hallId, int page, int pageSize) {
        return RxNet.create(Api.class).getAllMembers(hallId, page, pageSize)
                .compose(RxHelper.handleCommon(ListMemberInfo::new));
    }

    /**
     * The logged-in uid is sent as the operator and targetUid as the member to drop. As in
     * applyJoinHall, failure text comes from RxHelper.getValidMessage and success maps to a fixed
     * string.
     */
    @Override
    public Single<String> removeFromHall(long targetUid) {
        return RxNet.create(Api.class).remove(AuthModel.get().getCurrentUid(), targetUid)
                .compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return Single.just("移除厅成员成功");
                    }
                    return Single.error(new Throwable(RxHelper.getValidMessage(serviceResult)));
                });
    }

    /**
     * The endpoint replies with a HallMenuByUidResult, not a ServiceResult. handleCommon, given
     * ArrayList::new, produces the List<OptionInfo> this method returns.
     */
    @Override
    public Single<List<OptionInfo>> getHallMenusByUid(long uid) {
        return RxNet.create(Api.class).getHallMenusByUid(uid)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Same shape as getHallMenusByUid, but the reply is an AuthListResult and roleType is sent
     * alongside uid.
     */
    @Override
    public Single<List<AuthInfo>> getHallAuths(long uid, int roleType) {
        return RxNet.create(Api.class).getHallAuths(uid, roleType)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Unlike applyJoinHall and inviteMember, failures carry result.getMessage() directly instead
     * of RxHelper.getValidMessage. A success yields a fixed confirmation string, not server data.
     */
    @Override
    public Single<String> quit(long uid) {
        return RxNet.create(Api.class)
                .quit(uid)
                .compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("您的申请已提交");
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    /**
     * The uid query value is the logged-in user from AuthModel. The HallInfo payload is unwrapped
     * by RxHelper.handleCommon.
     */
    @Override
    public Single<HallInfo> getHallInfo(long uid, long hallId) {
        return RxNet.create(Api.class).getHallInfo(AuthModel.get().getCurrentUid(), hallId)
                .compose(RxHelper.handleCommon(HallInfo::new));
    }

    /**
     * key is sent unchanged as the search term. Nothing here trims it or checks it for emptiness.
     */
    @Override
    public Single<ListMemberInfo> queryMembers(long hallId, String key) {
        return RxNet.create(Api.class).queryMembers(hallId, key)
                .compose(RxHelper.handleCommon(ListMemberInfo::new));
    }

    /**
     * Scheduling is done by hand: the request runs on the io scheduler, and the flatMap and the
     * subscriber run on the Android main thread. No exception transformer is composed, so network
     * errors reach the subscriber unchanged. A failed result becomes an error with
     * result.getMessage().
     */
    @Override
    public Single<String> setManager(long uid, long targetUid) {
        return RxNet.create(Api.class).setManager(AuthModel.get().getCurrentUid(), uid, targetUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("success");
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    /**
     * Mirrors setManager against the removeManager endpoint, with the same scheduling and error
     * handling.
     */
    @Override
    public Single<String> removeManager(long uid, long targetUid) {
        return RxNet.create(Api.class).removeManager(AuthModel.get().getCurrentUid(), uid, targetUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("success");
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    /**
     * Lists the hall's managers, with the payload unwrapped by RxHelper.handleCommon.
     */
    @Override
    public Single<ListMemberInfo> getHallManager(long hallId) {
        return RxNet.create(Api.class).getHallManager(hallId)
                .compose(RxHelper.handleCommon(ListMemberInfo::new));
    }

    /**
     * The logged-in uid is sent as the requester. On success the AuthListResult's getData() list
     * is emitted as it came from the server. Scheduling matches setManager.
     */
    @Override
    public Single<List<AuthInfo>> getHallManagerAuths(long managerUid) {
        return RxNet.create(Api.class).getHallManagerAuths(AuthModel.get().getCurrentUid(), managerUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<AuthListResult, SingleSource<? extends List<AuthInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    /**
     * authStr is sent unchanged as a query value, so its format must be built by the caller.
     * Success maps to the literal "success".
     */
    @Override
    public Single<String> setHallManagerAuths(long managerUid, long hallId, String authStr) {
        return RxNet.create(Api.class).setHallManagerAuths(AuthModel.get().getCurrentUid(), managerUid, hallId, authStr)
                .compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("success");
                    }
                    return Single.error(new Throwable(result.getMessage()));
                });
    }

    /**
     * Invites targetUid on behalf of the logged-in uid, sent as form fields. Error text again
     * comes from RxHelper.getValidMessage.
     */
    @Override
    public Single<String> inviteMember(long targetUid) {
        return RxNet.create(Api.class)
                .invite(AuthModel.get().getCurrentUid(), targetUid)
                .compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("邀请成功");
                    }
                    return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    /**
     * Sends both the logged-in uid and targetUid, and unwraps the OwnerHallInfo payload with
     * handleCommon.
     */
    @Override
    public Single<OwnerHallInfo> getOwnerHallInfo(long targetUid) {
        return RxNet.create(Api.class)
                .getOwnerHallInfo(AuthModel.get().getCurrentUid(), targetUid)
                .compose(RxHelper.handleCommon(OwnerHallInfo::new));
    }

    private interface Api {
        @POST("/hall/apply")
        @FormUrlEncoded
        Single<ServiceResult<Void>> applyHall(@Field("uid") long uid,
                                               @Field("hallId") long hallId);

        @POST
        @Headers("need_update_url:false")
        Single<ServiceResult<ApplyResult>> dealApply(@Url String url, @Query("type") int type, @Query("uid") String uid);

        @GET("/hall/getAllMembers")
        Single<ServiceResult<ListMemberInfo>> getAllMembers(@Query("hallId") long hallId, @Query("page") int page, @Query("pageSize") int pageSize);

        @POST("/hallAuth/getHallMenusByUid")
        Single<HallMenuByUidResult> getHallMenusByUid(@Query("uid") long uid);

        @POST("/hallAuth/getHallAuths")
        Single<AuthListResult> getHallAuths(@Query("uid") long uid, @Query("roleType") int roleType);

        @POST("/hall/quit")
        Single<ServiceResult> quit(@Query("uid") long uid);

        @GET("/hall/getHallInfo")
        Single<ServiceResult<HallInfo>> getHallInfo(@Query("uid") long uid, @Query("hallId") long hallId);

        @GET("/hall/queryMembers")
        Single<ServiceResult<ListMemberInfo>> queryMembers(@Query("hallId") long hallId, @Query("key") String key);

        /**
         * The Java parameter named uid is the value sent as targetUid, and the one named hallId
         * fills the hallId query.
         */
        @POST("/hall/setManager")
        Single<ServiceResult> setManager(@Query("uid") long selfUid, @Query("targetUid") long uid, @Query("hallId") long hallId);

        @POST("/hall/removeManager")
        Single<ServiceResult> removeManager(@Query("uid") long selfUid, @Query("targetUid") long uid, @Query("hallId") long hallId);

        @GET("/hall/getHallManager")
        Single<ServiceResult<ListMemberInfo>> getHallManager(@Query("hallId") long hallId);

        @POST("/hallAuth/getHallManagerAuths")
        Single<AuthListResult> getHallManagerAuths(@Query("uid") long fromUid, @Query("managerUid") long managerUid);

        @POST("/hallAuth/setHallManagerAuths")
        Single<ServiceResult> setHallManagerAuths(@Query("uid") long uid, @Query("managerUid") long managerUid, @Query("hallId") long hallId, @Query("authStr") String authStr);

        @POST("/hall/invite")
        @FormUrlEncoded
        Single<ServiceResult<Void>> invite(@Field("uid") long uid, @Field("targetUid") long targetUid);

        /**
         * The reply is declared with a ListMemberInfo payload, but removeFromHall only reads
         * isSuccess and the message.
         */
        @FormUrlEncoded
        @POST("/hall/remove")
        Single<ServiceResult<ListMemberInfo>> remove(@Field("uid") long uid, @Field("targetUid") long targetUid);

        @GET("/hall/getOwnerHallInfo")
        Single<ServiceResult<OwnerHallInfo>> getOwnerHallInfo(@Query("uid") long uid, @Query("targetUid") long targetUid);
    }

    // Lazily created singleton holder.
    private static final class Helper {
        public static final HallModel INSTANCE = new HallModel();
    }
}
