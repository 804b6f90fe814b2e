// Stand-in for the NetEase IM SDK's MixPushService: the vendor push switch (no push here; it only answers).
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MixPushService {
    InvocationFuture<Void> enable(boolean enable);
}
