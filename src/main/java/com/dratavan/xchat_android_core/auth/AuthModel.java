/*
 * Manages the app's login session: it runs password, SMS-code, one-key and third-party (QQ,
 * WeChat) logins against the HTTP API below, keeps the resulting account and ticket in memory and
 * in DemoCache, then logs the account into both NIM and WJSDK IM. Each login flow runs the same
 * steps in order: a blocking login request on the io scheduler, storing currentAccountInfo, a
 * ticket request that needs that account's access token, then imLogin on the main thread and a
 * LoginEvent on EventBus. Status observers registered in the constructor track both IM
 * connections; they relogin after a dropped connection and clear the session when the account is
 * kicked. The WJSDK login runs as a retry loop with doubling delays, held in wjDisposable so that
 * a successful login, a logout or a new attempt can stop it. Logout calls the server, resets every
 * cached field, and signs out of both IM SDKs before posting LogoutEvent.
 */
package com.dratavan.xchat_android_core.auth;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.auth.AuthServiceObserve;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.IsSuperAdminException;
import com.dratavan.xchat_android_core.auth.exception.OldMemberException;
import com.dratavan.xchat_android_core.auth.exception.ShowPhoneCodeException;
import com.dratavan.xchat_android_core.auth.exception.WuJieCode;
import com.dratavan.xchat_android_core.auth.exception.WujieLoginException;
import com.dratavan.xchat_android_core.auth.exception.WujieLoginExceptionByEnterRoom;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.LoginResult;
import com.dratavan.xchat_android_core.bean.response.result.RegisterResult;
import com.dratavan.xchat_android_core.bean.response.result.TicketResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.pushhome.PushHomeMsgModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;
import com.dratavan.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.RandomUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.VersionUtil;
import com.dratavan.xchat_android_library.utils.codec.PwdCodec;
import com.dratavan.xchat_android_library.utils.codec.SignUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Use a single instance, obtained from get(). Its fields are shared by login bodies running on the
 * io scheduler, by main-thread callbacks and by the SDK status observers, so several of them are
 * volatile.
 */
public class AuthModel extends BaseModel implements IAuthModel {
    private static final String TAG = "AuthModel";

    /**
     * Result codes that the login flows map to typed exceptions: 407 and 408 become
     * BanAccountException, 107 becomes ShowPhoneCodeException, and 136 becomes
     * IsSuperAdminException only when getSuperCodeVerify() is 1. Only register checks 3002 and
     * 24000, wrapping them in FailReasonException so that callers can read the code back.
     */
    private static final int VERIFY_CODE_ERROR = 3002;//验证码错误
    private static final int CODE_BAN_ACCOUNT = 407;//封禁号
    private static final int CODE_BAN_DEVICE = 408;//封禁设备号
    private static final int CODE_SHOW_CODE = 107;//显示验证码
    private static final int SUPER_CODE_SHOW_CODE = 136;//超级管理员显示验证码
    private static final int CODE_HIT_YI_DUN = 24000;//命中易盾

    /**
     * Type values sent to /acc/third/login. wxLogin passes the literal 1, which equals
     * TYPE_WECHAT_LOGIN, and qqLogin passes this constant.
     */
    private static final int TYPE_QQ_LOGIN = 2;

    private static final int TYPE_WECHAT_LOGIN = 1;

    //老会员登录
    private static final int TYPE_LOGIN_NORMAL = 1;
    /**
     * Has the same value, 2, as TYPE_QQ_LOGIN. qqLoginForErbanOldMember sends it as the
     * third-party type once the QQ account is confirmed to exist.
     */
    private static final int TYPE_LOGIN_BIND_QQ = 2;
    /**
     * Uid that logout records just before reset wipes the account, so getOldLoginUid can still
     * report the previous user after logout. It stays 0 until the first successful server logout.
     */
    private long oldLoginUid;

    /**
     * Result callback for entering a room, carrying the WJSDK ErrorResult on failure.
     */
    public interface EnterRoomCallBack {
        void onSuccess();

        void onFail(ErrorResult errorInfo);
    }

    public volatile boolean isFromLogin = false;
    public volatile boolean isOperationLogin = false;

    /**
     * Last NIM online status passed to the observer. It is null until the first event arrives, so
     * isImLogin returns false before then.
     */
    private StatusCode statusCode;
    /**
     * Account of the current session. Each successful login response replaces it, and reset clears
     * it. Other code reads the uid, the access token and both IM tokens from it, and every change
     * is written to DemoCache as well.
     */
    private AccountInfo currentAccountInfo;
    // ticket
    private volatile TicketInfo ticketInfo;
    // 是否正在初始化NIM\吾界sdk,true代表正在初始化。初始化完毕修改为false
    private volatile boolean isNimInit;
    /**
     * Both flags start as true in the constructor and become false after the first status event
     * from their SDK. That first event is therefore never able to start an automatic relogin.
     */
    private volatile boolean isWjInit;

    /**
     * Profile from the latest QQ or WeChat authorization. The platform listeners set it,
     * thirdLogin overwrites it with its argument, and reset replaces it with an empty object.
     */
    private ThirdUserInfo thirdUserInfo;

    /**
     * 微信登录
     */
    private Platform wechat;
    /**
     * ShareSDK platform handles, fetched again on every QQ or WeChat login attempt.
     */
    private Platform qq;

    public AccountInfo getCurrentAccountInfo() {
        return currentAccountInfo;
    }

