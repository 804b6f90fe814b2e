package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * AmethystModel reports an empty uid list or a non-positive amount as a stream error.
 */
public interface IAmethystModel extends IModel {

    /**
     * send amethyst
     *
     * @param targetUids      uid needed send
     * @param roomUid         current room uid
     * @param sendNum         amethyst num
     * @param wholeMicroFlag  whole mic flag
     * @return wallet info
     */
    Single<WalletInfo> sendAmethyst(List<Long> targetUids, long roomUid, double sendNum, boolean wholeMicroFlag);


}
