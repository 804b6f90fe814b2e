package com.dratavan.xchat_android_core.initial;

import com.google.gson.Gson;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.bean.BoxInfo;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's start-up configuration (client/init): kept in memory and in the preferences, so the
 * last one known is there before the next load.
 */
public class InitialModel extends BaseModel implements IInitialModel {

    private static final String KEY_INIT_INFO = "key_cache_init_info";

    private static volatile InitialModel instance;

    private InitInfo cacheInitInfo;

    /**
     * Server time minus device time, in ms, as of the last load.
     */
    private long timeDiff;

    public static InitialModel get() {
        if (instance == null) {
            synchronized (InitialModel.class) {
                if (instance == null) {
                    instance = new InitialModel();
                }
            }
        }
        return instance;
    }

    private InitialModel() {
    }

    @Override
    public Single<InitInfo> loadInitInfo() {
        return RxNet.create(Api.class).init()
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(this::saveInitInfo);
    }

    /**
     * Loads on the io pool (answer on the main thread), trying twice more when isRetry.
     */
    @Override
    public Single<InitInfo> init(boolean isRetry) {
        return loadInitInfo()
                .retry(isRetry ? 2 : 0)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult> reportBaiduAdv() {
        return RxNet.create(Api.class).reportBaiduAdv(DeviceUtils.getUniqueId(getContext()))
                .compose(RxHelper.handleSchedulers());
    }

    private void saveInitInfo(InitInfo initInfo) {
        cacheInitInfo = initInfo;
        if (initInfo.getCurrentTime() != null) {
            try {
                timeDiff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .parse(initInfo.getCurrentTime()).getTime() - System.currentTimeMillis();
            } catch (Exception e) {
                timeDiff = 0;
            }
        }
        SharedPreferenceUtils.put(KEY_INIT_INFO, new Gson().toJson(initInfo));
        // the public chat hall is the room of indexChatRoomUid, whose chat room goes by the same number
        PublicChatHallDataManager.get().setPublicChatHallUid(String.valueOf(initInfo.getIndexChatRoomUid()));
        PublicChatHallDataManager.get().setPublicChatHallId(initInfo.getIndexChatRoomUid());
        RedPacketModel.get().setRedpacketSwitch(initInfo);
        SharedPreferenceUtils.put(SharedPreferenceUtils.KEY_EXCHANGE_GOLD_RATE, String.valueOf(initInfo.getExchangeGoldRate()));
        SharedPreferenceUtils.put(SharedPreferenceUtils.KEY_EXCHANGE_RATE, String.valueOf(initInfo.getExchangeRate()));
        // the face package (faceJson) of this info
        DynamicFaceModel.get().init();
    }

    /**
     * The loaded info, else the one kept from an earlier run; null before any load.
     */
    @Override
    public InitInfo getCacheInitInfo() {
        if (cacheInitInfo == null) {
            String json = (String) SharedPreferenceUtils.get(KEY_INIT_INFO, "");
            if (json != null && !json.isEmpty()) {
                cacheInitInfo = new Gson().fromJson(json, InitInfo.class);
            }
        }
        return cacheInitInfo;
    }

    /**
     * The info loaded in this run only.
     */
    @Override
    public InitInfo getCacheInitInfoOnly() {
        return cacheInitInfo;
    }

    @Override
    public boolean isReportSwitch() {
        InitInfo info = getCacheInitInfo();
        return info != null && info.isReportSwitch();
    }

    @Override
    public boolean isCaptchaSwitch() {
        InitInfo info = getCacheInitInfo();
        return info != null && info.isCaptchaSwitch();
    }

    @Override
    public long getTimeDiff() {
        return timeDiff;
    }

    @Override
    public int getTeenagerMode() {
        InitInfo info = getCacheInitInfo();
        return info == null ? 0 : info.getTeenagerMode();
    }

    /**
     * The uid of the public chat hall's room, "0" while unknown.
     */
    @Override
    public String getPublicChatHallUid() {
        InitInfo info = getCacheInitInfo();
        return String.valueOf(info == null ? 0 : info.getIndexChatRoomUid());
    }

    @Override
    public SplashComponent getLocalSplashVo() {
        InitInfo info = getCacheInitInfo();
        return info == null ? null : info.getSplashVo();
    }

    /**
     * The box settings of a freshly loaded init info.
     */
    @Override
    public Single<BoxInfo> getBoxInfo() {
        return loadInitInfo()
                .map(info -> {
                    BoxInfo boxInfo = new BoxInfo();
                    boxInfo.setOpenBoxSwitch(info.isOpenBoxSwitch());
                    boxInfo.setOpenBoxSwitchLevelNo(info.getOpenBoxSwitchLevelNo());
                    return boxInfo;
                })
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        @GET("client/init")
        Single<ServiceResult<InitInfo>> init();

        @POST("client/baiduAdv/report")
        Single<ServiceResult> reportBaiduAdv(@Query("deviceId") String deviceId);
    }
}
