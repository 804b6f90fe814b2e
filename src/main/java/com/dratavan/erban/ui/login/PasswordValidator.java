/*
 * Validates a password in stages: emptiness first, then length 6 to 16, then a regex check. The
 * text of the latest rejection is kept for the caller to read.
 */
package com.dratavan.erban.ui.login;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {

    private String errorMessage;

    public static boolean isValidPassword(String username) {
        if(username==null||username.isEmpty()){
            return false;
        }
        // The lookaheads reject strings made only of digits or only of ASCII letters, and the
        // class admits letters, digits, underscore, hyphen and the listed punctuation, 6 to 16 of
        // them; e.g. "abc123" passes, "123456" fails.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[a-z_A-Z0-9-\\.!@#\\$%\\\\\\^&\\*\\)\\(\\+=\\{\\}\\[\\]\\/\",'<>~\\·`\\?:;|]{6,16}$");
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }
    public boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            errorMessage = "密码不能为空！";
            return false;
        }

        if (password.length() <= 16 && password.length() >= 6) {
            if (isValidPassword(password)) {
                return true;
            } else {
                errorMessage = "密码同时需要是字母,数字的组合哦!";
                return false;
            }
        } else {
            errorMessage = "密码长度6-16个字符";
            return false;
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
