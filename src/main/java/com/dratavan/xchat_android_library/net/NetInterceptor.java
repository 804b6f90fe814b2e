/*
 * Hostname verifier that hands every check to the platform's default HTTPS verifier, so results
 * match plain HttpsURLConnection behaviour.
 */
package com.dratavan.xchat_android_library.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class NetInterceptor implements HostnameVerifier {
    // 使用系统默认的主机名校验
    @Override
    public boolean verify(String hostName, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
    }
}
