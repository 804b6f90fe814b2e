/*
 * Wraps one approval-message request as a Single, sent through ErbanSysMsgModel.Api's requestUrl
 * with the given module, relation and parameter map.
 */
package com.dratavan.erban.sysmsg;

import com.dratavan.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ApproveMsgRepository {

    public Single<ApproveMsgInfo> loadApproveMessages(String module, int relation,
                                                 Map<String, String> params) {

        // RxHelper.handleBeanData unwraps the response bean; the request then runs on the io
        // scheduler, and the result arrives on the Android main thread.
        return RxNet.create(ErbanSysMsgModel.Api.class)
                .requestUrl(module, relation, params)
                .compose(RxHelper.<ApproveMsgInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
