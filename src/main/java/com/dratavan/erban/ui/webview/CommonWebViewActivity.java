/*
 * Hosts a WebView screen that loads the URL passed in the launch intent, exposes a JavaScript
 * bridge to the page and drives a title bar whose right-side menu, colors and visibility follow
 * the loaded page. Menu state changes in three ways: onPageStarted clears it, page info posted on
 * RxBus picks a menu through updateMenu, and onPageFinished may install a page-specific text menu.
 * File uploads the page requests are parked in callback fields until onActivityResult answers
 * them. EventBus events can reload the page, finish the screen, toggle the title bar or pass a
 * certification status into the page, and onDestroy tears down the progress timer, the WebView and
 * the bridge.
 */
package com.dratavan.erban.ui.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.bills.activities.BillGiftIncomeGroupActivity;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.erban.ui.webview.event.CloseWebViewEvent;
import com.dratavan.erban.ui.webview.event.ShowNavEvent;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.utils.StatusBarUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.certification.event.CertificationResultEvent;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;
import com.dratavan.xchat_android_core.web.event.WebViewRefreshEvent;
import com.dratavan.xchat_android_library.event.RxBus;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonWebViewActivity extends BaseActivity implements ShareDialog.ShareDialogListener {

    /**
     * Request codes for the two file-chooser paths; onActivityResult matches on them to decide
     * which pending callback gets the picked file.
     */
    public static final int FILECHOOSER_RESULTCODE = 5173;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;
    /**
     * Static, so it carries over from the start call into the launched instance; only one is held,
     * so a later start with a callback replaces an earlier one.
     */
    private static ResultCallback finishCallback;
    /**
     * Pending multi-file callback from onShowFileChooser, set only while a chooser launched by
     * this screen is waiting for its result.
     */
    private ValueCallback<Uri[]> fileCallbackLollipop;
    JsBridge jsBridge;
    private String url;
    private WebView webView;
    private ProgressBar progressBar;
    private CommonWebViewActivity activity;
    private ImageView shareButton;
    private TextView rightTitleView;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView backButton;
    private ImageView reloadButton;

    private FrameLayout titleBar;
    /**
     * Last info the page posted over RxBus; it picks the right-hand menu and supplies what the
     * share dialog sends.
     */
    private WebJsBeanInfo shareInfo;
    private ValueCallback<Uri> fileCallback;

    /**
     * Simulated load percentage advanced by ProgressRunnable; it is never reset, so the animation
     * runs once per screen rather than once per page.
     */
    private int progress;
    private Handler handler = new Handler();
    private ProgressRunnable progressTask = new ProgressRunnable(this);
    private WebChromeClient chromeClient;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Stores the callback in the static field so that this screen's onDestroy reports back to it.
     */
    public static void start(Context context, String url, final ResultCallback callback) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
        finishCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置白色状态烂
        StatusBarLightModes(true,R.color.color_F8F8F8);
        setContentView(R.layout.activity_common_web_view);
        url = getIntent().getStringExtra("url");
        activity = this;
        // Views must be bound before initWebSettings touches webView and posts the progress task,
        // and the clients and bridge must be in place before ShowWebView starts the first load.
        bindViews();
        initWebSettings();
        setupClickListeners();
        ShowWebView(url);
        // Page info is handled on the main thread because it changes views, and the subscription
        // ends when the activity reaches DESTROY.
        RxBus.getInstance().toObservable(WebJsInfoHolder.class)
                .compose(this.<WebJsInfoHolder>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<WebJsInfoHolder>) httpServerEvent -> {
                    onJsBeanEvent(httpServerEvent);
                });
        //注册事件
        EventBus.getDefault().register(this);
    }

    /**
     * A holder without info is ignored, so an empty post leaves the current menu and share data as
     * they are.
     */
    private void onJsBeanEvent(WebJsInfoHolder event) throws Exception {
        WebJsBeanInfo info = event.getInfo();
        if (info == null) {
            return;
        }
        shareInfo = info;
        updateMenu(shareInfo.getData());
    }

    private void setupClickListeners() {
        shareButton.setOnClickListener(this::onShareClick);
        backButton.setOnClickListener(this::onBackClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onShareClick(View v) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setListener(CommonWebViewActivity.this);
        shareDialog.show();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Configures the WebView once: JavaScript, DOM storage and an app cache in the app's cache
     * directory, file access, a fixed 100 percent text zoom, the bridge exposed to page scripts as
     * androidJsObj, and the page and chrome clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        // Starts the simulated progress bar right away; ProgressRunnable then keeps rescheduling
        // itself until it reaches 96.
        handler.post(progressTask);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setTextZoom(100);
        jsBridge = new JsBridge(webView, this);
        webView.addJavascriptInterface(jsBridge, "androidJsObj");
        // 不使用缓存
        webView.getSettings().setCacheMode(2);
        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never navigates on its own; each branch decides
            // whether to load in place, hand off to another app or drop the URL. A URL that
            // matches no branch, such as an unknown custom scheme, is simply not loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.e("shouldOverrideUrlLoading--------" + url);
                LogUtil.e("shouldOverrideUrlLoading" + url);
                // Alipay links go to an external app; if no app takes them the launch throws, and
                // a dialog offers to open the Alipay download page in a browser instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(CommonWebViewActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", (dialog, which) -> {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                })
                                .setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.contains("tel:")) {
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // 只有本站页面留在本页（带 androidJsObj），外站链接交给浏览器
                    if (TextUtils.equals(Uri.parse(url).getAuthority(), Uri.parse(UriProvider.JAVA_WEB_URL).getAuthority())) {
                        webView.loadUrl(url);
                    } else {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // A certificate error cancels the request instead of letting the load go on.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.e("onPageFinished--------" + url);
                // Finishing jumps the bar to 100 and hides it, wherever the simulated progress
                // happens to stand.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                else if (!TextUtils.isEmpty(url) && url.contains(UriProvider.getSilverUrl())) {
                    setMenuToText("米豆记录", v -> {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_ACQUIRE_YINDOU_RECORD,
                                "我的_更多_获取米豆_米豆记录");

                        BillGiftIncomeGroupActivity.startActivity( CommonWebViewActivity.this,(byte) 4);
                    });
                }

                //标题动态变色
                if (url.contains("/modules/union/union.html") || url.contains("/modules/union/unionHistory.html")) {
                    titleView.setTextColor(context.getResources().getColor(R.color.white));
                    backButton.setImageResource(R.drawable.arrow_left_white2);
                    closeButton.setImageResource(R.drawable.ic_webview_close_white);
                    StatusBarLightModes(true,R.color.color_7583FA);
                    titleBar.setBackgroundColor(getResources().getColor(R.color.color_7583FA));
                    StatusBarUtils.setLightStatusBar(CommonWebViewActivity.this,false);
                } else if (url.contains("modules/noble/roomBgDetail.html") || url.contains("modules/noble/roomBgList.html")) {
                    titleView.setTextColor(context.getResources().getColor(R.color.white));
                    backButton.setImageResource(R.drawable.arrow_left_white2);
                    closeButton.setImageResource(R.drawable.ic_webview_close_white);
                    StatusBarLightModes(true,R.color.color_3D366A);
                    titleBar.setBackgroundColor(getResources().getColor(R.color.color_3D366A));
                    StatusBarUtils.setLightStatusBar(CommonWebViewActivity.this,false);
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    backButton.setImageResource(R.drawable.arrow_left);
                    closeButton.setImageResource(R.drawable.ic_webview_close);
                    StatusBarLightModes(true,R.color.color_F8F8F8);
                    titleBar.setBackgroundColor(getResources().getColor(R.color.color_F8F8F8));
                    StatusBarUtils.setLightStatusBar(CommonWebViewActivity.this,true);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Clearing the menu at each page start stops a previous page's menu from carrying
                // over; the new page can set its own through the bridge, or onPageFinished sets
                // one.
                resetMenu();
            }

        });
        chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                fileCallback = callback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier unanswered request is resolved with null first, so the page is not
                // left waiting on a callback that is about to be overwritten.
                if (fileCallbackLollipop != null) {
                    fileCallbackLollipop.onReceiveValue(null);
                    fileCallbackLollipop = null;
                }
                fileCallbackLollipop = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                } catch (ActivityNotFoundException e) {
                    // When no app can pick files, the callback is dropped and returning false
                    // tells the WebView that no chooser is showing.
                    fileCallbackLollipop = null;
                    return false;
                }
                return true;
            }
        };


        webView.setWebChromeClient(chromeClient);
        //统一userAgent
        String userAgent = webView.getSettings().getUserAgentString();
        // The appended tokens let the served pages detect that they run inside this app.
        userAgent += " tutuAppAndroid erbanAppAndroid";
        webView.getSettings().setUserAgentString(userAgent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == fileCallback)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == fileCallbackLollipop)
                return;
            fileCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileCallbackLollipop = null;
        }
    }

    @Override
    public void onInAppSharingItemClick() {

    }

    private void bindViews() {
        titleBar = (FrameLayout) findViewById(R.id.layout_title_bar);
        titleBar.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.webview);
        shareButton = (ImageView) findViewById(R.id.img_share);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rightTitleView = (TextView) findViewById(R.id.tv_title_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        reloadButton = (ImageView) findViewById(R.id.img_webview_reload);
    }

    /**
     * Switches on shareInfo's type, not on the argument: 2 shows the share icon, 1 shows text that
     * loads a link in this WebView, 3 shows text that routes through ChatRouter, 6 shows the
     * reload icon and 4 clears the menu. Any other type, including 5, leaves the current menu
     * unchanged, though type 5 still changes what the share dialog sends.
     */
    private void updateMenu(WebJsBeanInfo.DataBean menu) {
        // 按js下发的类型切换标题栏右侧菜单
        switch (shareInfo.getType()) {
            case 2:
                setMenuToShare();
                break;
            case 1:
                setMenuToText(menu.getTitle(), menu.getLink());
                break;
            case 6:
                setMenuToReload();
                break;
            case 4:
                resetMenu();
                break;
            case 3:
                setMenuToText(menu.getTitle(), menu.getRouterType(), menu.getRouterVal());
                break;
        }
    }

    /**
     * Returns the bar to having no right-side menu; every setMenuTo method calls it first, so only
     * one menu control is visible at a time.
     */
    public void resetMenu() {
        shareButton.setVisibility(View.GONE);
        rightTitleView.setText("");
        rightTitleView.setVisibility(View.GONE);
        rightTitleView.setOnClickListener(null);
        reloadButton.setVisibility(View.GONE);
    }

    public void setMenuToShare() {
        resetMenu();
        shareButton.setVisibility(View.VISIBLE);
    }

    /**
     * The click loads the link inside this WebView, so the bridge stays available to that page.
     */
    public void setMenuToText(String text, String link) {
        resetMenu();
        setMenuToText(text, v -> loadLinkOnClick(link, v));
    }

    private void loadLinkOnClick(String link, View v) {
        webView.loadUrl(link);
    }

    /**
     * The click hands routerType and routerVal to ChatRouter instead of loading a page.
     */
    public void setMenuToText(String text, int routerType, String routerVal) {
        resetMenu();
        setMenuToText(text, v -> routeOnClick(routerType, routerVal, v));
    }

    private void routeOnClick(int routerType, String routerVal, View v) {
        ChatRouter.route(this, routerType, routerVal);
    }


    public void setMenuToText(String text, View.OnClickListener onClickListener) {
        resetMenu();
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(text);
        rightTitleView.setOnClickListener(onClickListener);
    }

    public void setMenuToReload() {
        resetMenu();
        reloadButton.setVisibility(View.VISIBLE);
        reloadButton.setOnClickListener(this::reloadPage);
    }

    private void reloadPage(View v) {
        webView.reload();
    }

    /**
     * Also used by the refresh event to reload the launch URL.
     */
    public void ShowWebView(String url) {
        Logger.d((Object) ("ShowWebView--------" + url));
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                // On returning to the daily sign-in page, calls the page's getMission() so it
                // refreshes; any failure here, such as having no current URL, is only logged.
                if (webView.getUrl().contains("/modules/day-sign-in/day-sign-in.html")) {
                    webView.evaluateJavascript("getMission()", null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the screen only when there is no
        // history left.
        if (webView.canGoBack()) {
            //充值成功不能返回充值
            if (webView.getUrl().contains("modules/nobles/paySuccess.html")) {
                finish();
            } else {
                webView.goBack();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onSharePlatformClick(Platform platform) {
        // Type 5 shares only the image URL and does nothing when that is empty; every other type
        // shares the data as an H5 page.
        if (shareInfo == null || shareInfo.getData() == null) {
            toast("无分享数据。");
            return;
        }
        if (shareInfo.getType() != 5) {
            ShareModel.get().shareH5(shareInfo.getData(), platform).subscribe();
        } else {
            // 分享图片
            if (!TextUtils.isEmpty(shareInfo.getData().getImgUrl())) {
                ShareModel.get().shareImage(platform, shareInfo.getData().getImgUrl());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveNeedRefreshWebView(WebViewRefreshEvent event) {
        // Reloads the original launch URL, not the page currently shown.
        if (!StringUtil.isEmpty(url)) {
            ShowWebView(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCertificationResultEvent(CertificationResultEvent event) {
        // Passes the status straight into the page script, so a status of 1 runs
        // renderByStatus(1).
        webView.evaluateJavascript("renderByStatus(" + event.getStatus() + ")", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeWebViewEvent(CloseWebViewEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNavEvent(ShowNavEvent event) {
        if (event != null) {
            if (event.getShowNav()) {
                titleBar.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before the handler is nulled, so no queued progress step runs
        // after teardown.
        if (handler != null) {
            handler.removeCallbacks(progressTask);
            progressTask = null;
            handler = null;
        }

        EventBus.getDefault().unregister(this);
        if (finishCallback != null) {
            // The callback runs once, with an empty string, when the screen is destroyed, and is
            // then cleared.
            finishCallback.onResult("");
            finishCallback = null;
        }
        if (webView != null) {
            // The WebView is detached from its parent and stopped before it is destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        if (jsBridge != null) {
            jsBridge.release();
        }
        super.onDestroy();
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Static and weakly referenced, so a queued step does not keep a finished activity alive.
     */
    private static class ProgressRunnable implements Runnable {

        private WeakReference<CommonWebViewActivity> activityRef;

        ProgressRunnable(CommonWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            CommonWebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Adds 3 every 10 ms and stops once progress reaches 96: starting from 0 that takes 32
            // steps, about 320 ms, and the jump to 100 is left to onPageFinished.
            if (activity.progress < 96) {
                activity.progress += 3;
                activity.progressBar.setProgress(activity.progress);
                activity.handler.postDelayed(activity.progressTask, 10);
            }
        }
    }

}
