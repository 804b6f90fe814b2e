package com.dratavan.erban.ui.webview;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.MainScreenViews.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page in the app's web screen asks the app to call the API through the JS bridge
 * (frontHttpRequest); the bridge answers the page with frontHttpResponse: the data on success,
 * the server's code on failure, its own codes for a request it can't make.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    private ActivityController<CommonWebViewActivity> screen;
    private ShadowWebView webView;
    private android.webkit.WebView view;
    private JsBridge bridge;

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void openPage() {
        Logins.runCallsInPlace();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", ApiStubServer.url() + "modules/rank/index.html");
        screen = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        CommonWebViewActivity activity = screen.get();
        // The X5 web view runs on the system web view inside it while its own core isn't loaded.
        view = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
        webView = shadowOf(view);
        bridge = (JsBridge) webView.getJavascriptInterface("androidJsObj");
    }

    @After
    public void reset() {
        screen.pause().stop().destroy();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aRequestFromThePageReachesTheApiAndItsAnswerGoesBack() {
        bridge.frontHttpRequest("{\"method\":1,\"path\":\"version/get\",\"md5\":\"m1\"}");
        assertEquals("javascript:frontHttpResponse({\"resCode\":0,\"path\":\"version/get\",\"md5\":\"m1\",\"data\":{\"status\":1}})",
                webView.getLastLoadedUrl());
    }

    @Test
    public void failuresGoBackWithTheirCodes() {
        bridge.frontHttpRequest("{\"method\":1,\"path\":\"no/such/path\",\"md5\":\"m2\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(true, webView.getLastLoadedUrl().contains("\"resCode\":" + ApiStubServer.NO_SUCH_PATH));

        bridge.frontHttpRequest("{\"method\":9,\"path\":\"version/get\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(true, webView.getLastLoadedUrl().contains("\"resCode\":9002"));

        bridge.frontHttpRequest("{\"method\":1}");
        ShadowLooper.idleMainLooper();
        assertEquals(true, webView.getLastLoadedUrl().contains("\"resCode\":9001"));
    }

    /** The page learns the device; a link opened a second page: back goes to the page before, close leaves the screen. */
    @Test
    public void thePageGetsTheDeviceInfoAndTheTitleBarsBackAndCloseWorkByFinger() {
        JSONObject device = JSON.parseObject(bridge.getDeviceInfo());
        assertEquals("android", device.getString("os"));
        assertEquals("official", device.getString("channel"));

        webView.pushEntryToHistory(ApiStubServer.url() + "modules/rank/index.html");
        webView.pushEntryToHistory(ApiStubServer.url() + "modules/rank/rule.html");
        ScreenViews.tap(screen.get().findViewById(R.id.iv_back));
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(screen.get().isFinishing());
        ScreenViews.tap(screen.get().findViewById(R.id.iv_close));
        assertTrue(screen.get().isFinishing());
    }

    /** A link on the page to another site opens in the browser, away from the bridge; a link to the app's own host stays in the screen. */
    @Test
    public void aLinkToAnotherSiteOpensOutsideTheScreen() {
        String foreign = "http://example.com/prize.html";
        webView.getWebViewClient().shouldOverrideUrlLoading(view, foreign);
        assertNotEquals(foreign, webView.getLastLoadedUrl());
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(foreign, opened.getDataString());

        webView.getWebViewClient().shouldOverrideUrlLoading(view, ApiStubServer.url() + "modules/rank/rule.html");
        assertEquals(ApiStubServer.url() + "modules/rank/rule.html", webView.getLastLoadedUrl());
    }

    /** 我的 → 等级 opens the operator's level page in the web screen, which the API host serves as a page naming it. */
    @Test
    public void anOperatorPageOpensAsAPage() throws Exception {
        Logins.codeLogin("13800043081");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        openTab(main.get(), "我的");
        View mine = main.get().getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
        ScreenViews.tap(mine.findViewById(R.id.tv_mine_lv));
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        ActivityController<CommonWebViewActivity> level = Robolectric.buildActivity(CommonWebViewActivity.class, opened).setup();
        String url = shadowOf((android.webkit.WebView) ((WebView) level.get().findViewById(R.id.webview)).getView()).getLastLoadedUrl();
        level.pause().stop().destroy();

        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        try (InputStream in = page.getInputStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h1>modules/level/my-level.html</h1>"));
        }
    }
}
