/*
 * Sends log records to the Aliyun log service and runs local log-file work from LogFile on
 * RxJava's io scheduler. Constructing it starts an asynchronous public-IP lookup whose result
 * IPHandler stores in sourceIP; uploads made before it arrives label their source "no ip". Local
 * writes are fire-and-forget, while zipLogFiles and deleteLogFiles return Singles that callers
 * must subscribe to. The Api interface describes the request that fetches the temporary
 * credentials an upload needs.
 */
package com.dratavan.xchat_android_core.statistic;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.aliyun.sls.android.sdk.utils.IPService;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_library.utils.VersionUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.DeviceUtils;
import com.dratavan.xchat_android_library.utils.PhoneModelUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.http.GET;

/**
 * Description: 上传日志到日志服务器的业务逻辑封装
 */
class LogModel {

    /**
     * Region endpoint, project and store that the upload methods below target.
     */
    private final String endpoint = "https://cn-shenzhen.log.aliyuncs.com";// 日志所属路域的路域名
    private final String project = "example-project";// 阿里云日志项目名
    private final String logStore = "example-project-logstore";// 阿里云日志项目存储名

    /**
     * Set by asyncUploadAliyunLog to the last token it used.
     */
    private AliyunLogToken mAliyunLogToken;
    private static final String SERVICE_ERROR = "服务器异常";

    /**
     * Filled in by IPHandler once the IP lookup answers; null until then.
     */
    private String sourceIP;

    LogModel() {
        // The handler holds this model only weakly, so a pending lookup does not keep it alive.
        IPHandler mIPHandler = new IPHandler(LogModel.this);
        IPService.getInstance().asyncGetIp("https://api.ipify.org?format=text", mIPHandler);
    }

    private void asyncUploadAliyunLog(AliyunLogToken token, final LogWrapper logWrapper) {
        mAliyunLogToken = token;
        final String accessKeyId = token.getAccessKeyId();
        final String accessKeySecret = token.getAccessKeySecret();
        String securityToken = token.getSecurityToken();
        // Builds a client from the token's temporary key pair and security token, with 15-second
        // connect and socket timeouts, up to 5 concurrent requests and 2 retries on error.
        StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(accessKeyId, accessKeySecret,
                securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        LOGClient client = new LOGClient(endpoint, credentialProvider, conf);
        //将要发送的日志封装到日志组，参数为日志主题和来源IP
        final LogGroup logItem = new LogGroup(logWrapper.GetContent().get(LogProtocol.CommonKey.KEY_TOPIC.getName()).toString(), TextUtils.isEmpty(sourceIP) ? "no ip" : sourceIP);
        logWrapper.GetContent().remove(LogProtocol.CommonKey.KEY_TOPIC.getName());
        //放入日志内容，日志内容为键值对格式
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_APP_VERSION.getName(), VersionUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()));
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_OS.getName(), "android");
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_OS_VERSION.getName(), Build.VERSION.RELEASE);
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_DEVICE_ID.getName(), DeviceUtils.getUniqueId(BasicConfig.INSTANCE.getAppContext()));
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_PHONE_MODEL.getName(), PhoneModelUtils.getPhoneModel());
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_IP.getName(),TextUtils.isEmpty(sourceIP)?"no ip":sourceIP);
        logItem.PutLog(logWrapper);
        try {
            // The post is asynchronous; success is logged only for status 200, failures are logged
            // and printed, and nothing is reported back to the caller.
            client.asyncPostLog(new PostLogRequest(project, logStore, logItem), new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    if (result.getStatusCode() == 200) {
                        Logger.i("发送阿里云日志成功:"+result);
                    }
                }

                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                    Logger.i("发送阿里云日志失败:"+exception);
                    exception.printStackTrace();
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    private Single<Boolean> uploadAliyunLog(AliyunLogToken token, LogWrapper logWrapper, String ip) {
        // The work runs when the Single is subscribed; PostLog blocks, so the caller picks the
        // scheduler. It emits true once the post returns and passes any exception to onError.
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            final String accessKeyId = token.getAccessKeyId();
            final String accessKeySecret = token.getAccessKeySecret();
            String securityToken = token.getSecurityToken();
            StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(accessKeyId, accessKeySecret,
                    securityToken);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            SLSLog.enableLog();
            LOGClient client = new LOGClient(endpoint, accessKeyId, accessKeySecret, project);
            //将要发送的日志封装到日志组，参数为日志主题和来源IP
            final LogGroup logItem = new LogGroup("enban_log", TextUtils.isEmpty(ip) ? "no ip" : ip);
            //放入日志内容，日志内容为键值对格式
            logItem.PutLog(logWrapper);
            try {
                client.PostLog(logItem, logStore);
                emitter.onSuccess(true);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * 写日志
     */
    void logToLocalFile(LogWrapper logWrapper) {
        // Skips null records and records with no fields, then serialises the record to JSON with
        // fastjson before writing.
        if (logWrapper != null && logWrapper.GetContent().size() >= 1) {
            logToLocalFile(JSON.toJSONString(logWrapper));
        }
    }

    /**
     * 写日志
     */
    void logToLocalFile(String logContent) {
        // Runs the append on the io scheduler and emits nothing; an IOException is only printed,
        // so callers cannot tell whether the write happened.
        Single.create((SingleOnSubscribe<Object>) e -> {
                    try {
                        LogFile.writeLog(logContent);
                        Logger.d("写入日志成功:" + logContent);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 按最后修改时间排序
     */
    void sortLogFileByLastModified(){
        Single.create((SingleOnSubscribe<Object>) e -> {
                    LogFile.sortLogFileByLastModified();
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 压缩zip文件
     */
    Single<String> zipLogFiles() {
        // Emits the archive path from LogFile.zipLogFiles once subscribed, on the io scheduler.
        return Single.create((SingleOnSubscribe<String>) e -> {
            e.onSuccess(LogFile.zipLogFiles());
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 删除日志文件
     */
    Single<Boolean> deleteLogFiles() {
        // Emits true only when a file beyond the newest seven was actually deleted, false
        // otherwise.
        return Single.create((SingleOnSubscribe<Boolean>) e -> {
            e.onSuccess(LogFile.deleteLogFiles());
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 上传阿里云日志（当前未启用）
     */
    void sendAliyunLog(LogWrapper logWrapper) {

    }

    private static class IPHandler extends Handler {
        private WeakReference<LogModel> mWeakReference;

        private IPHandler(LogModel model) {
            mWeakReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with this what code are taken as the IP result; their obj is stored as
            // sourceIP if the model still exists.
            if (msg.what == 1530101) {
                LogModel model = mWeakReference.get();
                if (model != null) {
                    model.sourceIP = (String)msg.obj;
                }
            }

        }
    }

    interface Api {

        /**
         * Retrofit request whose result wraps the token type used by the upload methods.
         */
        @GET("aliyun/log/gettoken")
        Single<ServiceResult<AliyunLogToken>> getAliyunToken();
    }

}
