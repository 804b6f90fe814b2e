/*
 * Shows gift achievement groups on a profile as expandable cards. Each card has a heading with the
 * type name and the attained/total count, and a horizontal gift list run by
 * UserinfoGiftItemAdapter. A card's open state lives on its item; toggling it flips the flag and
 * rebinds the whole list. Tapping a gift in the inner list opens a dialog with the gift's picture,
 * name, price, count and tip, shown through the hosting activity's dialog manager.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.FeedRootRecyclerView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfoSub;
import com.dratavan.xchat_android_core.user.bean.UserGiftAchievementItem;

import java.util.ArrayList;
import java.util.List;

public class UserInfoGiftAchieveMentAdapter extends BaseQuickAdapter<UserGiftAchievementItem, BaseViewHolder> {
    public UserInfoGiftAchieveMentAdapter(Context mContext, List<UserGiftAchievementItem> datas) {
        super(R.layout.item_list_userinfo_gift_achievement, datas);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserGiftAchievementItem item) {
        bindGiftAchievement(helper, item);
    }

    protected void bindGiftAchievement(BaseViewHolder holder, UserGiftAchievementItem item) {

        // For example, type name "X" with 3 of 10 attained reads "X (3/10)".
        holder.setText(R.id.gift_type, item.getGifts().getTypeName() + " (" + item.getGifts().getAttainNum() + "/" + item.getGifts().getTotalNum() + ")");
        FeedRootRecyclerView rv = (FeedRootRecyclerView) holder.getView(R.id.gift_list);
        View root = holder.getView(R.id.root_content);
        // The open state is read from the item, not the view, so it survives view recycling. Open
        // uses the open background, the collapse label and a visible list; closed uses the closed
        // background, the expand label and hides the list.
        if (item.isIsopen()) {
            root.setBackgroundResource(R.drawable.bg_list_item_userdetail_dynamic_open);
            holder.setText(R.id.open_or_close, "收起");
            rv.setVisibility(View.VISIBLE);
        } else {
            root.setBackgroundResource(R.drawable.bg_list_item_userdetail_dynamic_close);
            holder.setText(R.id.open_or_close, "展开");
            rv.setVisibility(View.GONE);
        }
        // The gift list is copied into a new list, so the inner adapter holds its own list rather
        // than the item's.
        List<GiftAchievementInfoSub > datas = new ArrayList<>();
        datas.addAll(item.getGifts().getGiftList());
        UserinfoGiftItemAdapter adapter;
        // A recycled row already carries an inner adapter, which is reused and given the new data
        // instead of creating one per bind.
        if (rv.getAdapter() == null) {
            adapter = new UserinfoGiftItemAdapter(mContext, datas);
            rv.setAdapter(adapter);
        } else {
            adapter = (UserinfoGiftItemAdapter) rv.getAdapter();
            adapter.setNewData(datas);
        }

        // A new horizontal layout manager is set on every bind.
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // Flipping the flag and calling notifyDataSetChanged rebinds every row, which updates this
        // card's background, label and list visibility.
        holder.getView(R.id.open_or_close).setOnClickListener(v -> {
            item.setIsopen(!item.isIsopen());
            notifyDataSetChanged();
        });

        // The listener is replaced on each bind, so it refers to the current row's item. position
        // indexes that item's gift list, which holds the same entries, in the same order, as the
        // copy given to the inner adapter.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            GiftAchievementInfoSub item1 = item.getGifts().getGiftList().get(position);
            showGiftDialog(item1);
        });

    }
    public void showGiftDialog(GiftAchievementInfoSub giftRecordInfo) {

        // The dialog view is inflated without a parent and given a 310 dp wide, wrap-content
        // layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.custom_gift_dialog, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView gift_pic = v.findViewById(R.id.gift_pic);
        TextView giftName = v.findViewById(R.id.gift_name);
        TextView giftPrice = v.findViewById(R.id.gift_price);
        TextView gift_num = v.findViewById(R.id.gift_num);
        TextView get_info = v.findViewById(R.id.gift_get_info);

        ImageLoader.loadGiftImage(mContext, giftRecordInfo.getPicUrl(), gift_pic);
        giftName.setText(giftRecordInfo.getGiftName());
        // The price is followed by a unit chosen by consume type: 1 gives 金币 and any other value
        // gives 米豆, so price 100 with type 1 reads "100金币".
        giftPrice.setText(String.format("%d%s", giftRecordInfo.getGoldPrice(), giftRecordInfo.getConsumeType() == 1 ? "金币" : "米豆"));
        // Appending "" makes the count text; a bare int passed to setText would be taken as a
        // resource id.
        gift_num.setText(giftRecordInfo.getGiftSum() + "");
        get_info.setText("点亮攻略：");
        // The tip is appended after the label in grey only when non-empty; the span covers the
        // whole tip.
        if (!TextUtils.isEmpty(giftRecordInfo.getTip())) {
            SpannableString spannable = new SpannableString(giftRecordInfo.getTip());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#878787"));
            spannable.setSpan(colorSpan, 0, giftRecordInfo.getTip().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            get_info.append(spannable);
        }
        // When hosted in MainActivity its dialog manager shows the view; otherwise the context is
        // cast to UserInfoActivity.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).getDialogManager().showCustomViewDialog(v);
        } else {
            ((UserInfoActivity) mContext).getDialogManager().showCustomViewDialog(v);
        }
    }
}
