/*
 * Shows find-page entrance tiles sized so four fit across the screen. The constructor computes the
 * width once, and onCreateDefViewHolder applies it to every new row. Binding sets the picture, the
 * name, a mission count badge for activity type 2 and a sign marker for unsigned activity type 1
 * entries. A tap dispatches on getType to a web page, a room, the decoration store or ChatRouter.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.RedPointView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.bean.FindEntranceInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

public class FindAdapter extends BaseQuickAdapter<FindEntranceInfo, BaseViewHolder> {

    private Context context;
    private final int itemWidth;

    public FindAdapter(Context context, List<FindEntranceInfo> data) {
        super(R.layout.list_item_find_rv, data);
        this.context = context;
        // The screen width minus two 20 dp side margins and three 12 dp gaps, split four ways. At
        // 1080 px and 3x density this gives (1080 − 120 − 108) / 4 = 213 px.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels
                - ScreenUtil.dip2px(20) * 2
                - ScreenUtil.dip2px(12) * 3) / 4;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The width is set once at view creation because it is the same for every row.
        BaseViewHolder viewHolder = super.onCreateDefViewHolder(parent, viewType);
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        viewHolder.itemView.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindEntranceInfo item) {
        bindEntrance(helper, item);
    }

    protected void bindEntrance(BaseViewHolder helper, FindEntranceInfo info) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        GlideApp.with(context).load(info.getMinPic())
                .transforms(new CenterCrop())
                .dontAnimate()
                .into(ivPic);

        helper.setText(R.id.tv_name, info.getName());

        RedPointView redPointView = helper.getView(R.id.tv_task_number);

        if (info.getActivityType() == 2 && info.getMissionNum() > 0) {
            // Counts above 99 show "99+", so 150 gives "99+" and 7 gives "7". A count of 0 or less
            // hides the badge.
            redPointView.setNumber(String.valueOf(info.getMissionNum() > 99 ? "99+" : String.valueOf(info.getMissionNum())));
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }

        // The sign marker is visible only for activity type 1 entries whose sign status is false.
        helper.setGone(R.id.stv_has_sign_stutas, info.getActivityType() == 1 && !info.isSignStatus());

        // The listener is reset on each bind and captures the current info, so a recycled tile
        // acts for the entry it shows.
        helper.itemView.setOnClickListener(v -> onEntranceClick(info, v));
    }

    private void onEntranceClick(FindEntranceInfo info, View v) {
        handleEntranceClick(info);
    }

    /**
     * Types 1 and 3 both open the param in a web view. Type 2 parses the param as a room id: an
     * empty param returns and a non-numeric one only prints a stack trace, so nothing opens. Type
     * 4 opens the decoration store for the current uid. Type 5 routes by router type and value.
     * Any other type gets the update toast.
     */
    private void handleEntranceClick(FindEntranceInfo info) {
        int type = info.getType();
        String param = info.getParam();
        switch (type) {
            case 1:
                CommonWebViewActivity.start(mContext, param);
                break;
            case 2:
                if (TextUtils.isEmpty(param)) {
                    return;
                }
                try {
                    AVRoomActivity.start(mContext, Long.valueOf(param));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                CommonWebViewActivity.start(mContext, param);
                break;
            case 4:
                long uid = AuthModel.get().getCurrentUid();
                DecorationStoreActivity.start(mContext, uid);
                break;
            case 5:
                // 路由类型 26 为签到入口
                if (info.getRouterType() == 26) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FIND_SIGN_CLICK, "签到-发现页");
                }
                // When route returns false, the same update toast as unknown types is shown.
                if (!ChatRouter.route(mContext,
                        info.getRouterType(),
                        info.getRouterValue())) {
                    ToastUtils.show("版本过旧，请下载最新版本哦");
                }
                break;
            default:
                ToastUtils.show("版本过旧，请下载最新版本哦");
                break;
        }
    }
}
