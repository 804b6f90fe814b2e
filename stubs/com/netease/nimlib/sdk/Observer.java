// Stand-in for the NetEase IM SDK's Observer: an event listener registered with the observe* calls.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
