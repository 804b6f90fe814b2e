// Stand-in for Shanyan one-key login: told whether the one-key login page opened (1000 ok).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
