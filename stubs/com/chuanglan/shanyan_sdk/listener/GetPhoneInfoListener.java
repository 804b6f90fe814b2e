// Stand-in for Shanyan one-key login: told whether the carrier's number could be pre-fetched (1022/1000 ok).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
