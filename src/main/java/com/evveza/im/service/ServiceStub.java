/*
 * Serves the service-process side of WJService and receives the Mars AppLogic, SdtLogic and
 * StnLogic callbacks, linking client requests to the Mars network stack. A client registers a
 * TaskWrapper through startTask. Mars then calls req2Buf for the request bytes, buf2Resp with the
 * response bytes, and onTaskEnd to finish the task. All three look up the wrapper by task ID in
 * one static map. Login runs in two stages: setLoginCallback stores the login token,
 * getLongLinkIdentifyCheckBuffer sends an auth request encrypted under a fresh random session key,
 * and onLongLinkIdentifyResp decrypts the reply and keeps the mask key and auth token used for
 * pushes. reconnect chooses a full Mars restart or a task redo depending on whether those keys are
 * still held.
 */
package com.evveza.im.service;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.mars.BaseEvent;
import com.tencent.mars.Mars;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.sdt.SdtLogic;
import com.tencent.mars.stn.StnLogic;
import com.tencent.mars.xlog.Log;
import com.evveza.im.PushMessageFilter;
import com.evveza.im.net.AuthCall;
import com.evveza.im.net.TaskWrapper;
import com.evveza.im.process.DeviceId;
import com.evveza.im.process.Xxtea;
import com.evveza.im.statistic.StatisticType;
import com.evveza.im.statistic.StatisticalData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import wjhd.baseservice.proto.BaseService;
import wjhd.baseservice.proto.ErrorCodeOuterClass;

/**
 * 功能描述：客户端主逻辑Service接口实现
 */
