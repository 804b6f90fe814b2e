/*
 * Checks account input and keeps the message of the most recent failed check for getError; a check
 * that passes leaves any earlier message in place.
 */
package com.dratavan.erban.ui.login;

import android.text.TextUtils;

public class AccountValidator {

    private String errorMessage;

    public boolean validateNotEmpty(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            errorMessage = "账号不能为空！";
            return false;
        }
        return true;
    }

    public boolean validateAccount(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            errorMessage = "账号不能为空！";
            return false;
        }
        // Only an exact length of 11 passes; for example a 10-character input is rejected here.
        if (s.length() != 11) {
            errorMessage = "账号长度为11个字符";
            return false;
        }
        return true;
    }

    public String getError() {
        return errorMessage;
    }
}
