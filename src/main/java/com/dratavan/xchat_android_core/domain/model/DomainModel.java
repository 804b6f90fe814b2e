/*
 * Probes candidate API base URLs by DNS lookup and switches the app to one that resolves. Each
 * analyseDomain subscription is tracked in a shared list and a shared CompositeDisposable. A
 * success saves the URL, repoints UriProvider and cancels the other probes. Once the list empties,
 * the load-balancer address is probed. The other helpers split or normalize URL strings.
 */
package com.dratavan.xchat_android_core.domain.model;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 域名管理
 */
public class DomainModel extends BaseModel implements IDomainModel {

    /**
     * Preference key under which analyseDomain saves the URL that last resolved.
     */
    public static final String KEY_AVAILABLE_HOST = "AvailableHost";

    private static final String TAG = DomainModel.class.getSimpleName();

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    public static final int PORT_DEFAULT = 80;

    private String loadBalancerUrl = Env.isDebug() ? "http://203.0.113.10/" :
            "http://203.0.113.20:10003/";


    /**
     * domainList is already non-null here because field initializers run before the constructor
     * body. Debug builds get one candidate and release builds get two.
     */
    private DomainModel() {
        if (Env.isDebug()) {
            domainList.add("http://api-beta.example/");
        } else {
            domainList.add("http://api1.example:10003/");
            domainList.add("http://api2.example:10003/");
        }
    }

    /**
     * Built on the first getInstance call, guarded by the JVM's class initialization.
     */
    private static class SingletonHolder {
        private static final DomainModel INSTANCE = new DomainModel();
    }

    public static DomainModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holds the probes that have subscribed but not yet finished; when it empties, the
     * load-balancer probe starts.
     */
    private volatile List<Disposable> disposableList = new ArrayList<>();
    private volatile CompositeDisposable compositeDisposable = new CompositeDisposable();
    private List<String> domainList = new ArrayList<>();

    /**
     * 解析域名是否可用；可用时保存并改用该域名，所有域名都不可用时尝试 LB
     */
    @Override
    public Single<Boolean> analyseDomain(String url) {
        // Lets doOnSuccess remove exactly this subscription's Disposable from disposableList.
        AtomicReference<Disposable> atomicReference = new AtomicReference<>();
        return Single.<Boolean>create(emitter -> {
            LogUtil.e(TAG, "analyseDomain: " + url);
            emitter.onSuccess(isAvailableHost(url));
        }).doOnSubscribe(atomicReference::set)
                .doOnSubscribe(d -> compositeDisposable.add(d))
                .doOnSubscribe(d -> disposableList.add(d))
                .doOnSuccess(available -> {
                    LogUtil.e(TAG, String.format("analyseDomain: %s result: %s", url, available));
                    // A hit saves the URL, passes its slash-terminated form as all three
                    // UriProvider bases and disposes the other pending probes.
                    if (available) {
                        //保存可用的域名
                        SharedPreferenceUtils.put(KEY_AVAILABLE_HOST, url);
                        UriProvider.initUri(getBaseUrl(url), getBaseUrl(url), getBaseUrl(url));
                        LogUtil.e(TAG, "analyseDomain: 往后请求都用此可用域名进行请求: " + url);
                        compositeDisposable.dispose();
                    }
                    // Runs after either result. Example: with two probes, the first fails (2→1)
                    // and the second fails (1→0), so the load balancer is probed next.
                    disposableList.remove(atomicReference.get());
                    Log.e(TAG, "analyseDomain: size of disposableList: " + disposableList.size());
                    if (disposableList.size() == 0) {
                        LogUtil.e(TAG, "analyseDomain: 所有域名都不行，尝试 LB ");
                        analyseDomain(loadBalancerUrl).subscribe();
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * True only when the host, without scheme and port, resolves to an address;
     * UnknownHostException leaves ipAddress empty. The lookup blocks the calling thread.
     */
    public boolean isAvailableHost(String url) {
        String ipAddress = "";
        String host;
        host = this.getHostString(url, false);
        try {
            InetAddress address = InetAddress.getByName(host);
            ipAddress = address.getHostAddress();
            LogUtil.e(TAG, String.format("analyseDomain: %s ipAddress: %s", url, ipAddress));
        } catch (UnknownHostException e) {
            LogUtil.e(TAG, String.format("analyseDomain: %s exception: %s", url, e.getMessage(), e));
        }

        return !TextUtils.isEmpty(ipAddress);
    }

    public String getHostString(String url, boolean withPort) {
        if (url.startsWith(HTTP)) {
            url = url.substring(HTTP.length());
        }
        if (url.startsWith(HTTPS)) {
            url = url.substring(HTTPS.length());
        }
        url = url.replaceAll("/", "").trim();
        if (!withPort && url.contains(":")) {
            url = url.split(":")[0];
        }
        return url;
    }

    /**
     * Appends a missing trailing slash; null or empty input passes through unchanged.
     */
    public String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return SCHEME_HTTP;
        }
        if (url.startsWith(HTTPS)) {
            return SCHEME_HTTPS;
        }
        if (url.startsWith(HTTP)) {
            return SCHEME_HTTP;
        }
        return SCHEME_HTTP;
    }

    public int getPort(String url) {
        if (TextUtils.isEmpty(url)) {
            return PORT_DEFAULT;
        }
        if (url.contains(":")) {
            String[] urlArray = url.split(":");
            if (urlArray.length <= 1) {
                return PORT_DEFAULT;
            }
            String port = urlArray[urlArray.length - 1];
            port = port.replaceAll("/", "").trim();
            int portNumber = AccountUtils.parseInt(port);
            return portNumber > 0 ? portNumber : PORT_DEFAULT;
        }
        return PORT_DEFAULT;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getDomainList() {
        return domainList;
    }

    /**
     * Appends in order and keeps duplicates.
     */
    public void appendDomainList(List<String> list) {
        this.domainList.addAll(list);
    }

}
