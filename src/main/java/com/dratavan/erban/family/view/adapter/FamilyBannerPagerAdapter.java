/*
 * Shows a pager of rounded banner images built from a list of FindBannerInfo, one ImageView page
 * per entry. createView inflates each page, loads its banner picture and binds a click that passes
 * the entry's skip URI to handleSkip. Skip type 3 opens the URI in a web view, and type 2 opens a
 * room whose id is parsed from the URI. setBanners replaces the list and notifies the pager, and
 * getCount reports zero while the list is null.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.rollviewpager.adapter.ViewCachePagerAdapter;
import com.dratavan.xchat_android_core.family.bean.FindBannerInfo;

import java.util.List;

public class FamilyBannerPagerAdapter extends ViewCachePagerAdapter {

    private LayoutInflater inflater;

    private List<FindBannerInfo> banners;

    private Context context;

    public FamilyBannerPagerAdapter(List<FindBannerInfo> banners, Context context) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    public void setBanners(List<FindBannerInfo> banners) {
        this. banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public View createView(ViewGroup container, int position) {
        // The URI is read when the page is created, so the click uses the value the entry held at
        // that moment.
        final FindBannerInfo info = banners.get(position);
        final String skipUri = info.getSkipUri();
        ImageView view = (ImageView) inflater.inflate(R.layout.layout_family_banner_page_item, container, false);
        ImageLoader.loadRoundedBanner(context, info.getBannerPic(), view);
        view.setOnClickListener(v -> handleSkip(skipUri, info, v));
        return view;
    }

    private void handleSkip(String skipUri, FindBannerInfo info, View view) {
        // A null or empty URI makes the tap do nothing, whatever the skip type; types other than 2
        // and 3 are ignored as well.
        if (TextUtils.isEmpty(skipUri)) return;

        if (info.getSkipType() == 3) {
            CommonWebViewActivity.start(context, skipUri);
        } else if (info.getSkipType() == 2) {
            if (TextUtils.isEmpty(skipUri)) return;

            try {
                // The URI must be a decimal number, e.g. "12345" opens room 12345; text such as
                // "abc" throws, is only printed, and the tap does nothing.
                long uid = Long.valueOf(skipUri);
                AVRoomActivity.start(context, uid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }
}
