// Stand-in for the Alibaba real-person check: told how the check ended.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, String code, String msg);
}