public class ServiceStub extends WJService.Stub
        implements AppLogic.ICallBack, SdtLogic.ICallBack, StnLogic.ICallBack
{

    private static final String TAG = "ServiceStub";

    private final IServiceProfile profile;
    /**
     * Push filters in insertion order; onPush offers each message to them in turn and stops at the
     * first one that returns true.
     */
    private ConcurrentLinkedQueue<PushMessageFilter> pushListeners = new ConcurrentLinkedQueue();
    //请求id和对应的任务匹配对象
    private static Map<Integer, TaskWrapper> taskWrappers = new ConcurrentHashMap();
    //应用ID
    private volatile String appId = null;
    private Context context;

    //和加密通信相关的认证回调
    private volatile AuthCall loginCallback = null;
    //授权认证的第一阶段用于连接时获取最新会话秘钥的认证Token，明文
    private volatile String loginAuthToken = null;
    //授权认证的第一阶段内部用于加密的会话秘钥
    private volatile String sessionKey = null;
    //授权认证的第二阶段生成的用于加密数据的Mask值
    private volatile String maskKey = null;
    //授权认证的第二阶段获取到的用于请求验证的认证Token
    private volatile String authToken = null;

    /**
     * Built after a successful auth response and set to null on logout; Mars reads it through
     * getAccountInfo.
     */
    private AppLogic.AccountInfo accountInfo;
    /**
     * Null until setStatisticReporter is called; the report callbacks check for null before use.
     */
    private StatisticalData statisticReporter;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this object; Mars lifecycle and foreground calls run there.
     */
    private Handler handler = new Handler();

    public ServiceStub(Context context, IServiceProfile profile)
    {

        this.context = context;
        this.profile = profile;
    }

    @Override
    public void setAppId(String appId)
    {

        this.appId = appId;
    }

    @Override
    public void removePushListener(PushMessageFilter l) throws RemoteException
    {
        pushListeners.remove(l);
    }

    /**
     * 根据TaskID查找对应的任务，并交由该任务解析返回的数据
     */
    @Override
    public int buf2Resp(int taskID, Object userContext, byte[] retBuf, int[] retCheckRet, int status)
    {

        // When no wrapper is found, the task is reported as ended so that Mars stops waiting on
        // it.
        TaskWrapper wrapper = taskWrappers.get(taskID);
        if (wrapper == null)
        {
            Log.e(TAG, "buf2Resp: wrapper not found for stn task, taskID=%d", taskID);
            return StnLogic.RESP_FAIL_HANDLE_TASK_END;
        }
        try
        {
            return wrapper.submitTask(taskID, (Bundle) userContext, retBuf, retCheckRet, status);
        } catch (RemoteException ex)
        {
            // The client process holding the wrapper has died, so the entry is dropped and later
            // callbacks for this ID find nothing.
            Log.e(TAG, "remote wrapper disconnected, clean this context, taskID=%d", taskID);
            taskWrappers.remove(taskID);
        }
        return StnLogic.RESP_FAIL_HANDLE_TASK_END;
    }

    @Override
    public AppLogic.AccountInfo getAccountInfo()
    {

        return accountInfo;
    }

    @Override
    public String getAppFilePath()
    {

        // Returns null without a context or on any exception, and otherwise returns the app's
        // private files directory.
        if (null == context)
        {
            return null;
        }
        try
        {
            File file = context.getFilesDir();
            if (!file.exists())
            {
                file.createNewFile();
            }
            return file.toString();
        } catch (Exception e)
        {
            Log.e(TAG, "", e);
            return null;
        }
    }

    @Override
    public String getAuthToken()
    {

        return authToken;
    }

    @Override
    public int getClientVersion()
    {

        return profile.productID();
    }

    @Override
    public AppLogic.DeviceInfo getDeviceType()
    {

        // For example, SDK level 30 gives the system string "android-30".
        String model = android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL;
        String system = "android-" + android.os.Build.VERSION.SDK_INT;
        return new AppLogic.DeviceInfo(model, system);
    }

    public int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID)
    {

        // Both the app ID and the stage-one login token are required. Without either, nothing is
        // written to the buffer and only the check result is returned.
        if (appId == null)
        {
            Log.e(TAG, "no AppId");
            return StnLogic.ECHECK_NOW;
        } else if (loginAuthToken == null)
        {
            Log.e(TAG, "no authToken");
            return StnLogic.ECHECK_NOW;
        }
        BaseService.AuthReq authReq = BaseService.AuthReq.newBuilder()
                .setAppId(appId)//应用ID
                .setAuthToken(loginAuthToken)//登录认证的Token
                .setDeviceId(new DeviceId(context).getDeviceUuid().toString())//设备ID
                .setType(BaseService.ClientType.CLIENT_TYPE_ANDROID)//终端用户类型
                .putCheckField("IdentifyId", context.getPackageName())
                .putExt("phone_model", android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL)
                .putExt("OS", "android-" + android.os.Build.VERSION.SDK_INT)
                .build();
        // The logged copy has the login token cleared, so the plaintext token never reaches the
        // log.
        Log.i(TAG, "AuthReq:\n" + authReq.toBuilder().clearAuthToken().build().toString());
        long key = Math.abs(new SecureRandom().nextLong());
        // Kept as a decimal string, because onLongLinkIdentifyResp decrypts the server reply with
        // it; this method must therefore run before that one on each connection.
        sessionKey = String.valueOf(key);
        //生成随机Long值作为会话秘钥，再转为字节数组
        ByteBuffer bbLongKey = ByteBuffer.allocate(Long.SIZE / Byte.SIZE).putLong(key).order(ByteOrder.BIG_ENDIAN);
        byte[] byteKey = bbLongKey.array();
        //按位取反得到用于加密的掩码字节数组
        byte[] maskBytes = Arrays.copyOf(byteKey, byteKey.length);
        // Inverts every bit of the eight key bytes to form the mask.
        for (int i = 0; i < maskBytes.length; i++)
        {
            maskBytes[i] = (byte) ~maskBytes[i];
        }
        //最终获得无符号的掩码数值
        BigInteger bigInteger = new BigInteger(maskBytes);
        // BigInteger reads the bytes as signed, so a set top bit is corrected by adding 2^64. For
        // example, key 1 gives mask bytes FF..FE, read as -2, which becomes 18446744073709551614.
        if (bigInteger.longValue() < 0L)
        {
            bigInteger = bigInteger.add(BigInteger.ONE.shiftLeft(Long.SIZE));
        }
        // The decimal digits of that unsigned mask, as bytes, form the Xxtea key for the request.
        ByteBuffer bigKey = ByteBuffer.allocate(bigInteger.toString().getBytes().length);
        //对明文内容进行加密
        byte[] enBuffer = Xxtea.encrypt(authReq.toByteArray(),
                bigKey.put(bigInteger.toString().getBytes()).order(ByteOrder.BIG_ENDIAN).array());
        //会话秘钥的字节按照大端字节序拼接在密文数据首部
        byte[] finalBuffer = Arrays.copyOf(byteKey, byteKey.length + enBuffer.length);
        System.arraycopy(enBuffer, 0, finalBuffer, byteKey.length, enBuffer.length);
        try
        {
            identifyReqBuf.write(finalBuffer);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Tells Mars which command ID the auth response will carry.
        reqRespCmdID[0] = getAuthCmdID();
        return StnLogic.ECHECK_NOW;
    }

    @Override
    public int getAuthCmdID()
    {

        return 800;
    }

    @Override
    public String getMaskKey()
    {

        return maskKey;
    }

    @Override
    public boolean makesureAuthed()
    {

        // Counts as authed only when both stage-two values from onLongLinkIdentifyResp are
        // present.
        if (maskKey == null || authToken == null)
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hash)
    {

        try
        {
            // Uses the session key generated for the matching identify request.
            byte[] bytes = Xxtea.decrypt(buffer, sessionKey);
            BaseService.AuthResp authResp = BaseService.AuthResp.newBuilder()
                    .mergeFrom(bytes)
                    .build();
            Log.i(TAG, "AuthResp:\n" + authResp.toBuilder().clearMaskKey().clearAuthToken().build().toString());
            // On a server error code, the code and message go to the login callback once and the
            // callback is cleared; the stored keys stay unchanged.
            if (authResp.getRet().getErrorCode() != ErrorCodeOuterClass.ErrorCode.SUCCESS)
            {
                if (loginCallback != null)
                {
                    loginCallback.setAuthInfo(authResp.getRet().getErrorCode().getNumber(),
                            authResp.getRet().getErrorMsg());
                    loginCallback = null;
                }
                return false;
            }
            maskKey = authResp.getMaskKey();
            authToken = authResp.getAuthToken();
            accountInfo = new AppLogic.AccountInfo(1L, maskKey);
            // The callback receives 0 for success and is then cleared, so it fires at most once
            // per login attempt.
            if (loginCallback != null)
            {
                loginCallback.setAuthInfo(0, authResp.getRet().getErrorMsg());
                loginCallback = null;
            }

            statisticReporter.report(StatisticType.connectStatus.getValue(), String.format(Locale.CHINA, "%d,%d",
                    6, 6).getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (InvalidProtocolBufferException e)
        {
            e.printStackTrace();
            if (loginCallback != null)
            {
                try
                {
                    loginCallback.setAuthInfo(-1, e.getMessage());
                } catch (RemoteException ex)
                {
                    ex.printStackTrace();
                }
                loginCallback = null;
            }
        } catch (RemoteException e)
        {
            e.printStackTrace();
            if (loginCallback != null)
            {
                try
                {
                    loginCallback.setAuthInfo(-1, e.getMessage());
                } catch (RemoteException ex)
                {
                    ex.printStackTrace();
                }
                loginCallback = null;
            }
        }
        return false;
    }

    @Override
    public void onPush(int cmdId, byte[] data)
    {

        for (PushMessageFilter l : pushListeners)
        {
            try
            {
                // Each listener decrypts the payload with the current mask key; an exception in
                // one listener is logged and the next listener is tried.
                if (l.filter(cmdId, Xxtea.decrypt(data, maskKey)))
                {
                    break;
                }
            } catch (Exception e)
            {
                Log.e(TAG, "onPush Exception:%s ! cmdid=%d", e.getMessage(), cmdId);
            }
        }
    }

    @Override
    public String[] onNewDns(String host)
    {

        return null;
    }

    @Override
    public void requestDoSync()
    {

    }

    @Override
    public int onTaskEnd(int taskId, Object userContext, int err_type, int err_code)
    {

        // Removing rather than reading ensures each task ID ends only once; an unknown ID returns
        // 0.
        TaskWrapper wrapper = taskWrappers.remove(taskId);
        if (wrapper == null)
        {
            Log.w(TAG, "stn task onTaskEnd callback may fail, null wrapper, taskID=%d", taskId);
            return 0;
        }
        try
        {
            wrapper.runTask(taskId, (Bundle) userContext, err_type, err_code);
        } catch (RemoteException ex)
        {
            ex.printStackTrace();
        }
        return StnLogic.TASK_END_SUCCESS;
    }

    @Override
    public void reportConnectInfo(int status, int longlinkstatus)
    {

        if (statisticReporter != null)
        {
            try
            {
                // For the listed long-link states, the keys are dropped so that makesureAuthed
                // returns false and reconnect takes the full restart path. This happens only when
                // a reporter is set, because the switch sits inside the null check.
                switch (longlinkstatus)
                {
                    case 2:
                    case 3:
                    case 1:
                    case 0:
                    case -1:
                    case 5:
                        maskKey = null;
                        authToken = null;
                        break;
                }
                // Payload is "status,longlinkstatus"; for example, status 1 with link state 2
                // gives "1,2".
                statisticReporter.report(StatisticType.connectStatus.getValue(), String.format(Locale.CHINA, "%d,%d", status, longlinkstatus)
                        .getBytes(Charset.forName("UTF-8")));
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reportSignalDetectResults(String s)
    {

        StatisticalData reporter = statisticReporter;
        if (reporter != null)
        {
            try
            {
                reporter.report(StatisticType.signal.getValue(), s.getBytes(Charset.forName("UTF-8")));
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reportTaskProfile(String s)
    {

        StatisticalData reporter = statisticReporter;
        if (reporter != null)
        {
            try
            {
                reporter.report(StatisticType.netTask.getValue(), s.getBytes(Charset.forName("UTF-8")));
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean req2Buf(int taskId, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect)
    {

        TaskWrapper twrapper = taskWrappers.get(taskId);
        if (twrapper == null)
        {
            Log.e(TAG, "invalid req2Buf for task, taskID=%d", taskId);
            return false;
        }
        try
        {
            // A null result means the wrapper produced no request, and Mars is told the encoding
            // failed.
            byte[] content = twrapper.fetchResult(taskId, (Bundle) userContext, errCode, channelSelect);
            if (null == content)
            {
                return false;
            }
            reqBuffer.write(content);
            return true;
        } catch (IOException | RemoteException e)
        {
            e.printStackTrace();
        }
        // Reached only after an I/O or remote exception.
        Log.e(TAG, "task wrapper req2buf failed for short, check your encode process");
        return false;
    }

    @Override
    public String[] requestNetCheckShortLinkHosts()
    {

        return new String[0];
    }

    @Override
    public void trafficData(int send, int recv)
    {

        StatisticalData reporter = statisticReporter;
        if (reporter != null)
        {
            try
            {
                // Payload is "send,recv" byte counts, for example "120,300".
                reporter.report(StatisticType.netFlow.getValue(), String.format(Locale.CHINA, "%d,%d", send, recv).getBytes(Charset.forName("UTF-8")));
            } catch (Exception e)
            {
                Log.e(TAG, "trafficData Exception:%s !", e.getMessage());
            }
        }
    }

    @Override
    public void setLoginCallback(AuthCall call)
    {

        loginCallback = call;
        // A null callback means logout. It clears all auth state and pending tasks, then posts
        // Mars.onDestroy to the handler thread.
        if (call == null)
        {
            accountInfo = null;
            maskKey = null;
            authToken = null;
            loginAuthToken = null;
            StnLogic.clearTask();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {

                    Mars.onDestroy();
                }
            });
        } else
        {
            try
            {
                // Fetches the stage-one token over binder; if that call fails, the previous token
                // is kept.
                loginAuthToken = call.getAuthToken();
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void flushLog(boolean sync) throws RemoteException
    {
        Log.appenderFlush(sync);
    }

    @Override
    public void reconnect()
    {

        // Without stage-two keys the long link must be rebuilt. The app ID and login token are
        // checked synchronously, and a missing one throws back to the caller before anything is
        // posted.
        if (maskKey == null || authToken == null)
        {
            if (appId == null)
            {
                Log.e(TAG, "no AppId");
                throw new IllegalArgumentException("no AppId");
            } else if (loginAuthToken == null)
            {
                Log.e(TAG, "no authToken");
                throw new IllegalArgumentException("no authToken");
            }
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {

                    // Mars is recreated before the long link is requested, because it may have
                    // been destroyed by a logout.
                    Mars.onCreate();
                    StnLogic.makesureLongLinkConnected();
                }
            });
        } else
        {
            // Already authed: pending tasks are cleared and then re-run on the existing session.
            StnLogic.clearTask();
            StnLogic.redoTask();
        }
    }

    @Override
    public void setStatisticReporter(StatisticalData call) throws RemoteException
    {

        statisticReporter = call;
    }

    @Override
    public int startTask(TaskWrapper wrapper, Bundle args) throws RemoteException
    {

        StnLogic.Task newTask = new StnLogic.Task(3, 0, "", null);
        String host = args.getString("host");
        String cgi = args.getString("cgi_path");
        newTask.shortLinkHostList = new ArrayList();
        // The short-link host list starts with the profile's long-link host, followed by the host
        // passed in args.
        newTask.shortLinkHostList.add(profile.longLinkHost());
        newTask.shortLinkHostList.add(host);
        newTask.cgi = cgi;
        boolean supShort = args.getBoolean("short_support", true);
        boolean supLong = args.getBoolean("long_support", true);
        // Both flags default to true, so an empty bundle selects 3. Short only selects 1, long
        // only selects 2, and neither is rejected with a RemoteException.
        if (supLong && supShort)
        {
            newTask.channelSelect = 3;
        } else if (supShort)
        {
            newTask.channelSelect = 1;
        } else if (supLong)
        {
            newTask.channelSelect = 2;
        } else
        {
            Log.e(TAG, "invalid channel strategy");
            throw new RemoteException("Invalid Channel Strategy");
        }
        newTask.sendOnly = args.getBoolean("send_only", false);
        newTask.retryCount = args.getInt("retry_count", -1);
        // Read under the key "total_timetout" exactly as spelled here; callers must use the same
        // key.
        newTask.totalTimeout = args.getInt("total_timetout", 0);
        newTask.limitFlow = args.getBoolean("limit_flow", true);
        newTask.limitFrequency = args.getBoolean("limit_frequency", false);
        // The command ID is overridden only when the caller supplies a value other than -1.
        int cmdid = args.getInt("cmd_id", -1);
        if (cmdid != -1)
        {
            newTask.cmdID = cmdid;
        }
        newTask.priority = args.getInt("priority", 3);
        newTask.userContext = args.getBundle("user_context");
        // Registered before StnLogic.startTask so that callbacks arriving during the start can
        // find the wrapper.
        taskWrappers.put(newTask.taskID, wrapper);
        Log.i(TAG, "now start task with id %d", newTask.taskID);
        boolean ret = StnLogic.startTask(newTask);
        // If the start fails, the task is stopped and its end is reported directly to the wrapper.
        // The task ID is returned either way.
        if (!ret)
        {
            StnLogic.stopTask(newTask.taskID);
            int errCode = -3;
            wrapper.runTask(newTask.taskID, (Bundle) newTask.userContext, 9, errCode);
        }
        return newTask.taskID;
    }

    @Override
    public void cancelTask(int taskID) throws RemoteException
    {

        Log.d(TAG, "cancel wrapper with taskID=%d using stn stop", taskID);
        // Stops the Mars task first, then forgets the wrapper so that late callbacks for this ID
        // are ignored.
        StnLogic.stopTask(taskID);
        taskWrappers.remove(taskID);
    }

    @Override
    public void addPushListener(PushMessageFilter l) throws RemoteException
    {

        // Removing before adding keeps at most one copy of a listener and moves a re-added
        // listener to the end of the queue.
        pushListeners.remove(l);
        pushListeners.add(l);
    }

    @Override
    public void setForeground(final boolean foreground)
    {

        // Forwarded on the handler thread, like the other Mars lifecycle calls.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {

                BaseEvent.onForeground(foreground);
            }
        });
    }

}
