package com.dratavan.xchat_android_core.statistic;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.a.b;
import com.aliyun.sls.android.sdk.a_2;
import com.aliyun.sls.android.sdk.b.a;
import com.aliyun.sls.android.sdk.b_2;
import com.aliyun.sls.android.sdk.core.a.e;
import com.aliyun.sls.android.sdk.d.d;
import com.aliyun.sls.android.sdk.d_2;
import com.orhanobut.logger.i;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_library.utils.VersionUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.DeviceUtils;
import com.dratavan.xchat_android_library.utils.PhoneModelUtils;

import io.reactivex.ab;
import io.reactivex.y;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.b.f;

/**
 * Description: 上传日志到日志服务器的业务逻辑封装
 */
class LogModel {

    /**
     * Endpoint, project and log store together address where asyncUploadAliyunLog sends a log
     * group.
     */
    private final String endpoint = "https://cn-shenzhen.log.aliyuncs.com";// 日志所属路域的路域名
    private final String project = "example-project";// 阿里云日志项目名
    private final String logStore = "example-project-logstore";// 阿里云日志项目存储名

    private AliyunLogToken mAliyunLogToken;
    private static final String SERVICE_ERROR = "服务器异常";

    /**
     * Filled in asynchronously by IPHandler. Until then, uploads send "no ip".
     */
    private String sourceIP;

    /**
     * Starts the public IP lookup. The result arrives through IPHandler, which holds this model
     * only weakly.
     */
    LogModel() {
        IPHandler mIPHandler = new IPHandler(LogModel.this);
        d.a().a("https://api.ipify.org?format=text", mIPHandler);
    }

    /**
     * The wrapper must contain KEY_TOPIC, or get(...).toString() throws NullPointerException. The
     * caller's wrapper is changed in place.
     */
    private void asyncUploadAliyunLog(AliyunLogToken token, final LogWrapper logWrapper) {
        mAliyunLogToken = token;
        final String accessKeyId = token.getAccessKeyId();
        final String accessKeySecret = token.getAccessKeySecret();
        String securityToken = token.getSecurityToken();
        e credentialProvider = new e(accessKeyId, accessKeySecret,
                securityToken);
        a_2 conf = new a_2();
        conf.c(15 * 1000);
        conf.b(15 * 1000);
        conf.a(5);
        conf.d(2);
        b_2 client = new b_2(endpoint, credentialProvider, conf);
        //将要发送的日志封装到日志组，参数为日志主题和来源IP
        final b logItem = new b(logWrapper.GetContent().get(LogProtocol.CommonKey.KEY_TOPIC.getName()).toString(), TextUtils.isEmpty(sourceIP) ? "no ip" : sourceIP);
        // The topic is removed after it is read so that it goes only into the log group header,
        // not into the content fields.
        logWrapper.GetContent().remove(LogProtocol.CommonKey.KEY_TOPIC.getName());
        //放入日志内容，日志内容为键值对格式
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_APP_VERSION.getName(), VersionUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()));
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_OS.getName(), "android");
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_OS_VERSION.getName(), Build.VERSION.RELEASE);
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_DEVICE_ID.getName(), DeviceUtils.getUniqueId(BasicConfig.INSTANCE.getAppContext()));
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_PHONE_MODEL.getName(), PhoneModelUtils.getPhoneModel());
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_IP.getName(),TextUtils.isEmpty(sourceIP)?"no ip":sourceIP);
        logItem.a(logWrapper);
        // A LogException thrown while sending is only printed and is not passed to the callback.
        try {
            client.a(new a(project, logStore, logItem), new com.aliyun.sls.android.sdk.core.b.a<a, com.aliyun.sls.android.sdk.c.a>() {
                @Override
                public void onSuccess(a request, com.aliyun.sls.android.sdk.c.a result) {
                    // Only status 200 is logged as success. Any other status reaching onSuccess is
                    // ignored.
                    if (result.a() == 200) {
                        i.c("发送阿里云日志成功:"+result);
                    }
                }

                @Override
                public void onFailure(a request, LogException exception) {
                    i.c("发送阿里云日志失败:"+exception);
                    exception.printStackTrace();
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits true after a synchronous send to logStore, or an error carrying the exception. The
     * topic is fixed here, and the common device fields are not added.
     */
    private y<Boolean> uploadAliyunLog(AliyunLogToken token, LogWrapper logWrapper, String ip) {
        return y.a((ab<Boolean>) emitter -> {
            final String accessKeyId = token.getAccessKeyId();
            final String accessKeySecret = token.getAccessKeySecret();
            String securityToken = token.getSecurityToken();
            e credentialProvider = new e(accessKeyId, accessKeySecret,
                    securityToken);
            a_2 conf = new a_2();
            conf.c(15 * 1000);
            conf.b(15 * 1000);
            conf.a(5);
            conf.d(2);
            d_2.a();
            b_2 client = new b_2(endpoint, accessKeyId, accessKeySecret, project);
            //将要发送的日志封装到日志组，参数为日志主题和来源IP
            final b logItem = new b("enban_log", TextUtils.isEmpty(ip) ? "no ip" : ip);
            //放入日志内容，日志内容为键值对格式
            logItem.a(logWrapper);
            try {
                client.a(logItem, logStore);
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
        // Null or empty wrappers are not written. The JSON is built on the calling thread before
        // the async write.
        if (logWrapper != null && logWrapper.GetContent().size() >= 1) {
            logToLocalFile(JSON.toJSONString(logWrapper));
        }
    }

    /**
     * 写日志
     */
    void logToLocalFile(String logContent) {
        // Fire-and-forget on the io scheduler. Write failures are only printed.
        y.a((ab<Object>) e -> {
                    try {
                        LogFile.writeLog(logContent);
                        i.a("写入日志成功:" + logContent);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                })
                .b(io.reactivex.e.a.b())
                .c();
    }

    /**
     * 按最后修改时间排序
     */
    void sortLogFileByLastModified(){
        y.a((ab<Object>) e -> {
                    LogFile.sortLogFileByLastModified();
                })
                .b(io.reactivex.e.a.b())
                .c();
    }

    /**
     * 压缩zip文件
     */
    y<String> zipLogFiles() {
        // Runs on the io scheduler. The emitted path may be empty, so callers filter it.
        return y.a((ab<String>) e -> {
            e.onSuccess(LogFile.zipLogFiles());
        }).b(io.reactivex.e.a.b());
    }

    /**
     * 删除日志文件
     */
    y<Boolean> deleteLogFiles() {
        // Emits whether one surplus log file was deleted.
        return y.a((ab<Boolean>) e -> {
            e.onSuccess(LogFile.deleteLogFiles());
        }).b(io.reactivex.e.a.b());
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
            // Only messages with this what value carry the IP string in obj. All others are
            // ignored.
            if (msg.what == 1530101) {
                // If the model has already been collected, the IP is dropped.
                LogModel model = mWeakReference.get();
                if (model != null) {
                    model.sourceIP = (String)msg.obj;
                }
            }

        }
    }

    interface Api {

        /**
         * Path of the upload token request, relative to the Retrofit base URL.
         */
        @f(a = "aliyun/log/gettoken")
        y<ServiceResult<AliyunLogToken>> getAliyunToken();
    }

}
