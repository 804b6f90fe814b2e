/*
 * Sends amethyst to one or more users in a room through a form-encoded POST and turns the server's
 * wrapped reply into the resulting wallet info. The arguments are checked locally first, so an
 * empty target list or a non-positive amount fails without any network call. The shared instance
 * comes from a lazily built holder class.
 */
package com.dratavan.xchat_android_core.pay;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AmethystModel extends BaseModel implements IAmethystModel {

    /**
     * Holder idiom: INSTANCE is built the first time get() touches Helper, and class
     * initialization makes that one-time construction thread-safe.
     */
    private static final class Helper {
        public static final AmethystModel INSTANCE = new AmethystModel();
    }

    public static AmethystModel get() {
        return Helper.INSTANCE;
    }

    /**
     * send amethyst
     *
     * @param targetUids      uid needed send
     * @param roomUid         current room uid
     * @param sendNum         amethyst num
     * @param wholeMicroFlag  whole mic flag
     * @return wallet info
     */
    @Override
    public Single<WalletInfo> sendAmethyst(List<Long> targetUids, long roomUid, double sendNum, boolean wholeMicroFlag) {
        // Each failed check returns an error Single straight away, so no request is sent.
        if (ListUtils.isEmpty(targetUids)) {
            return Single.error(new Throwable("targetUids is empty"));
        }
        if (sendNum <= 0) {
            return Single.error(new Throwable("sendNum must larger than 0"));
        }
        // The uid list is flattened to one string because the targetUids form field carries a
        // single value.
        String sTargetUids = StringUtil.joinTargetUidsToString(targetUids);
        return RxNet.create(Api.class).sendAmethyst(sTargetUids, roomUid, sendNum, wholeMicroFlag)
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult<WalletInfo>, SingleSource<? extends WalletInfo>>) walletInfoServiceResult -> {
                    // A failed ServiceResult becomes an error carrying the server's message, or a
                    // fixed fallback message when that message is blank, so a failure always
                    // reaches subscribers as a Throwable with text.
                    if (walletInfoServiceResult.isSuccess()) {
                        return Single.just(walletInfoServiceResult.getData());
                    } else {
                        if (!TextUtils.isEmptyText(walletInfoServiceResult.getMessage())) {
                            return Single.error(new Throwable(walletInfoServiceResult.getMessage()));
                        } else {
                            return Single.error(new Throwable("网络异常"));
                        }
                    }
                });
    }

    public interface Api {

        @FormUrlEncoded
        @POST("/amethyst/send")
        Single<ServiceResult<WalletInfo>> sendAmethyst(
                @Field("targetUids") String sTargetUids,
                @Field("roomUid") long roomUid,
                @Field("sendNum") double sendNum,
                @Field("wholeMicroFlag") boolean wholeMicroFlag);

    }


}
