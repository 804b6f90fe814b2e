package com.dratavan.xchat_android_core.auth;

import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.y;

import okhttp3.ad;

/**
 * Account and session operations; almost every call returns a y, and getCurrentUid, reset,
 * isImLogin and the third-party user accessors are synchronous.
 */
public interface IAuthModel extends IModel {

    y<String> requestSMSCode(String mobilePhone, int type);

    y<String> getSMSCode(String mobilePhone);

    y<String> login(String account, String password, String thirdPartyToken, String deviceId, String extraParam);

    y<String> loginForOldMember(String account, String password, String deviceId);

    y<String> qqLoginForErbanOldMember(String accessToken, String openId);

    y<String> autoLogin();

    y<String> smsCodeLogin(String smsCode, String deviceType, String tokenId, String inviterId);

    y<String> setLoginPwd(String phone, String password);

    y<String> register(String smsCode, String nick, String phone, String password, String deviceType, String deviceId);

    y<String> requestResetPsw(String phoneNum, String smsCode, String pwd);

    /**
     * A value of 0 is what the exception helpers read as no current user.
     */
    long getCurrentUid();

    void reset();

    boolean isImLogin();

    y<String> wxLogin(String openId, String unionId);

    long getOldLoginUid();

    y<String> modifyLoginPwd(String oldPwd, String newPwd, String confirmNewPwd);

    y<String> logout();

    y<UserInfo> bindPhone(String phoneNum, String smsCode);

    y<String> isBindPhone();

    y<String> thirdLogin(ThirdUserInfo thirdUserInfo, String openId, String unionId, int loginType, String smsCode, String inviterId);

    y<ServiceResult<String>> isExistsQQAccount(String id);

    y<String> qqLogin(String accessToken, String openId);

    y<ad> getVerificationCode(String phone);

    /**
     * Four-String overload of login; a call with five Strings goes to the other login instead.
     */
    y<String> login(String phone, String psw, String  test,String deviceId);

    y<String> oneKeyLogin(String phone);

    void setThirdUserInfo(ThirdUserInfo userInfo);

    ThirdUserInfo getThirdUserInfo();

    String getTicket();
}
