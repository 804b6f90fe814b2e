/*
 * Sends an HTTP or HTTPS POST and returns the status code and body text. post picks the connection
 * type from the URL scheme, applies the timeout and, for HTTPS, the TLS settings, copies the
 * request headers, streams the body, then reads the reply as UTF-8. Each post reads the fields
 * anew, so setters affect only later calls. The connection is disconnected in a finally block
 * whether the exchange succeeds or throws.
 */
package com.evveza.im.http;

import android.util.Pair;

import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient {
    private static final String TAG = "MyHttp";
    /**
     * 默认5000ms超时
     */
    private int timeout = 5000;
    private HostnameVerifier hostnameVerifier;
    private SSLSocketFactory sslSocketFactory;


    public HttpClient() {
    }

    public void setSslSocketFactory(SSLSocketFactory factory) {
        this.sslSocketFactory = factory;
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        this.hostnameVerifier = verifier;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(timeout);
        // The same value bounds connecting and each separate read wait, so a slow reply can take
        // longer than the timeout in total.
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        return conn;
    }

    private HttpsURLConnection createHttpsConnection(URL url) throws IOException {
        HttpsURLConnection conn = (HttpsURLConnection) openConnection(url);
        // A null factory or verifier falls back to the HttpsURLConnection defaults, so an
        // unconfigured client behaves like a plain HTTPS request.
        conn.setSSLSocketFactory(null == sslSocketFactory ? HttpsURLConnection.getDefaultSSLSocketFactory() : sslSocketFactory);
        conn.setHostnameVerifier(null == hostnameVerifier ? HttpsURLConnection.getDefaultHostnameVerifier() : hostnameVerifier);
        return conn;
    }

    public HttpResponse post(String uri, HttpRequest request) throws IOException {
        // Placeholder values; both are overwritten before the only return.
        HttpResponse response = new HttpResponse(HttpURLConnection.HTTP_OK, "");
        // A malformed uri throws MalformedURLException, an IOException, before any connection is
        // opened.
        URL url = new URL(uri);
        HttpURLConnection conn;
        if ("https".equals(url.getProtocol().toLowerCase())) {
            conn = createHttpsConnection(url);
        } else {
            conn = openConnection(url);
        }

        conn.setRequestMethod("POST");
        for (Pair<String, String> header : request.getHeaders()) {
            conn.setRequestProperty(header.first, header.second);
        }
        try {
            conn.connect();
            try (OutputStream out = conn.getOutputStream()) {
                request.getBody().writeTo(out);
            }
            StringBuilder sb = new StringBuilder();
            // For status 400 and above, HttpURLConnection's getInputStream below throws instead of
            // returning the error body, so the body log only runs for other non-200 codes such as
            // 201.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.i(TAG, "http post response code:" + code);
            }
            response.setCode(code);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line = null;
                // readLine drops line terminators, so a reply of two lines "a" and "b" becomes the
                // body "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            }
            response.setBody(sb.toString());
            if (code != HttpURLConnection.HTTP_OK) {
                Log.i(TAG, "http post response body:" + response.getBody());
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
