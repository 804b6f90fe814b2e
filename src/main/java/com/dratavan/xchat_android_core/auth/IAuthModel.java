/*
 * Declares the authentication operations of a model: SMS code requests, several login routes
 * (account and password, SMS code, third-party accounts, one-key by phone), registration, password
 * reset and change, phone binding and logout. Each of these returns an RxJava Single, which emits
 * one result or one error. Alongside them it offers synchronous accessors for the current uid, the
 * ticket and the stored third-party user info.
 */
package com.dratavan.xchat_android_core.auth;

import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import okhttp3.ResponseBody;

public interface IAuthModel extends IModel {

    Single<String> requestSMSCode(String mobilePhone, int type);

    Single<String> getSMSCode(String mobilePhone);

    /**
     * This is one of two login overloads; this one adds a third-party token and an extra
     * parameter, while the four-argument form further down takes a phone, password, test and
     * device id.
     */
    Single<String> login(String account, String password, String thirdPartyToken, String deviceId, String extraParam);

    Single<String> loginForOldMember(String account, String password, String deviceId);

    Single<String> qqLoginForErbanOldMember(String accessToken, String openId);

    Single<String> autoLogin();

    Single<String> smsCodeLogin(String smsCode, String deviceType, String tokenId, String inviterId);

    Single<String> setLoginPwd(String phone, String password);

    Single<String> register(String smsCode, String nick, String phone, String password, String deviceType, String deviceId);

    Single<String> requestResetPsw(String phoneNum, String smsCode, String pwd);

    /**
     * Synchronous; the auth exception classes call this and return false from isUpdate when it
     * yields 0.
     */
    long getCurrentUid();

    void reset();

    boolean isImLogin();

    Single<String> wxLogin(String openId, String unionId);

    long getOldLoginUid();

    Single<String> modifyLoginPwd(String oldPwd, String newPwd, String confirmNewPwd);

    Single<String> logout();

    Single<UserInfo> bindPhone(String phoneNum, String smsCode);

    Single<String> isBindPhone();

    Single<String> thirdLogin(ThirdUserInfo thirdUserInfo, String openId, String unionId, int loginType, String smsCode, String inviterId);

    Single<ServiceResult<String>> isExistsQQAccount(String id);

    Single<String> qqLogin(String accessToken, String openId);

    /**
     * Unlike the String-typed calls, this emits the raw OkHttp ResponseBody, which the caller must
     * read and close.
     */
    Single<ResponseBody> getVerificationCode(String phone);

    Single<String> login(String phone, String psw, String  test,String deviceId);

    Single<String> oneKeyLogin(String phone);

    void setThirdUserInfo(ThirdUserInfo userInfo);

    ThirdUserInfo getThirdUserInfo();

    String getTicket();
}
