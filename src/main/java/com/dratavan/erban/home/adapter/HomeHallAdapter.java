/*
 * Renders the home hall chat as a multi-type list: types 1 and 2 use left and right bubble
 * layouts, and type 3 is a time tip row. For bubbles, bindHallMessage fills in the nickname and
 * the content (emoji text, a gift line with an inline gift image, or a not-supported tip). It then
 * sets the avatar, the badge icons, and the noble, user and charm level images. In bubble rows,
 * every item-dependent view is set in each branch, so recycled rows don't show stale state. The
 * constructor-supplied context drives inflation and Glide loads.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.GlideImageSpan;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.home.bean.HomeHallMsgInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import java.util.List;

public class HomeHallAdapter extends BaseMultiItemQuickAdapter<HomeHallMsgInfo, BaseViewHolder> {

    /**
     * Used for inflation and Glide requests; the base mContext is used for pixel sizes, colors and
     * level images.
     */
    private Context context;

    public HomeHallAdapter(Context context, List<HomeHallMsgInfo> data) {
        super(data);

        this.context = context;
        // getItemType on each HomeHallMsgInfo picks the layout: 1 is left, 2 is right, 3 is the
        // tip.
        addItemType(1, R.layout.item_home_hall_left);
        addItemType(2, R.layout.item_home_hall_right);
        addItemType(3, R.layout.item_home_hall_tip);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Inflating with a null parent yields a view without layout params, which is why
        // bindHallMessage sets MATCH_PARENT width and WRAP_CONTENT height on every bind.
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHallMsgInfo item) {
        bindHallMessage(helper, item);
    }

    protected void bindHallMessage(BaseViewHolder helper, HomeHallMsgInfo hallMsgInfo) {
        helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tip rows show only the formatted time and return before any bubble view is looked up.
        if (3 == hallMsgInfo.getItemType()) {
            helper.setText(R.id.tv_tip_text, hallMsgInfo.getFormatTime());
            return;
        }

        helper.setText(R.id.tv_user_name, hallMsgInfo.getNick());

        TextView tvContent = helper.getView(R.id.tv_content);
        if (TextUtils.isEmpty(hallMsgInfo.getContent())) {
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        } else if (hallMsgInfo.getMessageType() == 1) {
            // Type 1 content is handed, with tvContent, to MoonUtil, which renders emoji as
            // bottom-aligned image spans.
            MoonUtil.identifyFaceExpression(context, tvContent, hallMsgInfo.getContent().toString(), ImageSpan.ALIGN_BOTTOM);
        } else if (hallMsgInfo.getMessageType() == 2) {
            // The gift line is "赠送 ", the target nickname and a newline, then an inline gift image
            // or the word "礼物", then "x" and the count. With nickname "Ann", count 2 and an image,
            // the text is "赠送 Ann\n-x2", where "-" carries the image span and "x2" is colored.
            SpannableStringBuilder builder = new SpannableStringBuilder("赠送 ");
            String name = hallMsgInfo.getTargetNick();
            builder.append(name == null ? "" : name).append("\n");
            int giftNameStart = builder.length();
            if (!TextUtils.isEmpty(hallMsgInfo.getGiftImage())) {
                // The single "-" is the text the GlideImageSpan covers. The span gets a
                // transparent drawable, tvContent, the image URL and a size of 35dp by 35dp.
                builder.append("-");
                builder.setSpan(new GlideImageSpan(new ColorDrawable(Color.TRANSPARENT),
                                tvContent,
                                hallMsgInfo.getGiftImage(),
                                DensityUtil.toPx(mContext, 35),
                                DensityUtil.toPx(mContext, 35)),
                        giftNameStart, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder.append("礼物");
            }
            int giftNameEnd = builder.length();

            builder.append("x").append(String.valueOf(hallMsgInfo.getGiftCount()));
            // Only the "xN" tail, from giftNameEnd to the end, gets the color_FF3D56 foreground.
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF3D56)), giftNameEnd, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(builder);
        } else {
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        }
        CircleImageView imageView = helper.getView(R.id.civ_avatar);
        if (!TextUtils.isEmpty(hallMsgInfo.getSenderAvatar())) {
            GlideApp.with(context)
                    .load(hallMsgInfo.getSenderAvatar())
                    .placeholder(R.drawable.default_avatar)
                    .dontAnimate()
                    .into(imageView);
        } else {
            // Clearing the Glide request before setting the default keeps an earlier item's
            // pending load from later replacing the default avatar in this recycled view.
            GlideApp.with(context).clear(imageView);
            imageView.setImageResource(R.drawable.default_avatar);
        }

        // The official, new-user and pretty-number badges switch between VISIBLE and GONE on each
        // bind.
        helper.getView(R.id.message_item_name_icon_official).setVisibility(hallMsgInfo.isOfficial() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.message_item_name_icon_new).setVisibility(hallMsgInfo.isNewUser() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.message_item_name_icon_pretty).setVisibility(hallMsgInfo.isPrettyErbanNo() ? View.VISIBLE : View.GONE);
        AppCompatImageView ivNobleLevel = helper.getView(R.id.iv_noble_level);
        // The noble badge shows only when the level string is non-empty and NobleUtil returns a
        // non-empty badge URL for the parsed level; otherwise it is hidden.
        if (!TextUtils.isEmpty(hallMsgInfo.getNobleLevel())) {
            String url = NobleUtil.getBadgeByLevel(AccountUtils.parseLevel(hallMsgInfo.getNobleLevel()));
            if (!TextUtils.isEmpty(url)) {
                ivNobleLevel.setVisibility(View.VISIBLE);
                NobleUtil.loadResource(url, ivNobleLevel);
            } else {
                ivNobleLevel.setVisibility(View.GONE);
            }
        } else {
            ivNobleLevel.setVisibility(View.GONE);
        }
        AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        // Hidden first and shown only when a level URL exists, so recycled rows without one stay
        // hidden; the charm level below follows the same pattern.
        ivUserLevel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(hallMsgInfo.getUserLevelUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, hallMsgInfo.getUserLevelUrl(), ivUserLevel);
        }
        AppCompatImageView ivCharmLevel = helper.getView(R.id.iv_charm_level);
        ivCharmLevel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(hallMsgInfo.getUserCharmLevelUrl())) {
            ivCharmLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, hallMsgInfo.getUserCharmLevelUrl(), ivCharmLevel);
        }
    }
}
