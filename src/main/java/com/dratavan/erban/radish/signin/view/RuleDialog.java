/*
 * Shows a dialog whose only content is a web view loading the rule page under the web base URL,
 * plus a close image that dismisses it.
 */
package com.dratavan.erban.radish.signin.view;

import android.content.Context;
import android.view.View;

import com.tencent.smtt.sdk.WebViewClient;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ImageWebBinding;
import com.dratavan.erban.treasure_box.widget.keydialog.BaseBindingDialog;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.dialog_rule)
public class RuleDialog extends BaseBindingDialog<ImageWebBinding> {

public RuleDialog(Context context) {
        super(context);
        }

private void onCloseClick(View view) {
        dismiss();
        }

@Override
protected void initView() {
        binding.closeImage.setOnClickListener(view -> onCloseClick(view));
        binding.ruleWeb.getSettings().setUseWideViewPort(true);
        // Text zoom is a percentage, so 100 keeps the page at its own font size instead of
        // following the system font scale.
        binding.ruleWeb.getSettings().setTextZoom(100);
        binding.ruleWeb.setWebViewClient(new WebViewClient());
        // Extends the default user agent rather than replacing it, appending two app tokens that
        // the page can read.
        binding.ruleWeb.getSettings().setUserAgentString(binding.ruleWeb.getSettings().getUserAgentString() + " tutuAppAndroid erbanAppAndroid");
        binding.ruleWeb.loadUrl(UriProvider.JAVA_WEB_URL + "/modules/rule/rule-popup.html");
        }
}
