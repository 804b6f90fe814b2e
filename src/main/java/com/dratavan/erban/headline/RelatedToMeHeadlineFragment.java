/*
 * Shows the web page of headlines related to the current user in a WebViewFragment, taking its
 * address from UriProvider when the fragment's arguments are initialised.
 */
package com.dratavan.erban.headline;

import android.os.Bundle;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.webview.WebViewFragment;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * <p> 和我相关头条，h5实现
 */
@ContentLayout(layoutId = R.layout.fragment_common_web_view)
public class RelatedToMeHeadlineFragment extends WebViewFragment {

    public static RelatedToMeHeadlineFragment newInstance() {
        return new RelatedToMeHeadlineFragment();
    }

    @Override
    protected void onInitArguments(Bundle args) {
        // Sets the inherited url from UriProvider; the Bundle arguments are not read.
        url = UriProvider.getRelatedToMeHeadLineUrl();
    }
}
