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

import io.reactivex.ac;
import io.reactivex.functions.Function;
import io.reactivex.y;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * 任务
 */
public class TaskModel extends BaseModel implements ITaskModel {

    @Override
    public y<List<TaskInfo>> getTaskList() {
        // ArrayList::new gives handleCommon a factory for an empty list.
        return RxNet.create(Api.class)
                .requestTaskList()
                .a(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public y<List<TaskInfo>> getAchievementTaskList() {
        return RxNet.create(Api.class)
                .requestAchievementTaskList()
                .a(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public y<String> receivePrice(long configId, int type) {
        // Resolves to the fixed text 领取成功 on success; the server's JsonElement payload is never
        // read. type only decides the wallet refresh.
        return RxNet.create(Api.class)
                .receivePrice(configId)
                .a(RxHelper.handleSchAndExce())
                .a((Function<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        // ReceivePrizeEvent goes through EventBus only after a successful claim,
                        // never on failure.
                        EventBus.a().c(new ReceivePrizeEvent());
                        // type 12 also refreshes the radish wallet
                        if (type == 12){
                            RadishModel.get().updateRadishWallet().c();
                        }
                        return y.a("领取成功");
                    }
                    // A failed result becomes an error from RxHelper.createThrowable, so callers
                    // get no string.
                    return y.a(RxHelper.createThrowable(result));
                });
    }

    @Override
    public y<FollowEnterInfo> getFollowEnterInfo(){
        return RxNet.create(Api.class)
                .followEnter()
                .a(RxHelper.handleSchedulers())
                .a((Function<ServiceResult<FollowEnterInfo>, ac<? extends FollowEnterInfo>>) result -> {
                    // A null result counts as failure instead of being dereferenced.
                    if (result != null && result.isSuccess()) {
                        return y.a(result.getData());
                    }
                    return y.a(RxHelper.createThrowable(result));
                });
    }

    @Override
    public y<CheckNewUserTaskInfo> checkNewUserTask() {
        return RxNet.create(Api.class)
                .checkNewUserTask()
                .a(RxHelper.handleCommon(CheckNewUserTaskInfo::new));
    }

    private interface Api {
        @o(a = "/mission/list")
        y<ServiceResult<List<TaskInfo>>> requestTaskList();

        @o(a = "/mission/achievement/list")
        y<ServiceResult<List<TaskInfo>>> requestAchievementTaskList();

        @o(a = "/mission/receive")
        y<ServiceResult<JsonElement>> receivePrice(@t(a = "configId") long configId);

        @f(a = "user/invite/follow-enter-room")
        y<ServiceResult<FollowEnterInfo>> followEnter();

        @f(a = "/mission/check/new/user")
        y<ServiceResult<CheckNewUserTaskInfo>> checkNewUserTask();
    }

}
