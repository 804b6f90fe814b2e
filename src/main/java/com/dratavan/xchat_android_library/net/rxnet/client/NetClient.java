/*
 * Turns builder settings into one OkHttpClient and a Retrofit bound to it. The constructor adds
 * the caller's interceptors in order, then the logging interceptor, then the cache interceptor as
 * a network interceptor. It then sets timeouts, pooling, proxy, TLS and the hostname verifier,
 * builds the client and wraps it in a Gson-based, RxJava2-enabled Retrofit. The builder collects
 * settings through chained setters, and build() creates the client that getClient returns.
 */
package com.dratavan.xchat_android_library.net.rxnet.client;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dratavan.xchat_android_library.net.rxnet.ssl.SslFactory;
import com.dratavan.xchat_android_library.net.rxnet.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetClient {

    /**
     * Supplies the cache interceptor added to the client as a network interceptor.
     */
    private NetComponents components;
    private OkHttpClient client;
    private OkHttpClient.Builder clientBuilder;

    private Retrofit retrofit;

    /**
     * Package-private, so instances come from NetClientBuilder.build().
     */
    NetClient(Context context,
              String baseUrl,
              Cache cache,
              int connectTimeout,
              int readTimeout,
              int writeTimeout,
              List<Interceptor> interceptors,
              SslFactory.SslParams sslParams,
              HostnameVerifier hostnameVerifier) {

        components = new NetComponents(context);

        clientBuilder = new OkHttpClient.Builder();

        // Application interceptors run in the order added, and all of these run before the logging
        // interceptor, so the logged request includes their changes.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
        }

        // OkHttp log

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String msg) {
                if (Logger.logEnabled) {
                    Log.i("OKHttp-------%s", msg);
                }
            }

        });

        // BODY logs full request and response bodies through Log.i, only while logging is enabled.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Timeouts below are in milliseconds, and zero or negative means 60000 ms; for example a
        // readTimeout of 0 becomes 60 s. As a network interceptor, the cache interceptor runs only
        // for calls that reach the network. The pool keeps up to 10 idle connections alive for 10
        // minutes each.
        clientBuilder.addInterceptor(loggingInterceptor);

        // timeout

        clientBuilder
                .connectTimeout(connectTimeout > 0 ? connectTimeout : 60 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout > 0 ? readTimeout : 60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout > 0 ? writeTimeout : 60 * 1000, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(components.getInterceptor())
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.MINUTES));

        if (Objects.equals("release", "release")) {
            // Every URI maps to a direct connection, so any proxy configured on the device is
            // bypassed, and connection failures are not reported to a selector.
            clientBuilder.proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {

                }

            });
        }

        // https 证书

        if (sslParams != null) {
            // Without certificates sslParams is null and OkHttp keeps its default TLS setup; the
            // factory and trust manager must come from the same SslParams because OkHttp validates
            // chains with that trust manager.
            clientBuilder.sslSocketFactory(sslParams.socketFactory, sslParams.trustManager);
        }

        if (null != hostnameVerifier) {
            clientBuilder.hostnameVerifier(hostnameVerifier);
        }

        // Settings are fixed here, and later builder changes reach only clients made by another
        // build().
        client = clientBuilder.build();

        // 调整调度器的并发请求上限
        client.dispatcher().setMaxRequests(64);
        // OkHttp's default per-host limit is 5, so this lets up to 64 concurrent calls go to a
        // single host.
        client.dispatcher().setMaxRequestsPerHost(64);

        // Retrofit
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();

        // Gson writes null fields and formats Dates with the given pattern, and the RxJava2
        // adapter lets service methods return Observable-style types. Retrofit rejects a null
        // baseUrl, and it also rejects one with a path that does not end in '/'.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Fluent configuration that is turned into a NetClient only when build() runs.
     */
    public static final class NetClientBuilder {

        private Context context;
        private String baseUrl;
        private Cache cache;
        private List<Interceptor> interceptors;
        /**
         * No setter assigns the timeouts, so they stay 0 and NetClient uses 60 s for each.
         */
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private SslFactory.SslParams sslParams;
        private HostnameVerifier hostnameVerifier;
        private NetClient client;

        // 是否输出日志

        public NetClientBuilder setLogEnabled(boolean enabled) {
            // Sets a static flag that the logging interceptor reads on every message, so the
            // change affects all clients immediately.
            Logger.logEnabled = enabled;
            return this;
        }

        public NetClientBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        // baseUrl

        public NetClientBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        // Interceptor

        public NetClientBuilder addInterceptor(Interceptor interceptor) {
            // The list is created on first use, and adding the same interceptor twice makes it run
            // twice.
            if (interceptors == null) interceptors = new ArrayList<>();
            interceptors.add(interceptor);
            return this;
        }

        // Certificates

        public NetClientBuilder setCertificates(InputStream... certificates) {

            // Each call replaces earlier certificates, and no client key store is loaded.
            // SslFactory closes the given streams. If loading fails or no streams are passed, the
            // system trust store is used.
            sslParams = SslFactory.createSslParams(null, null, certificates);

            return this;

        }

        // Host

        public NetClientBuilder setHostnameVerifier(HostnameVerifier hostnameVerifier) {

            this.hostnameVerifier = hostnameVerifier;

            return this;

        }

        // 创建客户端请求器

        public void build() {
            // Every call builds a new NetClient and replaces the one getClient returns.
            client = new NetClient(context, baseUrl, cache, connectTimeout, readTimeout, writeTimeout, interceptors, sslParams, hostnameVerifier);

        }

        // 获取客户端

        public NetClient getClient() {
            // Null until build() has run.
            return client;
        }

    }

}
