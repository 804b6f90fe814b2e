/*
 * Login reply holding the AccountInfo from ServiceResult, plus a date, a feedback reason and two
 * verification-code switches: one for normal login and one for linking a phone. All fields are
 * plain setters and getters, filled by whoever builds the result.
 */
package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

public class LoginResult extends ServiceResult<AccountInfo> {

    /**
     * 如果需要验证码才能登录 code_verify 返回 1
     */
    public static final int CODE_VERIFY_CODE = 1;

    private long date;

    //反馈信息
    private String reason;

    /**
     * 普通登录，是否需要验证码
     */
    private int codeVerify;

    /**
     * 关联手机，是否需要验证码
     */
    private int superCodeVerify;

    public void setCodeVerify(int codeVerify) {
        this.codeVerify = codeVerify;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSuperCodeVerify(int superCodeVerify) {
        this.superCodeVerify = superCodeVerify;
    }

    public long getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }

    public int getCodeVerify() {
        return codeVerify;
    }

    public int getSuperCodeVerify() {
        return superCodeVerify;
    }

    /**
     * Only codeVerify is checked, and only the value 1 counts: a default 0 or any other number
     * gives false, and superCodeVerify never affects this result.
     */
    public boolean isVerifyCode() {
        return codeVerify == CODE_VERIFY_CODE;
    }
}
