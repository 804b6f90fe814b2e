package com.dratavan.erban.ui.webview;

import android.content.Intent;

import com.dratavan.erban.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page in the app's web screen asks the app to call the API through the JS bridge
 * (frontHttpRequest); the bridge answers the page with frontHttpResponse: the data on success,
 * the server's code on failure, its own codes for a request it can't make.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    private ShadowWebView webView;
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
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        // The X5 web view runs on the system web view inside it while its own core isn't loaded.
        webView = shadowOf((android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView());
        bridge = (JsBridge) webView.getJavascriptInterface("androidJsObj");
    }

    @After
    public void reset() {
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
        assertEquals(true, webView.getLastLoadedUrl().contains("\"resCode\":" + ApiStubServer.NO_SUCH_PATH));

        bridge.frontHttpRequest("{\"method\":9,\"path\":\"version/get\"}");
        assertEquals(true, webView.getLastLoadedUrl().contains("\"resCode\":9002"));

        bridge.frontHttpRequest("{\"method\":1}");
        assertEquals(true, webView.getLastLoadedUrl().contains("\"resCode\":9001"));
    }
}
