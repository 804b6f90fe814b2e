/*
 * Exposes native app features to JavaScript running in a WebView. Each @JavascriptInterface method
 * is callable from the page and does one of four things: returns a value (ticket, uid, device or
 * version data), opens an app screen, posts an event for the host screen to act on, or starts
 * async work whose result is pushed back by calling a page function. The bridge is built around a
 * CommonWebViewActivity, a plain Context, or a Context plus a DialogFragment, and methods that
 * need the activity or fragment return early or fall back when it is absent. Recording keeps
 * recorder state between startRecode and stopRecode. frontHttpRequest proxies page HTTP calls
 * through the app network stack and answers via frontHttpResponse. Tracked subscriptions share one
 * CompositeDisposable that release disposes.
 */
package com.dratavan.erban.ui.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebView;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.dratavan.erban.R;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.login.ShowBindPhoneActivity;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.webview.event.SelectDrawGiftEvent;
import com.dratavan.erban.ui.webview.event.ShowNavEvent;
import com.dratavan.erban.ui.webview.event.CloseWebViewEvent;
import com.dratavan.erban.ui.webview.event.CloseDialogWebViewEvent;
import com.dratavan.erban.ui.webview.event.WebStringEvent;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.password.PassWordActivityDialog;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.certification.event.CertificationResultEvent;
import com.dratavan.xchat_android_core.community.download.DownloadModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.im.game.ActivityDataInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.record.ExtAudioRecorder;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.AppInfoUtil;
import com.dratavan.xchat_android_library.utils.ChannelUtils;
import com.dratavan.xchat_android_library.utils.DeviceUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.VersionUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * State here is per WebView: the host objects, the recorder, the position and the tracked
 * subscriptions all belong to the page this instance was built for.
 */
public class JsBridge {

    private static final String TAG = "b";
    /**
     * Target for pushing results back to the page; the HTTP proxy replies call frontHttpResponse
     * on it through javascript: URLs.
     */
    private WebView webView;
    /**
     * Only set by the activity constructor; sharing, permission checks, face verification and
     * publishing return early when it is null.
     */
    private CommonWebViewActivity activity;
    /**
     * Set by every constructor; used for navigation when no activity is available.
     */
    private Context context;


    /**
     * Shared by startRecode and stopRecode: start creates the file and recorder, stop uploads and
     * deletes the file and clears the recorder.
     */
    private File recordFile;
    private ExtAudioRecorder recorder;
    /**
     * Value handed to the page by getPosition; stays 0 until setPosition is called.
     */
    private int position;

    /**
     * Collects the camera permission and HTTP proxy subscriptions so release can cancel them
     * together.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();


    /**
     * Only set by the three-argument constructor; closePage dismisses it.
     */
    private DialogFragment dialogFragment;
    /**
     * Parses frontHttpRequest payloads; release sets it to null, so no request may arrive after
     * that.
     */
    private Gson gson;


    /**
     * Activity host: the activity also serves as context, so every bridge method has what it
     * needs.
     */
    public JsBridge(WebView webView, CommonWebViewActivity activity) {
        this.webView = webView;
        this.activity = activity;
        this.context = activity;
        initGson();
    }


    /**
     * Context-only host: activity stays null, so activity-bound methods do nothing or fall back to
     * the context.
     */
    public JsBridge(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
        initGson();
    }

    /**
     * Host for a page shown inside a DialogFragment, which the page can close through closePage.
     */
    public JsBridge(WebView webView, Context context, DialogFragment dialogFragment) {
        this.webView = webView;
        this.context = context;
        this.dialogFragment = dialogFragment;
        initGson();
    }

    private void initGson() {
        gson = new Gson();
    }

