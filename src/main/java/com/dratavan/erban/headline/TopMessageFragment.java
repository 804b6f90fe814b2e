/*
 * Shows the pinned top-message web page in a WebViewFragment, setting the inherited url from
 * UriProvider when arguments are initialised rather than reading the Bundle.
 */
package com.dratavan.erban.headline;

import android.os.Bundle;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.webview.WebViewFragment;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * <p>  置顶消息Fragment，h5实现
 */
@ContentLayout(layoutId = R.layout.fragment_common_web_view)
public class TopMessageFragment extends WebViewFragment {

    public static TopMessageFragment newInstance() {
        return new TopMessageFragment();
    }

    @Override
    protected void onInitArguments(Bundle args) {
        url = UriProvider.getErbanTopMessageUrl();
    }
}
