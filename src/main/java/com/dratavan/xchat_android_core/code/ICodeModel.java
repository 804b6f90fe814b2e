/*
 * Model contract for sending an SMS code. The result arrives asynchronously as an RxJava Single of
 * a String.
 */
package com.dratavan.xchat_android_core.code;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface ICodeModel extends IModel {
    /**
     * 发送短信验证码，type 见 {@link CodeType}
     */
    Single<String> sendCode(String phone, int type);
}
