// Stand-in for the NetEase IM SDK's ResponseCode: the result codes of the calls.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_ENONEXIST = 404;
    int RES_EPARAM = 414;
    int RES_EXCEPTION = 1000;
    int RES_CHATROOM_MUTED = 13004;
}
