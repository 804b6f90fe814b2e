package com.dratavan.xchat_android_core.room.dragonball;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.DragonBarInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Singleton via the holder idiom. The instance is built when DragonBallModelHelper is first
 * loaded, on the first get() call, and the JVM makes that class initialisation thread-safe.
 */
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
        @o(a = "dragonBall/gen")
        y<ServiceResult<DragonBarInfo>> getDragonBar(@t(a = "roomUid") String roomUid);

        @o(a = "dragonBall/clear")
        y<ServiceResult<String>> clearDragonBar(@t(a = "roomUid") String roomUid);
    }


    @Override
    public y<DragonBarInfo> getDragonBar() {
        // The room id comes from the current room. If mCurrentRoomInfo is null, this throws before
        // any request is made.
        return RxNet
                .create(Api.class)
                .getDragonBar(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()))
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData());
    }

    @Override
    public y<String> clearDragonBar() {
        return RxNet.create(Api.class)
                .clearDragonBar(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()))
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> itemList) throws Exception {
                        // On success, the server payload is dropped and a fixed text is emitted.
                        // On failure, subscribers get onError with the server message.
                        if (itemList.isSuccess()) {
                            return y.a("清除桌球成功。");
                        } else {
                            return y.a(new Throwable(itemList.getMessage()));
                        }
                    }
                }).a(RxHelper.<String>handleSchedulers());
    }

}
