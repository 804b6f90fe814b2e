/*
 * Finds a reachable API base URL and delivers it as an RxJava Single. getUrl walks domainList in
 * order, decodes each entry with getHost and probes it with a HEAD request to the heartbeat path;
 * a failed probe moves on to the next entry. When the domains run out, the next ipList entry is
 * decoded with getIp and asked for a fresh domain list. That list replaces domainList, is saved to
 * SharedPreferences and is probed from its first entry. The lists and both indexes live on the one
 * shared instance, and every request blocks the subscribing thread, so subscribe off the Android
 * main thread.
 */
package com.dratavan.xchat_android_core.domain;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.dratavan.xchat_android_core.BuildConfig;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.net.NetInterceptor;
import com.dratavan.xchat_android_library.net.rxnet.ssl.SslFactory;
import com.dratavan.xchat_android_library.net.rxnet.utils.Logger;
import com.dratavan.xchat_android_library.utils.codec.PwdCodec;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * <p> DomainModel. </p>
 */
public class DomainModel extends BaseModel implements IDomainModel {

    public static final String HTTPS = "https://";

    public static final String HTTP = "http://";

    /**
     * Encoded domain entries in try order. getHost decodes an entry only when getNextUrl reaches
     * it, and getIpList clears and refills this same list.
     */
    private List<String> domainList;

    private List<String> ipList;

    private OkHttpClient mOkHttpClient;

    /**
     * Position of the domain last returned by getNextUrl, or -1 before the first call. Only
     * getIpList resets it, so a second getUrl call resumes after the entry where the previous call
     * stopped.
     */
    private int domainIndex = -1;

    /**
     * Only ever incremented, so each IP entry is asked for a domain list at most once in the life
     * of the instance.
     */
    private int ipIndex = -1;

    public boolean isInitRxNet() {
        return isInitRxNet;
    }

    public void setInitRxNet(boolean initRxNet) {
        isInitRxNet = initRxNet;
    }

    private boolean isInitRxNet = false;

