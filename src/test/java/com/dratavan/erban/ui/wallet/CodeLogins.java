package com.dratavan.erban.ui.wallet;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.code.CodeType;

import apistub.ApiStubServer;

/**
 * Test helper of the wallet, pay, box and store tests: the login that the login screen's code route makes, with
 * CodeModel's register-or-login code (type 13) and then the SMS-code login, each answer taken with blockingGet (so a
 * refused call fails the test at once). Unlike {@link apistub.Logins#smsLogin}, the code goes through CodeModel, which
 * keeps a one-minute cooldown ("codeTimeLimit"); a test that sends a second code clears it first.
 */
public final class CodeLogins {

    private CodeLogins() {
    }

    /** Logs in with the code CodeModel sends to the phone (a new phone becomes an account); returns the user's uid. */
    public static long codeLogin(String phone) {
        CodeModel.get().sendCode(phone, CodeType.CODE_REGISTER_LOGIN).blockingGet();
        AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", "").blockingGet();
        return AuthModel.get().getCurrentUid();
    }
}
