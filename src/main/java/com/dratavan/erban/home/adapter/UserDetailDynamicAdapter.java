/*
 * Binds a user's posts in a profile list. For each post it sets up the image grid, the publish
 * time and date, and the text body. It also shows a review status label on the viewer's own posts
 * only, plus a location line. Tapping the text opens the post's detail screen. Widths and spacings
 * are computed once from the screen width in the constructor and reused for every row.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.erban.community.widget.GridImageWidget;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.utils.TimeFormatter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.UserDynamicItem;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import java.util.List;

public class UserDetailDynamicAdapter extends BaseQuickAdapter<UserDynamicItem, BaseViewHolder> {

    private final int imageWidth;
    private final int contentWidth;
    private final int spacing;
    private final int smallSpacing;
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private SparseIntArray rowHeights = new SparseIntArray(2);

    public UserDetailDynamicAdapter(Context mContext, List<UserDynamicItem> datas) {
        super(R.layout.item_userdetail_dynamic, datas);
        this.mContext = mContext;
        // 68 percent of the screen width with integer division; for example, a 1080 px screen
        // gives 1080 * 68 / 100 = 734 px.
        imageWidth = DensityUtil.getScreenWidth(mContext) * 68 / 100;
        // The screen width less 64 dp, passed to the image grid as its width on every bind.
        contentWidth = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 64);
        // A normal gap of 12 dp and a smaller one of 7.5 dp, both in pixels; bindDynamicItem picks
        // one per row.
        spacing = DensityUtil.dip2px(mContext, 12);
        smallSpacing = DensityUtil.dip2px(mContext, 7.5);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDynamicItem item) {
        bindDynamicItem(helper, item);
    }

    /**
     * 绑定动态
     */
    protected void bindDynamicItem(final BaseViewHolder holder, UserDynamicItem item) {

        final WorldDynamicBean userHomeUmsg = item.getData();

        //无文字内容（且不是第一条动态）时隐藏文字，图片使用较小间距
        boolean isSingleImage = TextUtils.isEmpty(userHomeUmsg.getContent()) && !userHomeUmsg.isFirstDynamic();
        GridImageWidget imageWidget = holder.getView(R.id.widget_image);

        imageWidget.setDividerDp(10);
        imageWidget.setRvWidth(contentWidth);

        // The grid receives the spacing chosen above: 7.5 dp when the text is hidden, 12 dp
        // otherwise.
        imageWidget.setBean(userHomeUmsg, isSingleImage ? smallSpacing : spacing);
        //时间
        holder.setText(R.id.tv_time, TimeFormatter.formatHourMinute(userHomeUmsg.getPublishTime()));
        holder.setText(R.id.tv_date, TimeFormatter.formatDay(userHomeUmsg.getPublishTime()));
        // 内容
        final ExpandableTextView etvContent = (ExpandableTextView) holder.getView(R.id.etv_content);

        TextView textView = (TextView) holder.getView(R.id.status);
        // The status label appears only on the logged-in user's own posts. Status 1 hides it, 0
        // shows the under-review text, and any other value shows the not-approved text.
        if (userHomeUmsg.getUid() == AuthModel.get().getCurrentUid()) {
            if (userHomeUmsg.getStatus() == 1) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(userHomeUmsg.getStatus() == 0 ? "审核中" : "审核未通过");
            }
        } else {
            // Other users' posts never show a review status.
            textView.setVisibility(View.GONE);
        }
        etvContent.setEventType(2);
        if (isSingleImage) {
            etvContent.setVisibility(View.GONE);
        } else {
            etvContent.setVisibility(View.VISIBLE);
            etvContent.setText(userHomeUmsg.getContent());
        }
        // In this adapter library setGone takes a visible flag, so the location line shows when
        // either city or area is non-empty.
        holder.setGone(R.id.location_city, !TextUtils.isEmpty(item.getData().getCity()) || !TextUtils.isEmpty(item.getData().getArea()));
        // With an area the text is city, a dot, then area, so city "A" and area "B" give "A.B";
        // with no area only the city is shown.
        holder.setText(R.id.location_city, TextUtils.isEmpty(item.getData().getArea()) ? item.getData().getCity() : (item.getData().getCity() + "." + item.getData().getArea()));

        // Only the inner content view gets this click, so a tap on the text opens the detail
        // screen.
        etvContent.contentView.setOnClickListener(v -> openDetail(userHomeUmsg, holder, v));

    }

    private void openDetail(WorldDynamicBean userHomeUmsg, BaseViewHolder holder, View v) {
        // getAdapterPosition is read at tap time, so it reflects the row's current position even
        // if items moved after binding.
        DynamicDetailActivity.start(mContext, userHomeUmsg.getDynamicId(), userHomeUmsg.getWorldId(), holder.getAdapterPosition(), false, 6);
    }
}
