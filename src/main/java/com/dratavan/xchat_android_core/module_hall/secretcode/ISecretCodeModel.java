package com.dratavan.xchat_android_core.module_hall.secretcode;

import com.dratavan.xchat_android_core.module_hall.secretcode.bean.CheckCodeResult;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.SecretCodeInfo;

import io.reactivex.Single;

/**
 * Each call sends the current user's uid with the request; a failure arrives through the Single's
 * error channel rather than as data.
 */
public interface ISecretCodeModel {
    Single<SecretCodeInfo> getSecretCodeInfo();

    /**
     *
     * return type {@link com.dratavan.xchat_android_core.module_hall.secretcode.bean.CheckCodeResult}
     *      1. get info of hall 获得HallInfo
     *      2. code not found    code不存在 给提示
     */
    Single<CheckCodeResult> checkCode(String code);

    /**
     *  join a hall by code
     * @param code  暗号
     * @return      成功返回加入成功的提示 否则返回原因
     */
    Single<String> joinByCode(String code);
}
