/*
 * Builds one page per banner for a caching pager: a rounded image loaded from the banner's
 * picture. Tapping a page first runs the shared banner click handling, then the optional listener,
 * then a statistics event chosen by the display type. The corner radius is read when a page is
 * built, while the listener and display type are read at the moment a page is tapped.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.rollviewpager.adapter.ViewCachePagerAdapter;
import com.dratavan.erban.utils.BannerClickHandler;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.List;

/**
 * Banner 适配器
 */
public class BannerPagerAdapter extends ViewCachePagerAdapter {

    private OnBannerClickListener listener;
    private LayoutInflater inflater;
    private Context context;
    private List<BannerInfo> banners;
    /**
     * -1 stays until setCornerRadius is called; each page gets the value current when it is built.
     */
    private int cornerRadius = -1;
    /**
     * 1 logs the home banner event and 2 logs the room list banner event; any other value,
     * including the default 0, logs nothing.
     */
    private int displayType;

    public BannerPagerAdapter(List<BannerInfo> banners, Context context) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public View createView(ViewGroup container, final int position) {
        final BannerInfo banner = banners.get(position);
        final RoundedImageView view =
                (RoundedImageView) inflater.inflate(R.layout.banner_page_item, container, false);
        view.setCornerRadius(cornerRadius);
        // A null entry still returns an inflated page, so page count and positions stay aligned
        // with the list, but it gets no image and no click handling.
        if (banner == null) {
            return view;
        }
        ImageLoader.loadBannerImage(context, banner.getBannerPic(), view);

        // position and banner are captured per page, so the listener receives the index the banner
        // had when the page was built.
        view.setOnClickListener(v -> {
            BannerClickHandler.handleBannerClick(context, banner);
            if (listener != null) {
                listener.onClick(position, banner);
            }
            if (displayType == 1) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_BANNER, "首页banner");
            } else if (displayType == 2) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LIST_BANNER, "房间列表_banner");
            }
        });
        return view;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return banners == null ? 0 : banners.size();
    }

    public static interface OnBannerClickListener {
        void onClick(int index, BannerInfo banner);
    }

    /**
     * Only replaces the list reference; nothing here tells the pager to refresh.
     */
    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }
}
