package com.dratavan.erban.ui.webview;

import android.os.Bundle;

import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.BaseWebBinding;

/**
 * A page shown in a web view inside a fragment. Subclasses give the layout with @ContentLayout
 * and set url from onInitArguments.
 */
public abstract class WebViewFragment extends BaseBindingFragment<BaseWebBinding> {

    protected String url;

    /** Sets url from the fragment's arguments (which may be null). */
    protected abstract void onInitArguments(Bundle args);

    @Override
    public void initiate() {
        onInitArguments(getArguments());
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.getSettings().setDomStorageEnabled(true);
        if (url != null) {
            mBinding.webView.loadUrl(url);
        }
    }
}
