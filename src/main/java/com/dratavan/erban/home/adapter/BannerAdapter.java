/*
 * Builds banner pages for a pager. Each page loads the banner picture into a rounded cover, and
 * tapping the cover opens either a web page or a room, depending on the banner's skip type. The
 * banner list is kept by reference and read by createView and getCount.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.dratavan.xchat_android_core.home.bean.BannerInfo;

import java.util.List;

public class BannerAdapter extends ViewCachePagerAdapter {
    private Context context;
    private List<BannerInfo> banners;

    public BannerAdapter(Context context, List<BannerInfo> banners) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public View createView(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_other_banner_cover, container, false);
        ImageView cover = (ImageView) view.findViewById(R.id.iv_cover);

        BannerInfo bannerInfo = banners.get(position);
        String url = bannerInfo.getSkipUri();
        ImageLoader.loadRoundedBanner(context, bannerInfo.getBannerPic(), cover);
        // Only the cover image takes taps, not the whole inflated page.
        cover.setOnClickListener(v -> {
            onBannerClick(url, bannerInfo, v);
        });
        return view;
    }

    private void onBannerClick(String url, BannerInfo info, View view) {
        // Banners without a skip URI ignore taps, and skip types other than 2 and 3 also do
        // nothing.
        if (TextUtils.isEmpty(url)) return;
        // Type 3 treats the URI as a web address and passes it under the "url" extra.
        if (info.getSkipType() == 3) {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (info.getSkipType() == 2) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Type 2 treats the URI as a numeric room id. For example, "1024" opens that room,
            // while "abc" throws NumberFormatException, which is printed, and the tap does
            // nothing.
            try {
                AVRoomActivity.start(context, Long.valueOf(url));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return null != banners ? banners.size() : 0;
    }
}
