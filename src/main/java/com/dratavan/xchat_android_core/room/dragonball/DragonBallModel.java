/*
 * Fetches and clears a dragon-ball bar for a room through two POST endpoints, each sending the
 * room id of the room currently held by AvRoomDataManager. The one shared instance comes from
 * get(), created when the nested holder class is first initialised. getDragonBar hands the
 * response to RxHelper's scheduler and bean-data transformers. clearDragonBar checks the
 * ServiceResult itself, turning success into a fixed message and failure into an error.
 */
package com.dratavan.xchat_android_core.room.dragonball;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.DragonBarInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class DragonBallModel extends BaseModel implements IDragonBallModel {

    private DragonBallModel() {
    }

    private static class DragonBallModelHelper {
        private static DragonBallModel instance = new DragonBallModel();
    }

    public static IDragonBallModel get() {
        return DragonBallModelHelper.instance;
    }

    private interface Api {
        @POST("dragonBall/gen")
        Single<ServiceResult<DragonBarInfo>> getDragonBar(@Query("roomUid") String roomUid);

        @POST("dragonBall/clear")
        Single<ServiceResult<String>> clearDragonBar(@Query("roomUid") String roomUid);
    }


    @Override
    public Single<DragonBarInfo> getDragonBar() {
        // Reads mCurrentRoomInfo directly, so a current room must be set before the call, and its
        // id is sent as a decimal string.
        return RxNet
                .create(Api.class)
                .getDragonBar(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()))
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<String> clearDragonBar() {
        // The success check in flatMap makes a failed result surface as an error carrying the
        // server's message; only the scheduler transformer is applied afterwards.
        return RxNet.create(Api.class)
                .clearDragonBar(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> itemList) throws Exception {
                        if (itemList.isSuccess()) {
                            return Single.just("清除桌球成功。");
                        } else {
                            return Single.error(new Throwable(itemList.getMessage()));
                        }
                    }
                }).compose(RxHelper.<String>handleSchedulers());
    }

}
