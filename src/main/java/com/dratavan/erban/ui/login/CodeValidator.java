/*
 * Accepts a code only when it is non-empty and exactly 5 characters long, and keeps the reason for
 * a rejection.
 */
package com.dratavan.erban.ui.login;

import android.text.TextUtils;

public class CodeValidator {
    /**
     * Not reset on success, so it is meaningful only after a false result.
     */
    private String errorMessage;

    public boolean validateCode(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            errorMessage = "验证码不能为空！";
            return false;
        }
        char c = message.charAt(0);
        int length = message.length();
        if(length!= 5){
            errorMessage = "验证码长度为5个字符";
            return false;
        }else {
            return true;
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
