package com.dratavan.erban.ui.webview;

import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.BaseWebBinding;

/**
 * A page shown in a web view inside a fragment. Subclasses give the layout with @ContentLayout
 * and set url from onInitArguments, which runs in onCreate.
 */
public abstract class WebViewFragment extends BaseBindingFragment<BaseWebBinding> {

    protected String url;

    @Override
    public void initiate() {
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.getSettings().setDomStorageEnabled(true);
        if (url != null) {
            mBinding.webView.loadUrl(url);
        }
    }
}
