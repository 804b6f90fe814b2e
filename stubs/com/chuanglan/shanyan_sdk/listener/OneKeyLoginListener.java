// Stand-in for Shanyan one-key login: told the login token (JSON) when the user confirms on the login page (1000 ok).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
