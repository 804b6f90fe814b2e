/*
 * Fetches a channel landing-page route from /channel/distribute/get and tracks whether a fetch is
 * still needed. A stored flag defaults to true and is written false after any successful response.
 * getChannelPageWhenLogin rereads that flag from preferences on every call.
 * handleSplashOrLinkedmeJump instead uses the copy cached in validFlag, together with the
 * in-memory flags hasConfirmedInfoEmpty and hasConnect. A successful response with null data or
 * route type 0 marks the info as empty for the life of the process.
 */
package com.dratavan.xchat_android_core.channel_page.model;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.channel_page.bean.ChannelPageInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.GET;

/**
 * @description 渠道落地页
 */
public class ChannelPageModel extends BaseModel implements IChannelPageModel {

    private static final String KEY_FLAG_VALID_CHANNEL_PAGE = "flag_valid_channel_page";
    /**
     * Snapshot of the stored flag, taken only in the constructor. getChannelPage does not update
     * it, so it keeps its startup value even after the stored value turns false.
     */
    private boolean validFlag = true;
    private boolean hasConfirmedInfoEmpty = false;
    /**
     * Set only through setTureJumpChannelPage and read through isHasJumpChannelPage. Nothing here
     * resets it.
     */
    private boolean hasJumpChannelPage = false;
    /**
     * Becomes true the first time handleSplashOrLinkedmeJump calls the endpoint, which stops later
     * calls that pass false.
     */
    private boolean hasConnect = false;

    private ChannelPageModel() {
        validFlag = (boolean)SharedPreferenceUtils.get(KEY_FLAG_VALID_CHANNEL_PAGE, true);
    }

    private static final class Helper {
        public static final ChannelPageModel INSTANCE = new ChannelPageModel();
    }

    public static ChannelPageModel get() {
        return Helper.INSTANCE;
    }

    private interface Api {
        @GET("/channel/distribute/get")
        Single<ServiceResult<ChannelPageInfo>> apiGetChannelPage();
    }

    /**
     * 获取落地页信息
     */
    @Override
    public Single<ChannelPageInfo> getChannelPage() {
        return RxNet.create(Api.class)
                .apiGetChannelPage()
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        // Any success clears the stored flag, even one with empty data, so later
                        // getChannelPageWhenLogin calls skip the request.
                        SharedPreferenceUtils.put(KEY_FLAG_VALID_CHANNEL_PAGE, false);
                        // A routeType of 0 is treated as no route, the same as missing data.
                        if (result.getData() != null && result.getData().getRouteType() != 0) {
                            return Single.just(result.getData());
                        } else {
                            hasConfirmedInfoEmpty = true;
                        }
                    }
                    // Reached for a failed result and for empty data alike, so callers see the
                    // same error in both cases.
                    return Single.error(new Throwable("empty channelpageinfo or connect failed"));
                });
    }

    @Override
    public Single<Boolean> isValidFlag() {
       return Single
               .<Boolean>create(emitter -> {
                   // Returns true when the key was never written, so a fresh install asks the
                   // server.
                   emitter.onSuccess((boolean)SharedPreferenceUtils.get(KEY_FLAG_VALID_CHANNEL_PAGE, true));
               })
               .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ChannelPageInfo> getChannelPageWhenLogin() {
        return isValidFlag().flatMap(flag -> {
            if (flag) {
                return getChannelPage();
            } else {
                LogUtil.print("has get channel page info");
                return Single.error(new Throwable("has get channel page info"));
            }
        });
    }

    @Override
    public Single<ChannelPageInfo> handleSplashOrLinkedmeJump(boolean isSplashOrLinkedme) {
        // The checks run in order: stale flag, known-empty info, then a splash/link trigger or a
        // first call. For example, a first call with false requests the page and sets hasConnect.
        // A second call with false then errors, while a call with true requests again.
        if (!validFlag) {
            return Single.error(new Throwable("no need to consider channelpageinfo"));
        } else if (hasConfirmedInfoEmpty) {
            return Single.error(new Throwable("channel page info hasConfirmed empty"));
        } else if (isSplashOrLinkedme || !hasConnect) {
            LogUtil.print("访问落地页接口");
            hasConnect = true;
            return getChannelPage();
        }
       return Single.error(new Throwable("!isSplashOrLinkedme && hasConnect"));
    }

    @Override
    public void setTureJumpChannelPage() {
        hasJumpChannelPage = true;
    }

    @Override
    public boolean isHasJumpChannelPage() {
        return hasJumpChannelPage;
    }
}