    /**
     * Set by the host so the page can read it back through getPosition.
     */
    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Opens the profile for a numeric uid; an empty string is ignored, and a non-numeric one such
     * as "abc" throws NumberFormatException, which is caught and printed.
     */
    @JavascriptInterface
    public void openPersonPage(String uid) {

        Logger.t(TAG).d("openPersonPage uid=" + uid);


        if (!TextUtils.isEmpty(uid)) {
            try {
                long u = Long.parseLong(uid);
                ActivityNavigator.openUserInfo(context, u);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the recharge screen; does nothing when there is no context.
     */
    @JavascriptInterface
    public void openChargePage() {
        if (context == null) {
            return;
        }
        ChargeActivity.start(context);
    }

    /**
     * 打开分享
     */

    @JavascriptInterface
    public void openSharePage() {
        // The share dialog needs the activity both as its host and as its share listener, so
        // context-only hosts cannot share.
        if (activity == null) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setShareListener(activity);
        shareDialog.show();
    }

    /**
     * 打开分享
     */
    @JavascriptInterface
    public void openSharePage(String json) {

        Logger.t(TAG).d("openSharePage json=" + json);

        // Share data from the page is wrapped and posted on the library event bus before the
        // activity check, so it is published even when no dialog can be shown.
        WebJsBeanInfo info = JSON.parseObject(json, WebJsBeanInfo.class);

        WebJsInfoHolder holder = new WebJsInfoHolder().setInfo(info);

        com.dratavan.xchat_android_library.event.EventBus.getInstance().post(holder);

        if (activity == null) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setShareListener(activity);
        shareDialog.show();
    }


    /**
     * 打开钱包
     */
    @JavascriptInterface
    public void openPurse() {
        // Only logs the call; no screen is opened.
        Logger.t(TAG).d("openPurse");
    }

    /**
     * 打开房间
     */
    @JavascriptInterface
    public void openRoom(String uid) {
        Logger.t(TAG).d("openRoom uid=" + uid);

        if (!TextUtils.isEmpty(uid)) {
            try {
                long u = Long.parseLong(uid);

                // A uid equal to the public chat hall's uid opens the hall page instead of a voice
                // room; the hall uid is parsed from its stored string, and 0 is used when none is
                // stored.
                long puid = (PublicChatHallDataManager.get().getPublicChatHallUid() != null ? Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid()) : 0);
                if (u == puid) {
                    PublicChatHallHomeActivity.openPublicChatHallPage(context);
                    return;
                }
                AVRoomActivity.start(context, u);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进入活动房间
     */

    @JavascriptInterface
    public void openRoomFromActivity(String json) {


        // Parses the activity payload and enters the room whose uid it carries, passing the whole
        // bean to the room screen.
        ActivityDataInfo bean = JSON.parseObject(json, ActivityDataInfo.class);


        AVRoomActivity.start(context, Long.valueOf(bean.getUid()), bean);


    }


    @JavascriptInterface
    public String getTicket() {
        // Returns the current auth ticket string as held by AuthModel.
        return AuthModel.get().getTicket();
    }

    @JavascriptInterface
    public String getDeviceId() {
        return DeviceUtils.getUniqueId(BasicConfig.INSTANCE.getAppContext());
    }

    @JavascriptInterface
    public String getRoomUid() {
        // Returns the current room's uid as text, or null when there is no room or its uid is 0,
        // so the page sees both cases the same way.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;


        if (roomInfo != null && roomInfo.getUid() != 0) {
            return String.valueOf(roomInfo.getUid());
        } else {
            return null;
        }
    }

    @JavascriptInterface
    public String getUid() {
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    @JavascriptInterface
    public String getPosition() {
        // Returned as text, e.g. a position of 3 becomes "3".
        return String.valueOf(position);
    }


    //发起挑战并进入私聊
    @JavascriptInterface
    public void challenge(long uid, String token) {

        // Records a statistics event, then opens the private chat with the uid turned into a
        // string and the given token.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.gamelist_challenge,
                "挑战按钮");

        NimP2PMessageActivity.start(context, uid + "", token);
    }

    //剪切板
    @JavascriptInterface
    public void clipboardToPhone(String str) {
        // Uses the application context, so copying works for any host; the clip is only set if the
        // clipboard service is available.
        ClipboardManager clipboard = (ClipboardManager) BasicConfig.INSTANCE.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", str);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    //初始化nav
    @JavascriptInterface
    public void initNav(String info) {
        Logger.t(TAG).d("initNav json=" + info);
        // Navigation bar config from the page reaches the host wrapped in a holder on the library
        // event bus, the same route openSharePage uses.
        WebJsBeanInfo content = JSON.parseObject(info, WebJsBeanInfo.class);
        WebJsInfoHolder holder = new WebJsInfoHolder().setInfo(content);
        com.dratavan.xchat_android_library.event.EventBus.getInstance().post(holder);
    }

    //是否显示nav
    @JavascriptInterface
    public void initShowNav(boolean b) {
        Logger.t(TAG).d("initShowNav b=" + b);
        // Showing the nav and closing the page are left to the host screen, which receives these
        // as EventBus events.
        EventBus.getDefault().post(new ShowNavEvent(b));
    }


    @JavascriptInterface
    public void closeWebView() {
        EventBus.getDefault().post(new CloseWebViewEvent());
    }

    //私聊
    @JavascriptInterface
    public void contactSomeOne(String account){
        // Opens a private chat by account string, without the token that challenge passes.
        NimP2PMessageActivity.start(context,account);
    }


    @JavascriptInterface
    public boolean startRecode() {

        // Records uncompressed audio into a new .wav file in the app's external music directory.
        // Any recorder left from an earlier call is stopped and released first, so only one
        // records at a time.
        com.dratavan.xchat_android_library.record.RecorderConfig config = new com.dratavan.xchat_android_library.record.RecorderConfig.Builder()
                .uncompressed(true)
                .build();
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        recorder = new ExtAudioRecorder(config);

        // mkdir creates only the last folder; its parent is the app's music directory as returned
        // by the system.
        File downDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "wewawa");
        if (!downDir.exists()) {
            boolean mkdirResult = downDir.mkdir();
            Logger.t(TAG).d("startRecode mkdirResult=" + mkdirResult);
        }

        // The millisecond timestamp keeps file names distinct between recordings.
        String fileName = "wewawa-" + System.currentTimeMillis() + ".wav";

        recordFile = new File(downDir.getAbsolutePath(), fileName);

        Logger.t(TAG).d("startRecode: myRecAudioFile path: " + recordFile.getAbsolutePath());
        recorder.setOutputFile(recordFile.getAbsolutePath());

        recorder.prepare();

        recorder.start();

        // Returns true once recording has started; the page then calls stopRecode to finish.
        return true;

    }


    @JavascriptInterface
    public String stopRecode() {

        // Without an earlier startRecode there is nothing to stop, so the page gets null.
        if (recorder == null || recordFile == null) {
            return null;
        }


        recorder.stop();
        recorder.release();
        // Clearing the recorder makes a second stopRecode return null right away.
        recorder = null;

        if (!recordFile.exists()) {
            return null;
        }

        String url = null;
        try {
            // blockingGet waits for the upload on the calling bridge thread and returns the
            // uploaded file's URL; on failure the URL stays null and the page gets null.
            url = FileModel.get().uploadFile(recordFile.getAbsolutePath()).blockingGet();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The local file is deleted whether or not the upload succeeded.
            recordFile.delete();
        }

        Logger.t(TAG).d("stopRecode url=" + url);
        return url;
    }


    @JavascriptInterface
    public void openFamilyPage(String familyId) {
        FamilyHomeActivity.start(context, familyId);
    }

    @JavascriptInterface
    public void openDecorateMallPage(int position) {
        // The page sends a 1-based position and the store takes a 0-based index, e.g. 3 opens
        // index 2; 0 and negative values are ignored.
        if (position <= 0) {
            return;
        }

        DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid(), position - 1);
    }

    @JavascriptInterface
    public String getAppVersion() {
        return VersionUtil.getVersionName(context);
    }


    /**
     * 获取app的渠道包
     */
    @JavascriptInterface
    public String getChannel() {
        return ChannelUtils.getChannel();
    }


    /**
     * 是否处于应用商店审核状态
     * 0 默认      1  当前处于审核状态
     */
    @JavascriptInterface
    public int loadingStatus() {
        // Returns 1 while the app store review flag is on, otherwise 0.
        return MarketVerifyModel.get().isMarketChecking() ? 1 : 0;
    }


    @JavascriptInterface
    public void jumpAppointPage(String json) {
        Logger.t(TAG).d("jumpAppointPage json=" + json);

        WebJsBeanInfo.DataBean dataBean = JSON.parseObject(json, WebJsBeanInfo.DataBean.class);


        // Routing starts screens, so it runs at once on the main thread and is otherwise posted to
        // the WebView's UI thread; bridge calls usually arrive on a background thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ChatRouter.route(context, dataBean.getRouterType(), String.valueOf(dataBean.getRouterVal()));
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ChatRouter.route(context, dataBean.getRouterType(), String.valueOf(dataBean.getRouterVal()));
                }
            });
        }
    }