    /**
     * Replaces only the in-memory ticket. Unlike the login flows, it does not write the ticket to
     * DemoCache.
     */
    public void setTicketInfo(TicketInfo ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    private AuthModel() {
        // Restores the previous session from DemoCache. When nothing is cached, empty objects take
        // the place of the account and the ticket, so later reads do not hit null on a first
        // launch.
        currentAccountInfo = DemoCache.readCurrentAccountInfo();
        if (currentAccountInfo == null) {
            currentAccountInfo = new AccountInfo();
        }
        ticketInfo = DemoCache.readTicketInfo();
        if (ticketInfo == null) {
            ticketInfo = new TicketInfo();
        }
        // Marks both SDKs as initialising, so the observers ignore the first status event from
        // each one when deciding whether to relogin.
        isNimInit = true;
        isWjInit = true;

        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        WJSDK.getService(com.evveza.im.business.message.MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 监听登录状态,网易IM与吾界监控登录状态
        registerAuthServiceObserver();
    }

    @Override
    public long getOldLoginUid() {
        return oldLoginUid;
    }

    /**
     * Uses double-checked locking. Because instance is volatile, a thread reading it outside the
     * lock never sees a half-built model, and the constructor's SDK registrations run only once.
     */
    public static AuthModel get() {
        if (instance == null) {
            synchronized (AuthModel.class) {
                if (instance == null) {
                    instance = new AuthModel();
                }
            }
        }
        return instance;
    }

    private static volatile AuthModel instance = null;

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    @Override
    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

    @Override
    public long getCurrentUid() {
        // Returns 0 when there is no account object. Callers such as isBindPhone treat 0 as not
        // logged in.
        return currentAccountInfo == null ? 0 : currentAccountInfo.getUid();
    }

    @Override
    public String getTicket() {
        // Returns the first ticket's string. It returns an empty string when the ticket info, its
        // list, or the list's contents are missing, and modifyLoginPwd and setLoginPwd reject an
        // empty result.
        if (ticketInfo == null || ticketInfo.getTickets() == null || ticketInfo.getTickets().size() <= 0)
            return "";
        return ticketInfo.getTickets().get(0).getTicket();
    }

    @Override
    public Single<String> autoLogin() {
        // Needs only a stored access token. It fetches a fresh ticket with that token, persists
        // it, logs into both IM SDKs and posts LoginEvent. Without a token the method skips this
        // block and returns the error at the end.
        if (currentAccountInfo != null && !TextUtils.isEmpty(currentAccountInfo.getAccess_token())) {
            // 用access_token重新获取ticket
            return requestTicket().flatMap(new Function<TicketResult, SingleSource<? extends String>>() {
                @Override
                public SingleSource<? extends String> apply(TicketResult ticketResult) throws Exception {
                    if (!ticketResult.isSuccess()) {
                        String msg = ticketResult.getMessage();
                        // Code 199 gets a fixed text instead of the server message. For example,
                        // the user sees 登陆失败，请稍后再试(199).
                        if (ticketResult.getCode() == CODE_REQUEST_WJ_TOKEN_ERROR) {
                            msg = MSG_WJ_TOKEN_ERROR;
                        }
                        return Single.error(new Throwable(msg));
                    }
                    ticketInfo = ticketResult.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                    return Single.just("自动登录成功");
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<String, SingleSource<String>>() {
                        @Override
                        public SingleSource<String> apply(String s) throws Exception {
                            // Runs on the main thread because of the observeOn above. The IM
                            // result string becomes the value of the whole Single, replacing the
                            // ticket message.
                            return imLogin(currentAccountInfo);
                        }
                    }).doOnSuccess(aLong -> EventBus.getDefault().post(new LoginEvent())); // 发布登录通知
        } else {
            Logger.t(TAG).e("autoLogin: 没有账号信息");
        }
        // Reached only when no access token is stored. The branch above returns before this line.
        return Single.error(new Throwable("没有账号信息"));
    }

    @Override
    public Single<String> login(final String account, final String password, String yiDunToken, String shuMeiId) {
        // Password login without a picture code. It passes code as null, and Retrofit leaves out a
        // @Query parameter whose value is null.
        return login(account, password, null, yiDunToken, shuMeiId);
    }

    @Override
    public Single<String> thirdLogin(final ThirdUserInfo thirdUserInfo2, final String openid, final String unionid, final int type,
                                String yiDunToken, String shuMeiId) {
        // Runs two blocking requests inside Single.create on the io scheduler: the third-party
        // login first, then the ticket. Each failure emits onError and returns at once, so a
        // ticket is never requested after a failed login, and IM login never starts after a failed
        // ticket.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                // The linked channel is optional. When it is absent or empty, channel stays null
                // and the linkedmeChannel parameter is not sent.
                LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
                String channel = null;
                if (linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getChannel())) {
                    channel = linkedInfo.getChannel();
                }
                // Stores the caller's profile before the request, so the field holds it even when
                // the login then fails.
                thirdUserInfo = thirdUserInfo2;
                try {
                    LoginResult loginResult = RxNet.create(Api.class).thirdLogin(openid, unionid, String.valueOf(type), channel, yiDunToken, shuMeiId)
                            .blockingGet();
                    if (!loginResult.isSuccess()) {
                        //封号
                        if (loginResult.getCode() == CODE_BAN_ACCOUNT || loginResult.getCode() == CODE_BAN_DEVICE) {
                            // The ban exception also carries the date from the response for the
                            // caller to show.
                            e.onError(new BanAccountException(loginResult.getMessage(), loginResult.getDate()));
                        } else if (loginResult.getCode() == CODE_SHOW_CODE) {//是否显示验证码
                            e.onError(new ShowPhoneCodeException(loginResult.getMessage(), loginResult.isVerifyCode()));
                        } else if (loginResult.getCode() == SUPER_CODE_SHOW_CODE) {//超级管理员是否需要验证码
                            if (loginResult.getSuperCodeVerify() == 1) {
                                e.onError(new IsSuperAdminException(loginResult.getMessage()));
                            } else {
                                e.onError(new Throwable(loginResult.getMessage()));
                            }
                        } else {
                            e.onError(new Throwable(loginResult.getMessage()));
                        }
                        return;
                    }
                    // Has to come before requestTicket, which reads the access token from this
                    // field at the moment it is called.
                    currentAccountInfo = loginResult.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                } catch (Exception ex) {
                    // Login-request failures go through handleException, which can turn an HTTP
                    // error body into a ShowPhoneCodeException.
                    e.onError(handleException(ex));
                    return;
                }
                try {
                    TicketResult responseBody = requestTicket().blockingGet();
                    if (!responseBody.isSuccess()) {
                        String msg = responseBody.getMessage();
                        if (responseBody.getCode() == CODE_REQUEST_WJ_TOKEN_ERROR) {
                            msg = MSG_WJ_TOKEN_ERROR;
                        }
                        e.onError(new Throwable(msg));
                        return;
                    }
                    ticketInfo = responseBody.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (final Exception ex) {
                    // Ticket failures skip handleException and are turned into message text by
                    // OldHttpErrorHandleUtil.
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(ex)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        // Uses the account stored by the body above. Both IM logins read their
                        // tokens from it.
                        return imLogin(currentAccountInfo);
                    }
                }).doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String aLong) throws Exception {
                        // Posted only after the NIM login succeeds. A failed IM login ends the
                        // Single with an error and no event.
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * 一键登录
     */
    @Override
    public Single<String> oneKeyLogin(String token) {
        // Follows the same login-then-ticket pattern as thirdLogin. Its only input is the token,
        // sent as a query parameter through the map.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                try {
                    // Blocks the io thread until the response arrives. Errors thrown here,
                    // including HTTP failures, land in the catch below.
                    LoginResult loginResult = RxNet.create(Api.class).oneKeyLogin(params).blockingGet();
                    if (!loginResult.isSuccess()) {
                        //封号
                        if (loginResult.getCode() == CODE_BAN_ACCOUNT || loginResult.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(loginResult.getMessage(), loginResult.getDate()));
                        } else if (loginResult.getCode() == CODE_SHOW_CODE) {//是否显示验证码
                            e.onError(new ShowPhoneCodeException(loginResult.getMessage(), loginResult.isVerifyCode()));
                        } else if (loginResult.getCode() == SUPER_CODE_SHOW_CODE) {//超级管理员是否需要验证码
                            if (loginResult.getSuperCodeVerify() == 1) {
                                e.onError(new IsSuperAdminException(loginResult.getMessage()));
                            } else {
                                e.onError(new Throwable(loginResult.getMessage()));
                            }
                        } else {
                            e.onError(new Throwable(loginResult.getMessage()));
                        }
                        return;
                    }
                    // Persisted at once, so a failure in the ticket step below still leaves this
                    // account cached for a later autoLogin.
                    currentAccountInfo = loginResult.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                } catch (Exception ex) {
                    e.onError(handleException(ex));
                    return;
                }
                try {
                    // Uses the access token of the account stored just above.
                    TicketResult responseBody = requestTicket().blockingGet();
                    if (!responseBody.isSuccess()) {
                        String msg = responseBody.getMessage();
                        if (responseBody.getCode() == CODE_REQUEST_WJ_TOKEN_ERROR) {
                            msg = MSG_WJ_TOKEN_ERROR;
                        }
                        e.onError(new Throwable(msg));
                        return;
                    }
                    ticketInfo = responseBody.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (final Exception ex) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(ex)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        return imLogin(currentAccountInfo);
                    }
                }).doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String aLong) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }


    /**
     * 验证码专用
     */
    @Override
    public Single<String> smsCodeLogin(final String phone, final String smsCode, String yiDunToken, String shuMeiId) {
        // Follows the same login-then-ticket pattern, but no password field is sent: the phone is
        // passed as both phone and username, grant type password, and the SMS code is the
        // credential.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    LoginResult loginResult = RxNet.create(Api.class).smsCodeLogin(phone,
                            VersionUtil.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                            "your-client-id",
                            phone,
                            "password",
                            "your-client-secret",
                            smsCode,
                            yiDunToken, shuMeiId)
                            .blockingGet();
                    if (!loginResult.isSuccess()) {
                        //封号
                        if (loginResult.getCode() == CODE_BAN_ACCOUNT || loginResult.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(loginResult.getMessage(), loginResult.getDate()));
                        } else if (loginResult.getCode() == CODE_SHOW_CODE) {//是否显示验证码
                            e.onError(new ShowPhoneCodeException(loginResult.getMessage(), loginResult.isVerifyCode()));
                        } else if (loginResult.getCode() == SUPER_CODE_SHOW_CODE) {//超级管理员是否需要验证码
                            if (loginResult.getSuperCodeVerify() == 1) {
                                e.onError(new IsSuperAdminException(loginResult.getMessage()));
                            } else {
                                e.onError(new Throwable(loginResult.getMessage()));
                            }
                        } else {
                            e.onError(new Throwable(loginResult.getMessage()));
                        }
                        return;
                    }
                    // Replaces any earlier account, even one belonging to a different user.
                    currentAccountInfo = loginResult.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                } catch (Exception ex) {
                    e.onError(handleException(ex));
                    return;
                }
                try {
                    TicketResult responseBody = requestTicket().blockingGet();
                    if (!responseBody.isSuccess()) {
                        String msg = responseBody.getMessage();
                        if (responseBody.getCode() == CODE_REQUEST_WJ_TOKEN_ERROR) {
                            msg = MSG_WJ_TOKEN_ERROR;
                        }
                        e.onError(new Throwable(msg));
                        return;
                    }
                    ticketInfo = responseBody.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (final Exception ex) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(ex)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        return imLogin(currentAccountInfo);
                    }
                }).doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String aLong) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());

                    }
                });
    }

    @Override
    public Single<String> login(final String account, final String password, final String code, String yiDunToken, String shuMeiId) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    // The password goes through DESAndBase64 before sending. If encoding throws,
                    // an empty string is sent in its place.
                    LoginResult loginResult = RxNet.create(Api.class).login(account,
                            VersionUtil.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                            "your-client-id",
                            account,
                            DESAndBase64(password),
                            "password",
                            "your-client-secret",
                            code,
                            yiDunToken, shuMeiId)
                            .blockingGet();
                    if (!loginResult.isSuccess()) {
                        //封号
                        if (loginResult.getCode() == CODE_BAN_ACCOUNT || loginResult.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(loginResult.getMessage(), loginResult.getDate()));
                        } else if (loginResult.getCode() == CODE_SHOW_CODE) {//是否显示验证码
                            e.onError(new ShowPhoneCodeException(loginResult.getMessage(), loginResult.isVerifyCode()));
                        } else if (loginResult.getCode() == SUPER_CODE_SHOW_CODE) {//超级管理员是否需要验证码
                            if (loginResult.getSuperCodeVerify() == 1) {
                                e.onError(new IsSuperAdminException(loginResult.getMessage()));
                            } else {
                                e.onError(new Throwable(loginResult.getMessage()));
                            }
                        } else {
                            e.onError(new Throwable(loginResult.getMessage()));
                        }
                        return;
                    }
                    // Must be stored before requestTicket below reads its access token.
                    currentAccountInfo = loginResult.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                } catch (Exception ex) {
                    e.onError(handleException(ex));
                    return;
                }
                try {
                    TicketResult responseBody = requestTicket().blockingGet();
                    if (!responseBody.isSuccess()) {
                        String msg = responseBody.getMessage();
                        if (responseBody.getCode() == CODE_REQUEST_WJ_TOKEN_ERROR) {
                            msg = MSG_WJ_TOKEN_ERROR;
                        }
                        e.onError(new Throwable(msg));
                        return;
                    }
                    ticketInfo = responseBody.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (final Exception ex) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(ex)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        return imLogin(currentAccountInfo);
                    }
                }).doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String aLong) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * 把登录请求的异常转换为可展示的异常
     */
    private Exception handleException(Exception exception) {
        // Turns a login-request failure into an exception whose message can be shown to the user.
        // It parses an HTTP error body as a LoginResult and replaces other runtime failures with a
        // fixed network message.
        try {
            // Checked first because retrofit2's HttpException is itself a RuntimeException and
            // would otherwise fall into the generic network branch.
            if (exception instanceof HttpException) {
                Response response = ((HttpException) exception).response();
                if (response != null) {
                    ResponseBody body = response.errorBody();
                    if (body != null) {
                        // string() reads and consumes the error body, so it can be read only once.
                        String bodyString = body.string();
                        LoginResult result = new Gson().fromJson(bodyString, LoginResult.class);
                        if (result != null) {
                            // When the error body asks for a verification code, the caller gets a
                            // ShowPhoneCodeException. Otherwise it gets the server's message
                            // wrapped in a RuntimeException.
                            if (result.isVerifyCode()) {
                                return new ShowPhoneCodeException(result.getMessage(), result.isVerifyCode());
                            } else {
                                return new RuntimeException(result.getMessage());
                            }
                        }
                    }
                }
            } else if (exception instanceof RuntimeException) {
                // blockingGet rethrows checked exceptions such as IOException wrapped in a
                // RuntimeException, so connection failures arrive here. They get the fixed network
                // message, and so does any other runtime error.
                return new RuntimeException("网络异常，请检查你的网络");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned unchanged for checked exceptions, for HTTP errors with no response or body, and
        // when reading the body throws IOException.
        return exception;
    }

    @Override
    public Single<String> wxLogin(String yiDunToken, String shuMeiId) {
        // Asks ShareSDK for the WeChat user's profile, then passes the openid and unionid into
        // thirdLogin. Subscription and observation both happen on the main thread; thirdLogin
        // moves its own requests onto the io scheduler.
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(SingleEmitter<Platform> e) throws Exception {
                wechat = ShareSDK.getPlatform(Wechat.NAME);
                // A missing or invalid client ends with the 未安装微信 error, and no authorization
                // starts.
                if (wechat != null && wechat.isClientValid()) {
                    if (wechat.isAuthValid()) {
                        // Clears any stored authorization, so each attempt goes through
                        // authorization again instead of reusing an old one.
                        wechat.removeAccount(true);
                    }
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Only action code 8 emits. For any other completion code, this
                            // listener neither succeeds nor fails the Single.
                            if (i == 8) {
                                Logger.i("openid" + platform.getDb().getUserId() + "unionid" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                                thirdUserInfo = new ThirdUserInfo();
                                // Only the WeChat path sets the platform name. The QQ paths leave
                                // it unset.
                                thirdUserInfo.setPlatform("微信");
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                // Cached before emitting, so the profile survives even if the
                                // later server login fails.
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                e.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            e.onError(new Throwable("获取微信信息失败"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            e.onError(new Throwable("微信登录取消"));
                        }
                    });
                    wechat.SSOSetting(false);
                    // Starts the request for the current user's info. The result arrives through
                    // the listener set above.
                    wechat.showUser(null);
                } else {
                    e.onError(new Throwable("未安装微信"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                String openId = platform.getDb().getUserId();
                String unionid = platform.getDb().get("unionid");
                // Reads openid and unionid from the platform's stored data and passes the literal
                // type 1, the WeChat type.
                return thirdLogin(thirdUserInfo, openId, unionid, 1, yiDunToken, shuMeiId);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> qqLogin(String yiDunToken, String shuMeiId) {
        // The same flow as wxLogin, but for QQ. The error messages differ, and the login type sent
        // is TYPE_QQ_LOGIN.
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(SingleEmitter<Platform> e) throws Exception {
                qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq != null && qq.isClientValid()) {
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // As in wxLogin, only action code 8 leads to an emit.
                            if (i == 8) {
                                Logger.i("openid:" + platform.getDb().getUserId() + "    unionid:" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                e.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            e.onError(new Throwable("获取QQ登录信息错误"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            e.onError(new Throwable("QQ登录取消"));
                        }
                    });
                    qq.SSOSetting(false);
                    qq.showUser(null);
                } else {
                    e.onError(new Throwable("未安装腾讯QQ或TIM"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                String openId = platform.getDb().getUserId();
                String unionId = platform.getDb().get("unionid");
                // Sends the QQ openid and unionid with type 2.
                return thirdLogin(thirdUserInfo, openId, unionId, TYPE_QQ_LOGIN, yiDunToken, shuMeiId);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * QQ登录先获取QQ信息，然后验证QQ是否绑定过账号（老会员）
     */
    @Override
    public Single<String> qqLoginForErbanOldMember(String yiDunToken, String shuMeiId) {
        // Single-element arrays let the later lambdas share the openid and unionid, because
        // lambdas cannot reassign captured locals.
        final String[] openid = new String[1];
        final String[] unionId = new String[1];
        // Runs in three steps: QQ authorization, then a server check that the openid belongs to an
        // existing account, then a third-party login. A failed check stops the chain before any
        // login.
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(SingleEmitter<Platform> e) throws Exception {
                qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq != null && qq.isClientValid()) {
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (i == 8) {
                                Logger.i("openid:" + platform.getDb().getUserId() + "    unionid:" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                e.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            e.onError(new Throwable("获取QQ登录信息错误"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            e.onError(new Throwable("QQ登录取消"));
                        }
                    });
                    qq.SSOSetting(false);
                    qq.showUser(null);
                } else {
                    e.onError(new Throwable("未安装腾讯QQ或TIM"));
                }
            }
        }).flatMap(platform -> {
            openid[0] = platform.getDb().getUserId();
            unionId[0] = platform.getDb().get("unionid");
            // Leaves the chain as a server check. Its result decides the next step below.
            return isExistsQQAccount(openid[0]); //验证是否是老会员
        })
                .flatMap(result -> {
                    if (!result.isSuccess()) {
                        // Thrown when the openid is not linked to an existing account. The
                        // exception carries the result and openid, so the caller can go on to
                        // loginForOldMember with the user's phone and password.
                        throw new OldMemberException(result, openid[0]);
                    } else {
                        // Reaches thirdLogin with the captured ids only after the server confirms
                        // the QQ account exists.
                        return thirdLogin(thirdUserInfo, openid[0], unionId[0], TYPE_LOGIN_BIND_QQ, yiDunToken, shuMeiId);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * QQ第一次登录获取到的信息进行绑定登录
     */
    @Override
    public Single<String> loginForOldMember(String account, String password, String openid) {
        // Binds a QQ openid to an existing phone account while logging in: the credentials are
        // sent together with operateType TYPE_QQ_LOGIN and the openid. It then follows the same
        // ticket, IM login and LoginEvent steps as the other flows.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    LoginResult loginResult = RxNet.create(Api.class).loginForOldMember(account,
                            VersionUtil.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                            "your-client-id",
                            account,
                            DESAndBase64(password),
                            "password",
                            "your-client-secret",
                            TYPE_QQ_LOGIN,
                            openid)
                            .blockingGet();
                    if (!loginResult.isSuccess()) {
                        //封号
                        if (loginResult.getCode() == CODE_BAN_ACCOUNT || loginResult.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(loginResult.getMessage(), loginResult.getDate()));
                        } else {
                            e.onError(new Throwable(loginResult.getMessage()));
                        }
                        return;
                    }
                    currentAccountInfo = loginResult.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                } catch (final Exception ex) {
                    // Uses OldHttpErrorHandleUtil instead of handleException, so this path never
                    // produces a ShowPhoneCodeException.
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(ex)));
                    return;
                }
                try {
                    TicketResult ticketResponseBody = requestTicket().blockingGet();
                    if (!ticketResponseBody.isSuccess()) {
                        String msg = ticketResponseBody.getMessage();
                        if (ticketResponseBody.getCode() == CODE_REQUEST_WJ_TOKEN_ERROR) {
                            msg = MSG_WJ_TOKEN_ERROR;
                        }
                        e.onError(new Throwable(msg));
                        return;
                    }
                    ticketInfo = ticketResponseBody.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (final Exception ex) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(ex)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        return imLogin(currentAccountInfo);
                    }
                }).doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String aLong) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * 请求ticket
     */
    private Single<TicketResult> requestTicket() {
        // Reads currentAccountInfo's access token when called, not when subscribed. Callers must
        // therefore store the new account first, as every login flow does.
        return RxNet.create(Api.class).requestTicket("multi", currentAccountInfo.getAccess_token());
    }

    /**
     * 是否是老会员
     */
    @Override
    public Single<ServiceResult<String>> isExistsQQAccount(String openid) {
        // Result success means the QQ openid already belongs to an account.
        // qqLoginForErbanOldMember throws OldMemberException otherwise.
        return RxNet.create(Api.class).isExistsQqAccount(openid);
    }

    @Override
    public void reset() {
        // Replaces all three session objects with empty ones and persists the empties, so a later
        // autoLogin finds no access token.
        this.currentAccountInfo = new AccountInfo();
        this.ticketInfo = new TicketInfo();
        this.thirdUserInfo = new ThirdUserInfo();
        DemoCache.saveCurrentAccountInfo(new AccountInfo());
        DemoCache.saveTicketInfo(new TicketInfo());
        DemoCache.saveThirdUserInfo(new ThirdUserInfo());
    }

    /**
     * Encodes a password with PwdCodec before it is sent. Any exception is printed and swallowed,
     * and the result is then an empty string.
     */
    private String DESAndBase64(String st) {
        String result = "";
        try {
            result = PwdCodec.encrypt(st);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    //------------------------------------------------------------------------------------------------//
    @Override
    public Single<String> requestSMSCode(final String phone, int type) {
        // The type is sent as a string and its values are not checked here. Any failed result or
        // thrown error ends with an error carrying a displayable message.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    ServiceResult responseBody = RxNet.create(Api.class).requestSMSCode(phone, String.valueOf(type)).blockingGet();
                    if (!responseBody.isSuccess()) {
                        e.onError(new Throwable(responseBody.getMessage()));
                        return;
                    }
                    e.onSuccess("获取短信验证码成功");
                } catch (final Exception ex) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(ex)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> requestResetPsw(final String phone, final String sms_code, final String newPsw) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    // The new password is encoded with DESAndBase64, the same encoding used by
                    // login and register.
                    ServiceResult responseBody = RxNet.create(Api.class).requestResetPsw(phone, sms_code, DESAndBase64(
                            newPsw)).blockingGet();
                    if (!responseBody.isSuccess()) {
                        e.onError(new Throwable(responseBody.getMessage()));
                        return;
                    }
                    e.onSuccess("重置密码成功");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(ex)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> isBindPhone() {
        // Fails without any request when there is no account or its uid is 0.
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0)
            return Single.error(new Throwable("获取不到当前用户UID"));
        return RxNet.create(Api.class).isBindPhone(String.valueOf(currentAccountInfo.getUid()))
                .flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult serviceResult) throws Exception {
                        if (!serviceResult.isSuccess()) {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                        return Single.just("获取手机绑定信息成功");
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<UserInfo> bindPhone(final String phone, final String code) {
        // The ticket is read when the method is called, so an empty ticket is sent as-is. After
        // the server confirms the binding, the chain refreshes the current user through UserModel
        // and emits that updated UserInfo.
        return RxNet.create(Api.class).bindPhone(phone, code, getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        if (!serviceResult.isSuccess()) {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                        return Single.just("绑定手机成功");
                    }
                }).flatMap(new Function<String, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(String s) throws Exception {
                        return UserModel.get().updateCurrentUserInfo();
                    }
                })
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {

                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> getSMSCode(String phone) {
        // If encryption or signing throws, the request is still sent, with params and sign left at
        // their initial values.
        String params = "";
        String sign = "";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        try {
            // The phone number never travels in plain form: it goes into the encrypted params, and
            // sign is computed over the same map.
            params = APIEncryptUtil.encryptParams(paramsMap);
            sign = APIEncryptUtil.paramsToSign(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RxNet.create(Api.class).getSMSCode(params, sign)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        if (!serviceResult.isSuccess()) {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                        return Single.just("获取手机验证码成功");
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Single<String> register(String phone, String smsCode, String verifyCode, String password, String token, String shuMeiId) {
        // The channel comes from the linked info when it is present and non-empty. Otherwise it
        // stays null and Retrofit leaves the parameter out.
        String channel = null;
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if (linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getChannel())) {
            channel = linkedInfo.getChannel();
        }
        return RxNet.create(Api.class).register(phone, smsCode, verifyCode, DESAndBase64(password), channel, token, shuMeiId)
                .flatMap(new Function<RegisterResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(RegisterResult registerResult) throws Exception {
                        if (!registerResult.isSuccess()) {
                            int code = registerResult.getCode();
                            // Only the wrong-verification-code and 24000 results keep their code,
                            // inside FailReasonException. Every other failure keeps only its
                            // message.
                            if (code == VERIFY_CODE_ERROR || code == CODE_HIT_YI_DUN) {
                                return Single.error(new FailReasonException(registerResult.getMessage(), registerResult.getCode()));
                            } else {
                                return Single.error(new Throwable(registerResult.getMessage()));
                            }
                        }
                        return Single.just("注册成功");
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取图片验证码
     */
    @Override
    public Single<ResponseBody> getVerificationCode(String phone) {
        // The local clock is corrected by InitialModel's time difference, and the signature covers
        // phone, nonce and timestamp concatenated. For example, phone p, nonce abc123 and
        // timestamp 1000 sign the string pabc1231000.
        long timestamp = System.currentTimeMillis() + InitialModel.get().getTimeDiff();
        String nonce = RandomUtil.randomString(6);
        String sign = SignUtils.sign(phone + nonce + timestamp);
        // Emits the raw response body, which is the image data. The caller decodes it.
        return RxNet.create(Api.class).getVerificationCode(phone, timestamp, nonce, sign).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> logout() {
        Logger.t(TAG).i("logout ~~ ");
        //网易client 退出房间
        if (AvRoomDataManager.get().getRoomId() > 0) {
            AvRoomModel.get().exitRoom(null);
        }
        PushHomeMsgModel.get().unInit();
        // The server invalidates the access token first. Local state is cleared only according to
        // the result checked below.
        return RxNet.create(Api.class).logout(currentAccountInfo.getAccess_token())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult != null && stringServiceResult.isSuccess()) {
                            // Must be read before cleanLogInfoSynchronize, because that method
                            // calls reset and replaces the account, losing the uid.
                            oldLoginUid = getCurrentUid();
                            Logger.t(TAG).i("执行logout-cleanLogInfo");
                            return cleanLogInfoSynchronize();
                        } else if (stringServiceResult != null && (stringServiceResult.getCode() == 6000 || stringServiceResult.getCode() == CODE_REQUEST_WJ_TOKEN_ERROR)) {
                            return cleanLogInfoSynchronize();
                        } else {
                            return Single.error(new Throwable(stringServiceResult != null ? stringServiceResult.getMessage() : "发生未知异常"));
                        }
                    }
                });
    }

    /**
     * 退出云信和吾界IM
     */
    public void cleanLogInfo() {
        // Synchronous teardown used when an SDK reports a kick or forced logout. It resets cached
        // state, leaves the room, sends room event 20 to the chat-room observable, stops push,
        // logs out of both IM SDKs without waiting, and posts LogoutEvent.
        this.reset();
        if (AvRoomDataManager.get().getRoomId() > 0) {
            AvRoomModel.get().exitRoom(null);
        }
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
        PushHomeMsgModel.get().unInit();
        imLogout();
        EventBus.getDefault().post(new LogoutEvent());
    }

    private void imLogout() {
        // Stops any pending WJSDK retry loop first, so it cannot log the account back in after
        // logout.
        abortWjLogin();
        // Marks WJSDK as logged out, so isWjLoginSuccess is false and a later exeWjSdkLoginLoop
        // really logs in.
        wjLoginErrorCode = WuJieCode.failed;
        NIMClient.getService(AuthService.class).logout();
        WJSDK.getService(com.evveza.im.business.auth.AuthService.class).logout(null);
    }

    private Single<String> cleanLogInfoSynchronize() {
        Logger.t(TAG).i("-----------cleanLogInfoSynchronize-------------");
        // State is reset before the WJSDK logout finishes. If that logout fails, the Single errors
        // with local state already cleared, and neither the NIM logout nor LogoutEvent happens
        // here.
        this.reset();
        // NIM logout and LogoutEvent follow a successful WJSDK logout.
        return wjLogout().doOnSuccess(unused -> {
            Logger.t(TAG).i("-----------wjLogout success-------------");
            NIMClient.getService(AuthService.class).logout();
            EventBus.getDefault().post(new LogoutEvent());
        });
    }

    //同步吾界聊天室退出接口
    private Single<String> wjLogout() {
        // Cancels the retry loop before logging out, so a pending retry cannot log back in after
        // the logout.
        abortWjLogin();
        Logger.t(TAG).i("-----------wjLogout start-------------");
        return Single.create(emitter ->
                WJSDK.getService(com.evveza.im.business.auth.AuthService.class).logout(new CallBack<String, ErrorResult>() {
                    @Override
                    public void onSuccess(String s) {
                        // The success callback also logs NIM out. cleanLogInfoSynchronize's
                        // doOnSuccess then calls NIM logout a second time.
                        wjLoginErrorCode = WuJieCode.failed;
                        NIMClient.getService(AuthService.class).logout();
                        emitter.onSuccess("");
                    }

                    @Override
                    public void onFail(ErrorResult errorInfo) {
                        if (errorInfo != null) {
                            Logger.t(TAG).e("=================== wjLogout onFail, code:" + errorInfo.getErrorCode() + " msg:" + errorInfo.getErrorMsg());
                            // Both failure branches build the text from the
                            // im_Logout_failed_exception string resource. The first includes the
                            // SDK code and message; the second explains that no ErrorResult was
                            // given.
                            emitter.onError(new Throwable(getContext().getString(R.string.im_Logout_failed_exception,
                                    "code:" + errorInfo.getErrorCode() + " msg:" + errorInfo.getErrorMsg())));
                        } else {
                            Logger.t(TAG).e("=================== wjLogout onFail, ErrorResult is null");
                            emitter.onError(new Throwable(getContext().getString(R.string.im_Logout_failed_exception,
                                    "ErrorResult is null")));
                        }
                    }
                })
        );
    }

    @Override
    public Single<String> modifyLoginPwd(String phone, String pwd, String newPwd) {
        // Requires a ticket. Without one the request is never sent. The passwords are passed
        // through exactly as received, with no DESAndBase64 encoding in this method.
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        return RxNet.create(Api.class).changeLoginPwd(phone, pwd, newPwd, getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess())
                            return Single.just("修改登录密码成功");
                        else
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                }).compose(new Transformer());
    }

    @Override
    public Single<String> setLoginPwd(String phone, String newPwd) {
        // Same ticket precondition as modifyLoginPwd. The new password is sent as received.
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }

        return RxNet.create(Api.class).setLoginPwd(phone, newPwd, getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess())
                            return Single.just("设置登录密码成功");
                        else
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                }).compose(new Transformer());
    }

    @Override
    public boolean isImLogin() {
        // Reflects only NIM's last reported status. The WJSDK state is read through
        // isWjLoginSuccess instead.
        return statusCode == StatusCode.LOGINED;
    }

    //Im登录-------------------------------------------------------------------------------------------------------------------------------------------------
    public static final int CODE_REQUEST_WJ_TOKEN_ERROR = 199;       //请求失败
    /**
     * Shown for ticket code 199 in every login flow, for example 登陆失败，请稍后再试(199).
     */
    private static final String MSG_WJ_TOKEN_ERROR = "登陆失败，请稍后再试(" + CODE_REQUEST_WJ_TOKEN_ERROR + ")";
    /**
     * Cap on the doubling retry delay, in seconds. The loop stops once the next delay would reach
     * this value.
     */
    private static final int WJLOGIN_RETRY_DELAY_MAX_TIME = 64; //当吾界登录失败时，重新登录的最大延迟时间
    /**
     * Subscription of the running WJSDK login loop. abortWjLogin disposes it and sets it back to
     * null.
     */
    private Disposable wjDisposable;
    /**
     * Last retry delay in seconds. exeWjSdkLoginLoop resets it to 0, and the retry function grows
     * it 2, 4, 8, 16, 32.
     */
    private volatile int retryWjLoginDuration;
    /**
     * Time of the last relogin triggered by a lost connection. The observer waits more than 3000
     * ms between two such relogins.
     */
    private volatile long wjLoginTime = 0;  //上次吾界断网自动登录时间，防止死循环

    private void registerAuthServiceObserver() {
        // 网易IM状态回调
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            // Every NIM status is stored for isImLogin. Codes that will not log in again by
            // themselves clear the session; relogin-worthy codes start a fresh nimLogin.
            @Override
            public void onEvent(StatusCode code) {
                statusCode = code;
                Logger.t(TAG).i("NIMClient OnlineStatus -> " + code);
                // Every such code ends in cleanLogInfo below. Only the kick and forbidden cases
                // show a toast first.
                if (code.wontAutoLogin()) {
                    switch (code) {
                        case KICKOUT:
                        case KICK_BY_OTHER_CLIENT:
                            ToastUtils.show("您的账号已在其他地方登录code=4002");
                            break;
                        case FORBIDDEN:
                            Logger.t(TAG).e("被服务器禁止登录");
                            ToastUtils.show("账号已被封禁");
                            break;
                        case PWD_ERROR:
                            Logger.t(TAG).e("用户名或密码错误");
                            break;
                        default:
                            break;
                    }
                    cleanLogInfo();
                } else {
                    // Relogs only with a logged-in uid, a NIM token, and not for the first event
                    // after construction. The returned Single is subscribed, but its result and
                    // errors are ignored.
                    if (code.shouldReLogin() && currentAccountInfo.getUid() != 0 && !isNimInit && !StringUtil.isEmpty(currentAccountInfo.getNetEaseToken())) {
                        Logger.t(TAG).i("nim shouldReLogin");
                        nimLogin(String.valueOf(currentAccountInfo.getUid()), currentAccountInfo.getNetEaseToken()).subscribe();
                    }
                }
                // Cleared after the first event, so later events can trigger a relogin.
                isNimInit = false;
            }
        }, true);
        // 接收更新吾界IM状态回调
        WJSDK.getService(AuthServiceObserve.class).observeOnlineStatus(code -> {
            // Maps WJSDK status onto wjLoginErrorCode. It stops the retry loop on login, clears
            // the session on a kick, and relogs after a lost connection.
            Logger.t(TAG).i("WJSDK OnlineStatus -> " + code);
            switch (code) {
                case LOGINED:
                    wjLoginErrorCode = WuJieCode.successed;
                    // SDK-side login succeeded, so any local retry loop is stopped to prevent a
                    // second login.
                    abortWjLogin(); //本地手动关闭重登
                    //如果wj重启过了，重启entry数据拉取
                    if (!PushHomeMsgModel.get().isEntryRoomSuccess()) {
                        // Restarts the home push model only when its room entry has not succeeded
                        // yet.
                        PushHomeMsgModel.get().init();
                    }
                    break;
                case UNLOGIN:
                    wjLoginErrorCode = WuJieCode.failed;
                    break;
                case LOGINING:
                    wjLoginErrorCode = WuJieCode.failed;
                    break;
                case KICK_BY_SERVER:
                case KICK_BY_OTHER_CLIENT:
                    ToastUtils.show("您的账号已在其他地方登录code=4003");
                    EventBus.getDefault().post(new KickOutEvent());
                    // cleanLogInfo already sets the code to failed through imLogout; the line
                    // after it repeats that.
                    cleanLogInfo();
                    wjLoginErrorCode = WuJieCode.failed;
                    break;
                case LOSE_CONNECTION:
                    // 断线时手动重登，两次之间至少间隔3秒
                    if (currentAccountInfo.getUid() != 0 && !isWjInit && !StringUtil.isEmpty(currentAccountInfo.getWjhdToken()) && System.currentTimeMillis() - wjLoginTime > 3000) {
                        wjLogin(currentAccountInfo.getWjhdToken());
                        wjLoginTime = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }
            isWjInit = false;
        }, true);
    }

    @Deprecated
    public Single<String> textIMLogin() {
        // Logs the stored account into IM again without any server request.
        return imLogin(currentAccountInfo);
    }

    /**
     * 登录网易IM和吾界IM
     */
    public Single<String> imLogin(AccountInfo accountInfo) {
        // Starts the WJSDK login as a separate loop and does not wait for it. The returned Single
        // follows only the NIM login.
        if (accountInfo == null) {
            return Single.error(new Throwable("没有账户信息"));
        }
        wjLogin(accountInfo.getWjhdToken());
        return nimLogin(String.valueOf(accountInfo.getUid()), accountInfo.getNetEaseToken())
                .flatMap((Function<Integer, SingleSource<String>>) resultCode -> {
                    // nimLogin only ever emits 200. Its failures arrive as errors and fail this
                    // Single instead of reaching the failure text.
                    if (resultCode == 200) {
                        return Single.just(getContext().getString(R.string.im_login_success));
                    } else {
                        return Single.just(getContext().getString(R.string.im_login_failed));
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 终止吾界登录
     */
    private void abortWjLogin() {
        // Safe to call repeatedly. Once disposed, the loop stops retrying and its callbacks no
        // longer reach the subscriber.
        if (wjDisposable != null && !wjDisposable.isDisposed()) {
            wjDisposable.dispose();
            wjDisposable = null;
        }
    }

    /**
     * 返回吾界登录错误码
     */
    public synchronized int getWjLoginErrorCode() {
        // Returns WuJieCode.successed, WuJieCode.failed, or the raw error code from the last
        // failed WJSDK login.
        return wjLoginErrorCode;
    }

    public void setWjLoginErrorCode(int wjLoginErrorCode) {
        this.wjLoginErrorCode = wjLoginErrorCode;
    }

    /**
     * 是否吾界IM登录成功
     */
    public boolean isWjLoginSuccess() {
        return wjLoginErrorCode == WuJieCode.successed;
    }

    /**
     * Starts as failed. It is set from the login callbacks, the status observer and the logout
     * paths, and is read by isWjLoginSuccess and by the loop's first check.
     */
    volatile int wjLoginErrorCode = WuJieCode.failed; //静默失败

    /**
     * wj登录
     */
    private void wjLogin(String wjToken) {
        Logger.t(TAG).i("=================== wjLogin exe");
        // An empty token never starts the loop. Only a toast reports it.
        if (!TextUtils.isEmpty(wjToken)) {
            exeWjSdkLoginLoop(wjToken);
        } else {
            Logger.t(TAG).w("=================== wjLogin fail, wjToken NULL.");
            ToastUtils.show("登录失败，IM Token为空");
        }
    }

    public synchronized Single<Boolean> reWjLoginByEnterRoom() {
        // Stops the background loop and makes one direct login attempt. The caller gets true on
        // success and false on failure.
        abortWjLogin();
        if (currentAccountInfo != null) {
            return WjSdkLogin(currentAccountInfo.getWjhdToken());
        } else {
            Logger.t(TAG).w("=================== reWjLogin fail, currentAccountInfo NULL.");
        }
        return Single.just(false);
    }

    private synchronized void exeWjSdkLoginLoop(String wjToken) {
        // Replaces any earlier loop, so there is never more than one retrying login.
        abortWjLogin();
        // Resetting the delay makes the first failure wait 2 seconds again, even if an earlier
        // loop had grown it.
        retryWjLoginDuration = 0;
        Observable.create((ObservableOnSubscribe<Void>) emitter -> {
            // retryWhen resubscribes to this body, so every retry first checks the shared state.
            // If a status event already marked success, the loop completes without another login.
            if (isWjLoginSuccess()) {
                Logger.t(TAG).i("=================== wjLogin isWjLoginSuccess, don't login.");
                emitter.onComplete();
            } else {
                // Only the masked token is logged, as it is in every crash-report path.
                BuglyLog.e("wujieToken", maskToken(wjToken));
                WJSDK.getService(com.evveza.im.business.auth.AuthService.class).login(wjToken, new CallBack<String, ErrorResult>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.t(TAG).i("=================== wjLogin onSuccess" + s);
                        wjLoginErrorCode = WuJieCode.successed;
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail(ErrorResult errorInfo) {
                        if (errorInfo != null) {
                            final int code = errorInfo.getErrorCode();
                            // Treated as success, following the existing comment, so the loop
                            // completes instead of retrying.
                            if (code == 1001) { // 1001按登录成功处理
                                wjLoginErrorCode = WuJieCode.successed;
                                emitter.onComplete();
                            } else {
                                // The report to Bugly happens only when
                                // WujieLoginException.isUpdate() allows it. The failure is
                                // recorded either way.
                                if (WujieLoginException.isUpdate()) {
                                    BuglyLog.e("WujieException", maskToken(wjToken));
                                    CrashReport.postCatchedException(new WujieLoginException(WujieLoginException.message(code, errorInfo.getErrorMsg(), maskToken(wjToken))));
                                }
                                // Stores the raw SDK code, so getWjLoginErrorCode can report it
                                // while retries continue.
                                wjLoginErrorCode = code;
                                emitter.onError(new Throwable("错误码:" + errorInfo.getErrorCode() + " 错误信息:" + errorInfo.getErrorMsg()));
                            }
                        } else {
                            //未回调错误信息也重传处理
                            wjLoginErrorCode = WuJieCode.failed;
                            // A failure without ErrorResult is retried the same way as a coded
                            // failure.
                            emitter.onError(new Throwable("未知错误"));
                        }
                    }
                });
            }
        }).retryWhen(objectFlowable -> objectFlowable.flatMap(
                (Function<Throwable, ObservableSource<?>>) throwable -> {
                    // 重试间隔从2秒开始逐次翻倍，达到最大值后停止重试
                    int currentDuration = retryWjLoginDuration;
                    // Delay sequence traced through the code: first failure 0 to 2, then 4, 8, 16,
                    // 32. The sixth failure computes 64, which reaches the cap, so after five
                    // timed retries the loop ends with the max error.
                    int newRetryDuration = 2;
                    if (currentDuration != 0) {
                        // Reached only if the stored delay has already hit the cap. The check
                        // below normally ends the loop first.
                        if (currentDuration >= WJLOGIN_RETRY_DELAY_MAX_TIME) {
                            Logger.t(TAG).w("=================== wjLogin onRetry, retryDuration:" + WJLOGIN_RETRY_DELAY_MAX_TIME + "最大重试" + throwable.getMessage());
                            return Observable.error(new Throwable("wjLogin onRetry max"));
                        }
                        newRetryDuration = currentDuration * 2;
                    }
                    retryWjLoginDuration = newRetryDuration;
                    // Gives up once the next delay would reach 64 seconds, instead of waiting that
                    // long.
                    if (newRetryDuration >= WJLOGIN_RETRY_DELAY_MAX_TIME) {
                        return Observable.error(new Throwable("wjLogin onRetry max"));
                    }
                    Logger.t(TAG).w("=================== wjLogin onRetry, retryDuration:" + newRetryDuration + " throwable=" + throwable.getMessage());
                    // Retries after the delay. The timer's emission makes retryWhen resubscribe to
                    // the login body.
                    return Observable.timer(newRetryDuration, TimeUnit.SECONDS);
                })
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so abortWjLogin, the LOGINED status and logout can cancel this loop.
                wjDisposable = d;
            }

            @Override
            public void onNext(Void booleanRes) {

            }

            @Override
            public void onError(Throwable e) {
                String s = e.getMessage();
                // Errors without a message end quietly. The cap error is logged but gets no toast.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                Logger.t(TAG).e("=================== wjLogin fail and retry end, throwable=" + s);
                if (!s.equals("wjLogin onRetry max")) {
                    ToastUtils.show("聊天室IM登录失败，" + s);
                }
            }

            @Override
            public void onComplete() {
                // Runs after a successful login, including the 1001 case and the case where the
                // login was already done.
                PushHomeMsgModel.get().init();
            }
        });
    }

    /**
     * 获取吾界IM登录判断状态
     */
    private Single<Boolean> WjSdkLogin(String wjToken) {
        Logger.t(TAG).d((Object) "********************** WjSdkLogin exe");
        // Makes one login attempt with no retries and records the outcome in wjLoginErrorCode.
        // Code 1001 counts as success.
        return Single.create(emitter -> {
            WJSDK.getService(com.evveza.im.business.auth.AuthService.class).login(wjToken, new CallBack<String, ErrorResult>() {
                @Override
                public void onSuccess(String s) {
                    wjLoginErrorCode = WuJieCode.successed;
                    emitter.onSuccess(true);
                }

                @Override
                public void onFail(ErrorResult errorInfo) {
                    final int wjError = errorInfo.getErrorCode();
                    Logger.t(TAG).e("********************** WjSdkLogin onFailed: " + wjError);
                    // Treated as success, just as in the retry loop.
                    if (wjError == 1001) {
                        // 1001按登录成功处理
                        wjLoginErrorCode = WuJieCode.successed;
                        emitter.onSuccess(true);
                    } else {
                        wjLoginErrorCode = wjError;
                        if (WujieLoginExceptionByEnterRoom.isUpdate()) {
                            BuglyLog.e("WujieLoginExceptionByEnterRoom", maskToken(wjToken));
                            CrashReport.postCatchedException(new WujieLoginExceptionByEnterRoom(WujieLoginExceptionByEnterRoom.message(AuthModel.get().getWjLoginErrorCode(), errorInfo.getErrorMsg(), maskToken(wjToken))));
                        }
                        // The subscriber gets false. A Single accepts only its first terminal
                        // signal, so the onError after it does not reach the subscriber.
                        emitter.onSuccess(false);
                        emitter.onError(new Throwable(getContext().getString(R.string.WJ_im_login_failed_code, wjError)));
                    }
                }
            });
        });
    }

    // 日志和崩溃上报中只保留token的前几位
    private static String maskToken(String token) {
        // Keeps the first four characters and masks the rest. For example, abcdefgh becomes
        // abcd****, and null or tokens of four characters or fewer become ****.
        if (token == null || token.length() <= 4) {
            return "****";
        }
        return token.substring(0, 4) + "****";
    }

    /**
     * 网易IM登录状态
     */
    private Single<Integer> nimLogin(String account, String token) {
        Logger.t(TAG).d((Object) "********************** nimLogin exe");
        // Emits 200 once NIM accepts the credentials and local setup is done. Failures and
        // exceptions both become errors carrying text from string resources.
        return Single.create(emitter -> {
            NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    // A null LoginInfo is passed to onException and handled like any other
                    // exception.
                    if (loginInfo == null) {
                        onException(new Throwable(getContext().getString(R.string.no_account_info)));
                        return;
                    }
                    // UI kit account, data cache and image cache are all set up before the Single
                    // succeeds, so subscribers can use them right away.
                    NimUIKit.setAccount(loginInfo.getAccount());
                    // 构建缓存
                    DataCacheManager.buildDataCacheAsync();
                    // 构建缓存
                    NimUIKit.getImageLoaderKit().buildImageCache();
                    // 初始化消息提醒配置
                    initNotificationConfig();

                    Logger.t(TAG).d((Object) "********************** nimLogin onSuccess: ready to open push");
                    // The result of enabling push is only logged. Success is emitted without
                    // waiting for it.
                    NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            Logger.i("nimLogin onResult, code = [" + code + "], result = [" + result + "], exception = [" + exception + "]");
                        }
                    });
                    emitter.onSuccess(200);
                }

                @Override
                public void onFailed(int code) {
                    Logger.t(TAG).e("********************** nimLogin onFailed: " + code);
                    // The NIM failure code is placed into the im_login_failed_code string.
                    emitter.onError(new Throwable(getContext().getString(R.string.im_login_failed_code, code)));
                }

                @Override
                public void onException(Throwable throwable) {
                    Logger.t(TAG).e("********************** nimLogin onException: " + throwable.toString());
                    emitter.onError(new Throwable(getContext().getString(R.string.im_login_failed_exception, throwable.toString())));
                }
            });
        });
    }

    final void initNotificationConfig() {
        // Turns on NIM message notifications right after each successful login.
        NIMClient.toggleNotification(true);
    }

    public Single<String> sendLoginCode(String phone, String deviceInfo) {
        // Emits the data field of a successful result. A failed result becomes a RuntimeException
        // with the server message.
        return RxNet.create(Api.class)
                .sendCode(phone, deviceInfo)
                .subscribeOn(Schedulers.io())
                .map(new Function<ServiceResult<String>, String>() {
                    @Override
                    public String apply(ServiceResult<String> serviceResult) throws Exception {
                        if (!serviceResult.isSuccess()) {
                            throw new RuntimeException(serviceResult.getMessage());
                        }
                        return serviceResult.getData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<String> checkLoginCode(String phone, String code) {
        // Emits the server message on success, or an empty string when it is null. A failed result
        // throws with the server message.
        return RxNet.create(Api.class)
                .check(phone, code)
                .map(new Function<ServiceResult<Object>, String>() {
                    @Override
                    public String apply(ServiceResult<Object> response) throws Exception {
                        if (!response.isSuccess()) {
                            throw new RuntimeException(response.getMessage());
                        }
                        String temp = response.getMessage();
                        return temp == null ? "" : temp;
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * Retrofit endpoints used above. RxNet.create builds each proxy on every call, and each method
     * returns a Single that sends its request when subscribed.
     */
    private interface Api {

        /**
         * 登录
         *
         * @param phone
         * @param version
         * @param clientId
         * @param username
         * @param password
         * @param grantType
         * @param clientSecret
         */
        @GET("/oauth/token")
        Single<LoginResult> login(@Query(value = "phone") String phone,
                             @Query(value = "version") String version,
                             @Query(value = "client_id") String clientId,
                             @Query(value = "username") String username,
                             @Query(value = "password") String password,
                             @Query(value = "grant_type") String grantType,
                             @Query(value = "client_secret") String clientSecret,
                             @Query(value = "code") String code,
                             @Query(value = "yiDunToken") String yiDunToken,
                             @Query(value = "shuMeiDeviceId") String shuMeiDeviceId);

        /**
         * 老会员登录
         *
         * @param phone
         * @param version
         * @param clientId
         * @param username
         * @param password
         * @param grantType
         * @param clientSecret
         */
        @GET("/oauth/token")
        Single<LoginResult> loginForOldMember(@Query(value = "phone") String phone,
                                         @Query(value = "version") String version,
                                         @Query(value = "client_id") String clientId,
                                         @Query(value = "username") String username,
                                         @Query(value = "password") String password,
                                         @Query(value = "grant_type") String grantType,
                                         @Query(value = "client_secret") String clientSecret,
                                         @Query(value = "operateType") int type,
                                         @Query(value = "qqOpenid") String qqOpenid);

        /**
         * 一键登录
         */
        @POST("/acc/oneKey/login")
        Single<LoginResult> oneKeyLogin(@QueryMap Map<String,String> params);

        /**
         * 第三方登录
         *
         * @param openid
         * @param type
         */
        @POST("/acc/third/login")
        Single<LoginResult> thirdLogin(@Query(value = "openid") String openid,
                                  @Query(value = "unionid") String unionid,
                                  @Query(value = "type") String type,
                                  @Query(value = "linkedmeChannel") String channel,
                                  @Query(value = "yiDunToken") String yiDunToken,
                                  @Query(value = "shuMeiDeviceId") String shuMeiDeviceId);

        /**
         * 判断qq账号是否是老会员
         *
         * @param openid
         */
        @POST("/acc/third/isExistsQqAccount")
        Single<ServiceResult<String>> isExistsQqAccount(@Query(value = "qqOpenid") String openid);

        /**
         * 注册
         *
         * @param account
         * @param password
         */
        @POST("/acc/register")
        Single<RegisterResult> register(@Query(value = "phone") String account,
                                   @Query(value = "smsCode") String smsCode,
                                   @Query(value = "verifyCode") String verifyCode,
                                   @Query(value = "password") String password,
                                   @Query(value = "linkedmeChannel") String channel,
                                   @Query(value = "token") String token,
                                   @Query(value = "shuMeiDeviceId") String shuMeiDeviceId);


        /**
         * 验证码专用登录
         *
         * @param phone
         * @param version
         * @param clientId
         * @param username
         * @param grantType
         * @param clientSecret
         * @param smsCode
         */
        @POST("acc/smsCode/login")
        Single<LoginResult> smsCodeLogin(@Query(value = "phone") String phone,
                                    @Query(value = "version") String version,
                                    @Query(value = "client_id") String clientId,
                                    @Query(value = "username") String username,
                                    @Query(value = "grant_type") String grantType,
                                    @Query(value = "client_secret") String clientSecret,
                                    @Query(value = "smsCode") String smsCode,
                                    @Query(value = "yiDunToken") String yiDunToken,
                                    @Query(value = "shuMeiDeviceId") String shuMeiDeviceId);

        /**
         * 请求ticket
         *
         * @param issue_type
         * @param token
         */
        @GET("/oauth/ticket")
        Single<TicketResult> requestTicket(@Query(value = "issue_type") String issue_type,
                                      @Query(value = "access_token") String token);

        /**
         * 后台注销用户
         *
         * @param token
         */
        @FormUrlEncoded
        @POST("/acc/logout")
        Single<ServiceResult<String>> logout(@Field(value = "access_token") String token);

        /**
         * 请求短信验证码
         *
         * @param phoneNo
         */
        @POST("/acc/verification/code")
        Single<ServiceResult> requestSMSCode(@Query(value = "phone") String phoneNo,
                                        @Query(value = "type") String type);

        /**
         * 重置密码
         *
         * @param phoneNo
         * @param sms_code
         * @param newPsw
         */
        @POST("/acc/pwd/reset")
        Single<ServiceResult> requestResetPsw(@Query(value = "phone") String phoneNo,
                                         @Query(value = "smsCode") String sms_code,
                                         @Query(value = "newPwd") String newPsw);


        /**
         * Success means the user has a bound phone. isBindPhone passes the uid as a string.
         */
        @GET("/user/isBindPhone")
        Single<ServiceResult> isBindPhone(@Query(value = "uid") String uid);


        /**
         * Binds a phone using the SMS code and the current ticket.
         */
        @POST("/withDraw/phone")
        Single<ServiceResult> bindPhone(@Query(value = "phone") String account,
                                   @Query(value = "code") String smsCode,
                                   @Query(value = "ticket") String ticket);

        /**
         * 获取用户手机验证码
         */
        @POST("/withDraw/phoneCode")
        Single<ServiceResult> getSMSCode(@Query(value = "params") String phomeNum,
                                    @Query(value = "sign") String sign);


        //修改登录密码
        @FormUrlEncoded
        @POST("acc/pwd/modify")
        Single<ServiceResult<String>> changeLoginPwd(@Query(value = "phone") String phone,
                                                @Field(value = "pwd") String pwd,
                                                @Field(value = "newPwd") String newPwd,
                                                @Query(value = "ticket") String ticket);

        /**
         * Form-encoded request signed over phone, nonce and timestamp. It returns the raw body
         * instead of a ServiceResult.
         */
        @FormUrlEncoded
        @POST("/acc/captcha/image")
        Single<ResponseBody> getVerificationCode(@Field(value = "phone") String phone,
                                  @Field(value = "timestamp") long timestamp,
                                  @Field(value = "nonce") String nonce,
                                  @Field(value = "sign") String sign);

        //设置登录密码
        @FormUrlEncoded
        @POST("acc/pwd/set")
        Single<ServiceResult<String>> setLoginPwd(@Query(value = "phone") String phone,
                                             @Field(value = "newPwd") String newPwd,
                                             @Query(value = "ticket") String ticket);

        /**
         * 验证码登录-发送验证码
         */
        @POST("sms/login/code")
        Single<ServiceResult<String>> sendCode(@Query(value = "phone") String phone, @Query(value = "deviceInfo") String deviceInfo);

        /**
         * 验证码登录-验证
         */
        @POST("sms/login/verify")
        Single<ServiceResult<Object>> check(@Query(value = "phone") String phone, @Query(value = "code") String code);
    }
}
