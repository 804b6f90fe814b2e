package com.dratavan.erban.module_hall.secretcode;

import android.content.Context;

/**
 * Entry to the secret-code flow for adding hall members: opens the share dialog, from which the
 * code is fetched and shown for WeChat or QQ, or members are searched by id.
 */
public class SecretCodeHelper {

    public static void open(Context context) {
        SecretCodeManager.showShareDialog(context);
    }
}