    @JavascriptInterface
    public String getDeviceInfo() {
        // Builds a flat JSON object whose values are all strings, e.g. netType as the text of its
        // int code, and returns it serialized for the page.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("os", "android");
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        jsonObject.put("app", "tutu");
        jsonObject.put("ispType", String.valueOf(NetworkUtils.getIspType(context)));
        jsonObject.put("netType", String.valueOf(NetworkUtils.getNetworkType(context)));
        jsonObject.put("model", NetworkUtils.getPhoneModel());
        jsonObject.put("appVersion", VersionUtil.getVersionName(context));
        jsonObject.put("appVersionCode", String.valueOf(AppInfoUtil.getVersionCode(context)));
        jsonObject.put("deviceId", DeviceConfig.getDeviceId(context));
        jsonObject.put("channel", ChannelUtils.getChannel());
        jsonObject.put("macAddress", DeviceConfig.getMac(context));
        Logger.t(TAG).d((Object) ("getDeviceInfo jsonObject=" + jsonObject.toJSONString()));

        return jsonObject.toJSONString();
    }


    @JavascriptInterface
    public void openFaceLiveness(String verifyToken) {
        Logger.t(TAG).d((Object) "openFaceLiveness");


        // The permission request and the verification SDK are driven from the main thread, so the
        // work is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(()-> checkCameraPermission(verifyToken));

    }