    private DomainModel() {
        // Builds the HTTP client before any request can need it, then loads both lists. The
        // indexes stay at -1, so the first lookups return entry 0.
        initOkHttp();
        //获取域名
        domainList = getDomainList(false);
        ipList = getDomainList(true);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, under
     * class-initialisation locking.
     */
    private static class SingletonHolder {
        private static final DomainModel INSTANCE = new DomainModel();
    }

    public static DomainModel getInstance() {
        return SingletonHolder.INSTANCE;
    }




    @Override
    public Single<String> getUrl() {

        return Single.create((SingleOnSubscribe<String>) emitter -> {


            // The empty-list and offline checks fail fast, before any index is advanced.
            if (ListUtils.isEmpty(domainList)) {
                emitter.onError(new Exception("域名列表为空"));
                return;
            }

            if (!isNetAvailable()) {
                emitter.onError(new Exception("网络异常，请重新尝试"));
                return;
            }

            String url = getNextUrl();
            // All domains have been tried, so getIpList takes over the emitter, and the testApi
            // call below returns at once because url is null.
            if (StringUtils.isEmpty(url)) {
                //去获取ip列表
                getIpList(emitter);
            }
            testApi(url, emitter);
        });
    }

    private String getNextUrl(){
        // The index is incremented before the bounds check, so from -1 the first call returns
        // entry 0. With two entries, the third call reaches index 2 and returns null, and later
        // calls keep raising the index and keep returning null.
        domainIndex++;
        if (domainIndex >= 0 && domainIndex < domainList.size()){
            return getHost(domainList.get(domainIndex));
        }
        return null; //读取新域名列表
    }

    private String getNextIp(){
        // Steps through ipList the same way getNextUrl steps through domainList, but decodes with
        // getIp.
        ipIndex++;
        if (ipIndex >= 0 && ipIndex < ipList.size()){
            return getIp(ipList.get(ipIndex));
        }
        return null; //读取新域名列表
    }

    //ping 域名，不通则改为测试接口
    private void pingAddress(String url, SingleEmitter<String> emitter) {
        // Tries a ping first and falls back to the HEAD probe in testApi for the same url only
        // when the ping fails; either success completes the emitter with the url.
        pingIpAddress(url).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
                emitter.onSuccess(s);
            }

            @Override
            public void onError(Throwable e) {
                testApi(url, emitter);
            }
        });
    }

    private void getIpList(SingleEmitter<String> emitter) {
        String ip = getNextIp();
        // Ends the whole getUrl chain with an error, since no IP entry is left to ask for domains.
        if (StringUtils.isEmpty(ip)){
            //没有更过的IP，报错
            emitter.onError(new Exception("网络异常，请重新尝试"));
            return;
        }
        getHostList(ip).subscribe(new SingleObserver<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<String> list) {

                // Refills the list in place and saves the entries comma-joined, so [a, b] becomes
                // "a,b" under DOMAIN_LIST. On the next start, getDomainList puts DOMAIN_DEFAULT
                // ahead of these entries.
                domainList.clear();
                StringBuilder saveUrls = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    domainList.add(list.get(i));
                    saveUrls.append(list.get(i));
                    if (i != list.size() - 1) {
                        saveUrls.append(",");
                    }
                }
                SharedPreferenceUtils.put(DomainConstants.DOMAIN_LIST, saveUrls.toString());
                // Reset so that getNextUrl starts again at entry 0 of the new list. An empty reply
                // makes getNextUrl return null, and the emitter gets the empty-list error.
                domainIndex = -1;
                String _url = getNextUrl();
                if (StringUtils.isEmpty(_url)) {
                    emitter.onError(new Exception("域名列表为空"));
                } else {
                    testApi(_url, emitter);
                }
            }

            @Override
            public void onError(Throwable e) {
                // ipIndex has already moved on, so a later getUrl call that exhausts the domains
                // asks the next IP entry.
                emitter.onError(new Exception("网络异常，请重新尝试"));
            }
        });
    }


    private void testApi(String url, SingleEmitter<String> emitter) {
        // A null or empty url does nothing and leaves the emitter to the caller, which getUrl
        // relies on.
        if (TextUtils.isEmpty(url)){
            return;
        }
        testHost(url).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
                emitter.onSuccess(s);
            }

            @Override
            public void onError(Throwable e) {
                //网络出现异常，重新请求
                if (!isNetAvailable()){
                    testApi(url,emitter);
                } else {
                    // A failure while online counts against this domain: move to the next domain,
                    // or to the IP route once the domains are used up.
                    String _url = getNextUrl();
                    if (!StringUtils.isEmpty(_url)){
                        testApi(_url, emitter);
                    } else {
                        getIpList(emitter);
                    }
                }
            }
        });
    }


    /**
     * 解密得到域名
     */
    private String getHost(String data) {

        String host;
        try {//解密后的域名
            // A PwdCodec failure or a null result becomes an empty string, so the prefix and
            // suffix steps below still run.
            host = PwdCodec.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
            host = null;
        }
        if (host == null){
            host = "";
        }

        if (!host.contains(HTTPS) && !host.contains(HTTP)){
            host = HTTPS +host + File.separator;
        }

        if (!host.endsWith(File.separator)) {
            host = host + File.separator;
        }

        return host;
    }

    /**
     * 解密得到IP地址
     */
    private String getIp(String data) {

        String host;
        try {//解密后的域名
            host = PwdCodec.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
            host = null;
        }
        if (host == null){
            host = "";
        }

        if (!host.contains(HTTPS) && !host.contains(HTTP)){
            host = HTTP +host;
        }


        if (!host.endsWith(File.separator)) {
            host = host + File.separator;
        }

        return host;
    }

    public String getAvailableHost(String domain) {
        // Strips the scheme, slashes and port through getHostString, then does a blocking DNS
        // lookup. It returns the resolved address text, or an empty string when resolution fails,
        // which pingIpAddress treats as a resolve error.
        String host = getHostString(domain, false);
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            host = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            host = "";
        }
        return host;
    }

    /**
     * 通过url拿到host 去掉port
     *
     * @param isWithPort 是否需要端口
     */
    public String getHostString(String host, boolean isWithPort) {
        if (host.startsWith(HTTP)) {
            host = host.substring(7);
        }
        if (host.startsWith(HTTPS)) {
            host = host.substring(8);
        }
        host = host.replaceAll("/", "");
        host = host.trim();
        if (!isWithPort && host.contains(":")) {
            host = host.split(":")[0];
        }
        return host;
    }


    private List<String> getDomainList(boolean needIp) {
        //获取域名列表
        String localUrls = (String) SharedPreferenceUtils.get(needIp ? DomainConstants.IP_LIST : DomainConstants.DOMAIN_LIST, "");
        String urls;
        if (TextUtils.isEmpty(localUrls)){
            //默认域名
            if (needIp){
                urls = DomainConstants.IP_DEFAULT;
            } else {
                urls = DomainConstants.DOMAIN_DEFAULT;
            }
        } else {
            if (needIp){
                urls = DomainConstants.IP_DEFAULT;
            } else {
                urls = DomainConstants.DOMAIN_DEFAULT + "," + localUrls;
            }
        }
        List<String> list = new ArrayList<>();
        // Split entries keep their first-seen order with duplicates dropped, so a saved copy of
        // DOMAIN_DEFAULT is not tried twice. A string without a comma becomes a one-entry list.
        if (urls.contains(",")){
            String[] split = urls.split(",");
            for (String s : split) {
                if (!list.contains(s)){
                    list.add(s);
                }
            }
        } else {
            list.add(urls);
        }
        return  list;
    }

    private boolean isNetAvailable() {
        return NetworkUtil.isNetAvailable(BasicConfig.INSTANCE.getAppContext());
    }

    public Single<String> pingIpAddress(String url) {

        return Single.<String>create(e -> {
            // Each attempt checks the url, its DNS resolution and the stripped host before it runs
            // ping.
            if (StringUtils.isEmpty(url)) {
                e.onError(new Exception("ping 检测失败 域名为空"));
                return;
            }
            // 排除域名解析故障
            if (StringUtils.isEmpty(getAvailableHost(url))) {
                e.onError(new Exception("ping 检测失败 解析异常"));
                return;
            }
            String testhost = getHostNoHttp(url);
            // A host starting with "-" is rejected so that ping cannot read it as an option.
            if (StringUtils.isEmpty(testhost) || testhost.startsWith("-")) {
                e.onError(new Exception("ping 检测失败 解析异常"));
                return;
            }
            //-c 发送请求次数（单位次） -W 响应延时（单位秒）
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "1", testhost});
            // waitFor blocks until ping exits. Exit status 0 means a reply arrived, and the
            // original url is emitted, not the stripped host.
            int status = process.waitFor();
            if (status == 0) {
                e.onSuccess(url);
            } else {
                e.onError(new Exception("ping 检测失败"));
            }
        }).retry(3L);
    }



    private String getHostNoHttp(String url){
        String host = url;
        if (url.contains("https://")){
            host = url.replace("https://","");
        }
        if(url.contains("http://")){
            host = url.replace("http://","");
        }

        if (url.endsWith(File.separator)){
            host = host.substring(0,host.length() - 1);
        }
        return host;
    }


    private Single<String> testHost(String url) {
        // Exceptions from execute, such as timeouts, reach onError through Single.create. retry(3)
        // allows up to four HEAD attempts before testApi sees the failure, and a success emits the
        // base url, not the heartbeat url.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            //拼接测试接口
            String testUrl = url + File.separator + DomainConstants.TEST_PATH;
            Request request = new Request.Builder().url(testUrl).head().build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()){
                emitter.onSuccess(url);
            } else {
                emitter.onError(new Exception(response.message()));
            }
        }).retry(3L);
    }

    private Single<List<String>> getHostList(String url) {
        // Runs once, with no retry. A non-2xx reply or an empty body becomes an error carrying the
        // HTTP message, and a code other than 200 becomes an error carrying the server's message.
        return Single.create((SingleOnSubscribe<List<String>>) emitter -> {
            String getUrl = url + File.separator + DomainConstants.IP_PATH;
            Request request = new Request.Builder().url(getUrl).get().build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null){
                String json = response.body().string();
                Gson gson = new Gson();
                DomainBean domainBean = gson.fromJson(json, DomainBean.class);

                if (domainBean.getCode() == 200){
                    List<String> data = domainBean.getData();
                    emitter.onSuccess(data);
                } else {
                    emitter.onError(new Exception(domainBean.getMessage()));
                }

            } else {
                emitter.onError(new Exception(response.message()));
            }
        });
    }

    private void initOkHttp(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Logs full request and response bodies only when Logger.debug is set.
        if (Logger.debug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Logger.log("OKHttp-------%s", message));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        // A host that never accepts the connection costs about 10 s per attempt, so about 40 s
        // over the four testHost attempts.
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS);
        //release 包不走系统代理
        if (Objects.equals(BuildConfig.BUILD_TYPE, "release")) {
            builder.proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                }
            });
        }
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new SslFactory.TrustAllManager()}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        //自定义拦截器
        builder.hostnameVerifier(new NetInterceptor());
        mOkHttpClient = builder.build();
    }

}
