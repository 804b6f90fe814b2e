/*
 * Abstract holder for a single WebView from the Tencent SDK; WebBinding supplies that view, which
 * is also its layout's root.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class BaseWebBinding extends ViewDataBinding {

    protected BaseWebBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.tencent.smtt.sdk.WebView webView) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    public final com.tencent.smtt.sdk.WebView webView;
}