    /**
     * 检测是否有相机权限
     */
    private void checkCameraPermission(String verifyToken) {
        if (activity == null) {
            return;
        }
        // The activity supplies the permission result, which decides between starting verification
        // and showing a toast; the subscription is tracked so release can cancel it.
        io.reactivex.disposables.Disposable disposable = activity.checkPermission(Manifest.permission.CAMERA).subscribe(granted -> {
            startFaceVerify(verifyToken, granted);
        });

        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * 开始人脸识别
     */
    private void startFaceVerify(String verifyToken, Boolean granted) throws Exception {
        // Maps the SDK result to a status for CertificationResultEvent: pass gives 1, fail 2, not
        // audited -1, and anything else 2. On pass, the cached user is marked certified at once
        // and a server refresh is started.
        if (granted) {
            RPVerify.startByNative(activity, verifyToken, new RPEventListener() {
                @Override
                public void onFinish(RPResult rpResult, String code, String msg) {
                    int status;
                    if (rpResult == RPResult.AUDIT_PASS) {
                        status = 1;

                        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                        if (userInfo != null) {
                            userInfo.setCertified(true);
                        }
                        UserModel.get().updateCurrentUserInfo().subscribe();
                    } else if (rpResult == RPResult.AUDIT_FAIL) {
                        status = 2;
                    } else if (rpResult == RPResult.AUDIT_NOT) {
                        status = -1;
                    } else {
                        status = 2;
                    }

                    EventBus.getDefault().post(new CertificationResultEvent().setStatus(status));
                }
            });
        } else {
            ToastUtils.show("需要相机权限才能进行验证");
        }
    }


    @JavascriptInterface
    public void onNotifyClient(String id) {

        // Forwards an id string from the page to the host as a WebStringEvent.
        EventBus.getDefault().post(new WebStringEvent(id));
    }


    /**
     * 刷新用户信息
     */

    @JavascriptInterface
    public void updateCurrentUserInfo() {

        // Refreshes the user, tells listeners to reload wear items, and fetches the wallet with
        // the request bound to the context; upDateUserInfo does the same steps but posts the event
        // last.
        UserModel.get().updateCurrentUserInfo().subscribe();

        EventBus.getDefault().post(new UpdateWearEvent());
        PayModel.get().getWalletInfo()
                .compose(RxHelper.bindContext(context)).subscribe();


        Logger.t(TAG).d("updateCurrentUserInfo");
    }

    /**
     * 统计
     */

    @JavascriptInterface
    public void h5CallAppStatistics(String json) {
        try {

            // Both keys are required, since getString throws when either is missing and the catch
            // drops the call; empty values skip the event.
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);

            String strfuncName = jsonObject.getString("funcName");
            String title = jsonObject.getString("title");

            if (!TextUtils.isEmpty(strfuncName) && !TextUtils.isEmpty(title)) {
                StatisticManager.Instance().onEvent(strfuncName, title);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 关闭弹窗网页
     */
    @JavascriptInterface
    public void closeDialogWebView() {
        EventBus.getDefault().post(new CloseDialogWebViewEvent());
    }


    @JavascriptInterface
    public void saveQrCodePic(String url) {

        Logger.t(TAG).d("saveQrCodePic url=" + url);

        // Saves the image at url into the app album directory under a timestamped .png name; a
        // null directory stops early with a toast.
        String fileName = "dynamic_" + System.currentTimeMillis() + ".png";

        File downloadDir = DirectoryHelper.get().getAppAlubmDir();
        if (downloadDir == null) {
            ToastUtils.show("保存目录为空，请保证APP权限正常，并重启APP");
            return;
        }

        Logger.t(TAG).d("saveQrCodePic downloadDir=" + downloadDir + " fileName=" + fileName);

        DownloadModel.get()
                .download(url, downloadDir.getPath(), fileName)
                .doOnSuccess(path -> onSaveSuccess(downloadDir, fileName, path))
                .doOnError(throwable -> onSaveError(throwable))
                .subscribe();
    }

    /**
     * Broadcasts a media scan for the saved file so it appears in the gallery, then shows a
     * success toast.
     */
    private static void onSaveSuccess(File downloadDir, String fileName, String path) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(downloadDir, fileName);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        BasicConfig.INSTANCE.getAppContext().sendBroadcast(intent);
        ToastUtils.show("保存成功");
    }

    private static void onSaveError(Throwable throwable) throws Exception {
        ToastUtils.show("保存失败：" + throwable.getMessage());
    }


    /**
     * 刷新用户信息
     */
    @JavascriptInterface
    public void upDateUserInfo() {
        Logger.t(TAG).d("upDateUserInfo");
        UserModel.get().updateCurrentUserInfo().subscribe(); //更新用户信息
        PayModel.get().getWalletInfo()
                .compose(RxHelper.bindContext(context)).subscribe();

        EventBus.getDefault().post(new UpdateWearEvent());
    }


    /**
     * 关闭dialogfragmet
     */
    @JavascriptInterface
    public void closePage() {
        // Only acts for the DialogFragment host; dismissAllowingStateLoss lets it close even after
        // the host has saved its state.
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 发布动态
     */
    @JavascriptInterface
    public void publishDynamic() {
        if (activity == null) {
            return;
        }

        // Certified users go straight to publishing. For uncertified users the certification type
        // decides what happens, and nothing happens when no user is cached.
        if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isCertified()) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS_B,
                    "发布动态-广场");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS,
                    "发布动态-区分小世界-无小世界");
            PublishActivity.start(activity.getDialogManager());
        } else if (UserModel.get().getCacheLoginUserInfo() != null && !UserModel.get().getCacheLoginUserInfo().isCertified()) {
            int certificationType = CertificationModel.get().getCertificationType();
            switch (certificationType) {
                // Type 1: the dialog's OK opens the real-name page and cancel only closes it, so
                // publishing is blocked.
                case 1:
                    activity.getDialogManager().showOkCancelDialog(buildCertificationTips(activity), activity.getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(activity, UriProvider.getTutuRealNamePage());
                        }
                    });
                    break;

