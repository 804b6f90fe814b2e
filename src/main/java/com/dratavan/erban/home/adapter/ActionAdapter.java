/*
 * Builds pager pages for activity entries. Each page shows the entry's cover, either a static
 * image or an SVGA animation parsed from its URL. Tapping a page records statistics and a click
 * log, then either hands the skip URL to the registered listener or routes through ChatRouter. The
 * list passed in is held by reference and read by createView and getCount. The click listener has
 * to be set through setListener before taps can open the dialog or full-screen web variants.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.erban.ui.widget.rollviewpager.adapter.ViewCachePagerAdapter;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ActionAdapter extends ViewCachePagerAdapter {
    private Context context;
    private List<ActionDialogInfo> actions;
    private SVGAParser svgaParser;

    /**
     * Starts true and nothing in this class assigns it, so clicks take the in-room statistics and
     * click-log branch.
     */
    private boolean inRoom = true;

    public ActionAdapter(Context context, List<ActionDialogInfo> actions) {
        this.actions = actions;
        this.context = context;
        // Created once here and shared by every SVGA page that createView loads.
        svgaParser = new SVGAParser(context);

    }

    @Override
    public View createView(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_act, container, false);
        SVGAImageView iv_cover = (SVGAImageView) view.findViewById(R.id.iv_cover);
        ActionDialogInfo actionInfo = actions.get(position);
        String url = actionInfo.getSkipUrl();
        String id = actionInfo.getActId();
        // The image type picks the loader: "png" is stretched to fill the cover, and "svga" is
        // fitted and animated. Any other type leaves the cover without an image, but the page
        // still responds to taps.
        if ("png".equals(actionInfo.getImageType())) {
            iv_cover.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadPlainImage(context, actionInfo.getAlertWinPic(), iv_cover, R.drawable.default_cover);
        } else if ("svga".equals(actionInfo.getImageType())) {
            iv_cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadSvga(iv_cover, actionInfo.getAlertWinPic());
        }
        // The skip URL and id are read when the page is built and captured by the lambda, while
        // the routing in onItemClick reads the info object again.
        view.setOnClickListener(v -> {
            onItemClick(url, id, actionInfo, v);
        });
        return view;
    }

    private void onItemClick(String url, String actId, ActionDialogInfo info, View view) {
        // An entry with no skip URL does nothing on tap: no statistics, no click log and no
        // navigation.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (inRoom) {
            if (AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_activity, "陪伴房活动点击");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_activity, "普通房活动点击");
            }
            // Subscribing starts the click-log request; its result is not used.
            AvRoomModel.get().activityClickLog("2", actId).subscribe();
        } else {
            AvRoomModel.get().activityClickLog("1", actId).subscribe();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_homepage_activity, "首页活动点击");
        }

        if (!TextUtils.isEmpty(actId) && "19".equals(actId)) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RECOMMEND_CLICK, "我要上推荐");
        }

        Logger.info("RoomActAdapter", info.getSkipType() + ";" + info.getSkipUrl() + ";" + info.getShowType());
        // Only a skip type that converts to 2 can reach the two web variants, and both go to the
        // listener; with no listener set, these taps open nothing. Every other case goes to
        // ChatRouter, including skip type 2 with neither web flag.
        if (AccountUtils.toInteger(info.getSkipType()) == 2 && info.isDialogWeb()) {
            if (listener != null) {
                listener.onDialogWebClick(info.getSkipUrl());
            }
        } else if (AccountUtils.toInteger(info.getSkipType()) == 2 && info.isFullScreenTransparentWebView()) {
            if (listener != null) {
                listener.onFullScreenWebClick(info.getSkipUrl());
            }
        } else {
            Logger.info("RoomActAdapter", info.getSkipType() + ";" + info.getSkipUrl());
            ChatRouter.route(context, AccountUtils.toInteger(info.getSkipType()), String.valueOf(info.getSkipUrl()));
        }

        String actName = info.getActName();
        // Replacing null keeps the event label from ending in the text "null".
        if (actName == null) actName = "";
        // Entrance position 2 logs one entrance event; every other value, including 0, logs the
        // other.
        if (info.getEntrancePosition() == 2) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ACTIVITY_ENTRANCE, "房间左上角活动入口-区分活动:" + actName);
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ACTIVITY_ENTRANCE_B, "房间右下角活动入口-区分活动:" + actName);
        }
    }

    private OnActionClickListener listener;

    @Override
    public int getCount() {
        return null != actions ? actions.size() : 0;
    }

    private void loadSvga(SVGAImageView view, String url) {
        // An empty URL leaves the view untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Parsing reports back through the callback: on success the drawable is set and the
            // animation starts, and on failure the view is hidden with GONE.
            svgaParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    view.setImageDrawable(new SVGADrawable(videoItem));
                    view.startAnimation();
                }

                @Override
                public void onError() {
                    view.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            // A URL that java.net.URL rejects is only printed, and the view keeps its current
            // state.
            e.printStackTrace();
        }
    }

    public void setListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to open the web page for the two skip-type-2 web variants; both
     * methods receive the entry's skip URL.
     */
    public interface OnActionClickListener {
        void onDialogWebClick(String url);

        void onFullScreenWebClick(String url);
    }
}
