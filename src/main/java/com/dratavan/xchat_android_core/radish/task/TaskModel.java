/*
 * Implements the task operations over HTTP. Each method builds a proxy of the private Api
 * interface through RxNet, issues one request and shapes the ServiceResult reply into a Single.
 * The list and new-user calls go through RxHelper.handleCommon, each with a supplier of an empty
 * value. The prize claim and follow-enter calls unwrap the result themselves and turn failures
 * into errors via RxHelper.createThrowable. Nothing is cached, and every call creates its own Api
 * instance.
 */
package com.dratavan.xchat_android_core.radish.task;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.event.ReceivePrizeEvent;
import com.dratavan.xchat_android_core.radish.task.bean.CheckNewUserTaskInfo;
import com.dratavan.xchat_android_core.radish.task.bean.FollowEnterInfo;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 任务
 */
public class TaskModel extends BaseModel implements ITaskModel {

    @Override
    public Single<List<TaskInfo>> getTaskList() {
        return RxNet.create(Api.class)
                .requestTaskList()
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<List<TaskInfo>> getAchievementTaskList() {
        return RxNet.create(Api.class)
                .requestAchievementTaskList()
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Only configId goes to the server; type just decides locally whether the radish wallet is
     * refreshed after a successful claim.
     */
    @Override
    public Single<String> receivePrice(long configId, int type) {
        return RxNet.create(Api.class)
                .receivePrice(configId)
                .compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        // The event is posted inside flatMap, before the success string reaches
                        // the caller.
                        EventBus.getDefault().post(new ReceivePrizeEvent());
                        // type 12 also refreshes the radish wallet
                        if (type == 12){
                            // The wallet refresh is subscribed and forgotten: the claim does not
                            // wait for it, and its errors are not passed to this Single.
                            RadishModel.get().updateRadishWallet().subscribe();
                        }
                        return Single.just("领取成功");
                    }
                    return Single.error(RxHelper.createThrowable(result));
                });
    }

    @Override
    public Single<FollowEnterInfo> getFollowEnterInfo(){
        return RxNet.create(Api.class)
                .followEnter()
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult<FollowEnterInfo>, SingleSource<? extends FollowEnterInfo>>) result -> {
                    // Unlike receivePrice, this checks for a null result before isSuccess, so a
                    // null reply goes to createThrowable along with unsuccessful ones.
                    if (result != null && result.isSuccess()) {
                        return Single.just(result.getData());
                    }
                    return Single.error(RxHelper.createThrowable(result));
                });
    }

    @Override
    public Single<CheckNewUserTaskInfo> checkNewUserTask() {
        return RxNet.create(Api.class)
                .checkNewUserTask()
                .compose(RxHelper.handleCommon(CheckNewUserTaskInfo::new));
    }

    /**
     * In the endpoint declarations, followEnter's path has no leading slash, so Retrofit resolves
     * it against the base URL's path, whereas the others resolve from the host root.
     */
    private interface Api {
        @POST("/mission/list")
        Single<ServiceResult<List<TaskInfo>>> requestTaskList();

        @POST("/mission/achievement/list")
        Single<ServiceResult<List<TaskInfo>>> requestAchievementTaskList();

        /**
         * The reply body is read as a raw JsonElement and never inspected; receivePrice only uses
         * the success flag.
         */
        @POST("/mission/receive")
        Single<ServiceResult<JsonElement>> receivePrice(@Query("configId") long configId);

        @GET("user/invite/follow-enter-room")
        Single<ServiceResult<FollowEnterInfo>> followEnter();

        @GET("/mission/check/new/user")
        Single<ServiceResult<CheckNewUserTaskInfo>> checkNewUserTask();
    }

}