                // Type 2: certification is suggested, but cancel still opens the publish screen.
                case 2:
                    activity.getDialogManager().showOkCancelDialog(buildCertificationTips(activity), activity.getString(R.string.go_to_certification), new DialogManager.DialogCallback() {
                        @Override
                        public void onCancel() {
                            PublishActivity.start(activity.getDialogManager());
                        }

                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(activity, UriProvider.getTutuRealNamePage());
                        }
                    });
                    break;
                // Any other type publishes as if certified, with the same statistics events.
                default:
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS_B,
                            "发布动态-广场");
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS,
                            "发布动态-区分小世界-无小世界");
                    PublishActivity.start(activity.getDialogManager());
                    break;
            }
        }
    }


    /**
     * 未绑定手机时跳转绑定手机页面
     */
    @JavascriptInterface
    public void bindPhone() {
        // Only users without a bound phone are sent to binding; the activity is preferred as the
        // starting context.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !userInfo.isBindPhone()) {
            if (activity != null) {
                ShowBindPhoneActivity.start(activity);
            } else {
                ShowBindPhoneActivity.start(context);
            }
        }
    }

    /**
     * 跳转修改资料页面
     */

    @JavascriptInterface
    public void modifyUserInfo() {
        if (activity != null) {
            ActivityNavigator.openUserInfoModify(activity, AuthModel.get().getCurrentUid());
        } else {
            ActivityNavigator.openUserInfoModify(context, AuthModel.get().getCurrentUid());
        }
    }


    /**
     * 跳转录制音频页面
     */

    @JavascriptInterface
    public void recordVoice() {
        if (activity != null) {
            ActivityNavigator.openRecordingVoice(activity, 1, -1);
        } else {
            // Without an activity the context is cast to Activity, so a context-only host must be
            // an Activity here.
            ActivityNavigator.openRecordingVoice(((Activity) context), 1, -1);
        }
    }

    /**
     * 跳转修改相册
     */
    @JavascriptInterface
    public void modifyPhotos() {
        if (activity != null) {
            ActivityNavigator.openModifyPhotos(activity, AuthModel.get().getCurrentUid());
        } else {
            ActivityNavigator.openModifyPhotos(((Activity) context), AuthModel.get().getCurrentUid());
        }
    }


    /**
     * 跳转到新的web页面
     */
    @JavascriptInterface
    public void jumpNewWebPage(String path) {
        // Opens the path in a new CommonWebViewActivity started from the context.
        CommonWebViewActivity.start(context, path);
    }


    /**
     * 构造认证提示
     */
    private SpannableStringBuilder buildCertificationTips(CommonWebViewActivity activity) {
        // Colors the last four characters of the tip with the app color, e.g. a 20-character tip
        // is colored from 16 to 20; the string must be at least four characters long.
        String tips = activity.getString(R.string.tips_need_to_certification);
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.appColor)), tips.length() - 4, tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 选择抽奖礼物
     */

    @JavascriptInterface
    public void selectDrawGift() {
        EventBus.getDefault().post(new SelectDrawGiftEvent());
    }


    /**
     * 显示密码提示框
     */


    @JavascriptInterface
    public void showPasswordDialog() {
        //1 判断是否设置了密码

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        // Only users with a payment password get the dialog. It is not started while the password
        // dialog, phone verification or password change screen is on top, so it does not stack.
        if (userInfo != null && userInfo.isBindPaymentPwd()) {


            if (!ActivityUtils.isTopActivity(BasicConfig.INSTANCE.getAppContext(), PassWordActivityDialog.class.getName()) &&
                    !ActivityUtils.isTopActivity(BasicConfig.INSTANCE.getAppContext(), VerifyPhoneActivity.class.getName()) &&
                    !ActivityUtils.isTopActivity(BasicConfig.INSTANCE.getAppContext(), ModifyPwdActivity.class.getName())) {
                PassWordActivityDialog.start(BasicConfig.INSTANCE.getAppContext());
            }
        } else {
            ToastUtils.show("请前往我的-设置-支付密码页面设置密码");
        }

    }


    private interface HttpApi {
        @GET
        Single<ServiceResult<JsonElement>> get(@Url String url, @QueryMap Map<String, String> params);

        @retrofit2.http.FormUrlEncoded
        @POST
        Single<ServiceResult<JsonElement>> post(@Url String url, @retrofit2.http.FieldMap Map<String, String> params);


        @PUT
        Single<ServiceResult<JsonElement>> put(@Url String url, @QueryMap Map<String, String> map);
    }


    @JavascriptInterface
    public void frontHttpRequest(String requestJson) {

        // Errors go back to the page through frontHttpResponse instead of being thrown: 9000 for a
        // missing or unparsable request, 9001 for an empty path, 9002 for an unknown method.
        if (TextUtils.isEmpty(requestJson)) {
            sendHttpError("请求格式有误", 9000, null, null);
            return;
        }


        Logger.t("JS_HTTP").d("frontHttpRequest requestJson=" + requestJson);

        JsHttpRequestBean request = gson.fromJson(requestJson, JsHttpRequestBean.class);


        Single<ServiceResult<JsonElement>> httpApi = null;

        if (request != null) {
            String path = request.path;
            String md5 = request.md5;

            if (TextUtils.isEmpty(path)) {
                sendHttpError("请求路径不能为空", 9001, md5, null);
                return;
            }

            Map<String, String> params = request.params;

            if (params == null) {
                params = new HashMap<>();
            }

            // Method codes are 1 for GET, 2 for POST and 3 for PUT; any other value leaves httpApi
            // null and ends with error 9002.
            int method = request.method;

            switch (method) {
                case 1:
                    httpApi = RxNet.create(HttpApi.class).get(path, params);
                    break;
                case 2:
                    httpApi = RxNet.create(HttpApi.class).post(path, params);
                    break;
                case 3:
                    httpApi = RxNet.create(HttpApi.class).put(path, params);
                    break;
            }


            if (httpApi != null) {
                // Success and failure both arrive in onHttpResult; the subscription is tracked for
                // release.
                io.reactivex.disposables.Disposable disposable = httpApi.compose(RxHelper.handleSchedulers()).subscribe((result, throwable)
                        -> onHttpResult(path, md5, result, throwable));
                if (compositeDisposable != null) {
                    compositeDisposable.add(disposable);
                }
            } else {
                sendHttpError("Http请求方法不正确(" + request.method + ")", 9002, md5, path);
            }

        } else {
            sendHttpError("请求格式有误(" + requestJson + ")", 9000, null, null);
        }
    }

    /**
     * On success the reply is {resCode:0, path, md5, data}. A server-side failure forwards the
     * server's own message and code, and a null result or thrown error becomes resCode -1. path
     * and md5 are echoed back so the page can pair each response with its request.
     */
    private void onHttpResult(String path, String md5, ServiceResult<JsonElement> result, Throwable t) throws Exception {
        if (t == null) {
            if (result != null) {
                if (result.isSuccess()) {
                    JsonObject jsonObject = new JsonObject();
                    // 0表示成功
                    jsonObject.addProperty("resCode", 0);
                    if (!TextUtils.isEmpty(path)) {
                        jsonObject.addProperty("path", path);
                    }
                    if (!TextUtils.isEmpty(md5)) {
                        jsonObject.addProperty("md5", md5);
                    }
                    jsonObject.add("data", result.getData());

                    String resultJson = jsonObject.toString();
                    Logger.t("JS_HTTP").d("frontHttpResponse success, response=" + resultJson);
                    if (webView != null) {
                        webView.loadUrl("javascript:frontHttpResponse(" + (resultJson) + ")");
                    }
                } else {
                    sendHttpError(result.getMessage(), result.getCode(), md5, path);
                }
            } else {
                sendHttpError("Respone Error(ServiceResult is NULL)", -1, md5, path);
            }
        } else {
            sendHttpError("Respone Error(" + t.getMessage() + ")", -1, md5, path);
        }
    }

    /**
     * Builds {resCode, path, md5, message}, leaving out an empty path or md5, and posts the
     * loadUrl call to the WebView's UI thread.
     */
    private void sendHttpError(String message, int code, String md5, String path) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("resCode", code);
        if (!TextUtils.isEmpty(path)) {
            jsonObject.addProperty("path", path);
        }
        if (!TextUtils.isEmpty(md5)) {
            jsonObject.addProperty("md5", md5);
        }
        jsonObject.addProperty("message", message);

        Logger.t("JS_HTTP").i("frontHttpRequest fail," +
                " path=" + path +
                " md5=" + md5 +
                " code=" + code +
                " msg=" + message);

        if (webView != null) {
            String js = "javascript:frontHttpResponse(" + jsonObject.toString() + ")";
            webView.post(() -> webView.loadUrl(js));
        }
    }


    /**
     * 获取版本号
     */
    @JavascriptInterface
    public int getWebVersion() {
        // Version of this bridge interface reported to the page; fixed at 1.
        return 1;
    }


    /**
     * Cancels all tracked subscriptions and drops the Gson parser; call it last, because
     * frontHttpRequest cannot run afterwards.
     */
    public void release() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }

        gson = null;
    }
}
