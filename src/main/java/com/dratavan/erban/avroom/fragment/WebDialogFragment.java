/*
 * Builds a WebView as the dialog's whole content and loads the URL kept in the fragment arguments.
 * In onStart it sizes the window to full width, pinned to the bottom, two-thirds of the screen
 * tall unless a subclass's isFullScreen returns true. While started it listens on the default
 * EventBus, so a CloseDialogWebViewEvent posted then dismisses it. onDestroyView tears the WebView
 * down before the fragment releases its view.
 */
package com.dratavan.erban.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.dratavan.erban.ui.webview.JsBridge;
import com.dratavan.erban.ui.webview.event.CloseDialogWebViewEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A web page in a dialog over the room (a room banner's dialog link): the lower part of the
 * screen, with the app's JS bridge; the page closes it through closeDialogWebView.
 */
public class WebDialogFragment extends AppCompatDialogFragment {

    private static final String KEY_URL = "url";

    public static WebDialogFragment newInstance(String url) {
        return withUrl(new WebDialogFragment(), url);
    }

    /**
     * Generic so each subclass's newInstance gets its own type back; the URL goes into the
     * arguments, which the framework restores when it recreates the fragment, rather than into a
     * field.
     */
    static <T extends WebDialogFragment> T withUrl(T fragment, String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager manager) {
        // The tag is the runtime class's simple name, e.g. "WebPageDialog" for that subclass.
        show(manager, getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Page scripts reach the bridge under the name androidJsObj.
        webView.addJavascriptInterface(new JsBridge(webView, getContext(), this), "androidJsObj");
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits the subscription to the
        // started lifetime; EventBus rejects a second register of the same object, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Example: a 1920-pixel-tall display gives 1920 * 2 / 3 = 1280 pixels.
            params.height = isFullScreen() ? WindowManager.LayoutParams.MATCH_PARENT
                    : getResources().getDisplayMetrics().heightPixels * 2 / 3;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            webView.stopLoading();
            // The WebView is taken out of its parent before destroy, so it is no longer in a view
            // hierarchy when released.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroyView();
    }

    /** The page asked to close its dialog. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDialogWebView(CloseDialogWebViewEvent event) {
        // Allowing state loss keeps the dismiss from throwing if the event arrives after the state
        // was saved.
        dismissAllowingStateLoss();
    }

    protected boolean isFullScreen() {
        return false;
    }
}
