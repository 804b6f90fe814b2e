package com.dratavan.erban.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;

/**
 * What a tap on a banner opens: skip type 3 the skip uri as a web page, type 2 the room whose id
 * the uri holds. A banner without a uri, or of another type, opens nothing.
 */
public class BannerClickHandler {

    public static void handleBannerClick(Context context, BannerInfo banner) {
        String uri = banner.getSkipUri();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (banner.getSkipType() == 3) {
            CommonWebViewActivity.start(context, uri);
        } else if (banner.getSkipType() == 2) {
            try {
                AVRoomActivity.start(context, Long.valueOf(uri));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
