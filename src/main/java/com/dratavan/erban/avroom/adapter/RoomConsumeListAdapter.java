/*
 * Binds room contribution ranking rows from RoomContributeUserInfo and dispatches on item type:
 * type 2 gets a noble-list row, and every other type gets a normal podium row. In a podium row the
 * layout position sets the avatar sizes and margins, and position 1 gets the largest slot and the
 * "first" icons. Empty placeholder beans show only a placeholder icon and text. Users marked
 * hidden get a mystery avatar, a mystery name and a masked ID. bindInfoText fills the ID, gender,
 * coin amount and nick for both row kinds.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;

import java.math.BigDecimal;

/**
 * <p> 房间消费列表 </p>
 *
 */
public class RoomConsumeListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Refreshed from mContext at the start of each bindItem. bindNobleItem and bindInfoText read
     * it, so they depend on bindItem having run first.
     */
    private Context context;

    protected RoomConsumeListAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RoomContributeUserInfo) item);
    }

    protected void bindItem(BaseViewHolder helper, RoomContributeUserInfo item) {
        context = mContext;
        // A null item returns before any view is touched.
        if (item == null) {
            return;
        }
        // item type 2 = noble list row
        if (item.getItemType() == 2) {
            bindNobleItem(helper, item);
        } else {
            bindNormalItem(helper, item);
        }
    }

    private void bindNormalItem(BaseViewHolder helper, RoomContributeUserInfo item) {
        RelativeLayout avatarContainer = helper.getView(R.id.avatar_container);

        int pos = helper.getLayoutPosition();
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) avatarContainer.getLayoutParams();
        ImageView iv_avatar = (ImageView) helper.getView(R.id.iv_avatar);
        ViewGroup.LayoutParams ivAvatarLp =  iv_avatar.getLayoutParams();

        RelativeLayout.LayoutParams nickLp = (RelativeLayout.LayoutParams) helper.getView(R.id.nick_layout).getLayoutParams();

        // Every branch sets all four values because rows are recycled. Position 1 gets a 110dp
        // container and a 71dp avatar with no top margin. Position 0 gets a 90dp container pushed
        // down 33dp, and later positions are also 90dp but pushed down 26dp.
        if (pos == 0) {
            containerLp.topMargin = DensityUtil.dpToPx(context, 33.0);
            containerLp.width = containerLp.height = DensityUtil.dpToPx(context, 90.0);
            ivAvatarLp.width = ivAvatarLp.height = DensityUtil.dpToPx(context, 58.0);
            nickLp.topMargin = DensityUtil.dpToPx(context, 118.0);
        } else if (pos == 1) {
            containerLp.topMargin = 0;
            containerLp.width = containerLp.height = DensityUtil.dpToPx(context, 110.0);
            ivAvatarLp.width = ivAvatarLp.height = DensityUtil.dpToPx(context, 71.0);
            nickLp.topMargin = DensityUtil.dpToPx(context, 105.0);
        } else {
            containerLp.topMargin = DensityUtil.dpToPx(context, 26.0);
            containerLp.width = containerLp.height = DensityUtil.dpToPx(context, 90.0);
            ivAvatarLp.width = ivAvatarLp.height = DensityUtil.dpToPx(context, 58.0);
            nickLp.topMargin = DensityUtil.dpToPx(context, 111.0);
        }


        ImageView ivRankIcon = helper.getView(R.id.iv_rank_icon);
        // An empty bean hides the nick, ID and coin text and shows only the empty-state text.
        helper.setVisible(R.id.tv_nick, !item.isEmptyBean())
                .setVisible(R.id.tv_erban_id, !item.isEmptyBean())
                .setVisible(R.id.coin_text, !item.isEmptyBean())
                .setVisible(R.id.tv_empty_text, item.isEmptyBean());
        if (item.isEmptyBean()) {
            // Position 0 takes the "second" icon, position 1 the "first" icon and any later
            // position the "third" icon, which matches the larger slot at position 1.
            int resId = pos == 0 ? R.drawable.icon_consume_second_empty : pos == 1 ? R.drawable.icon_consume_first_empty : R.drawable.icon_consume_third_empty;
            iv_avatar.setVisibility(View.GONE);
            ivRankIcon.setImageResource(resId);
        } else {
            int resId = pos == 0 ? R.drawable.icon_consume_second : pos == 1 ? R.drawable.icon_consume_first : R.drawable.icon_consume_third;
            iv_avatar.setVisibility(View.VISIBLE);
            // A hidden user's avatar comes from the mystery-man URL string resource instead of
            // their own avatar.
            if(item.isHide()){
                ImageLoader.loadAvatar(mContext, context.getResources().getString(R.string.url_mystery_man), iv_avatar, true);
            }else {
                ImageLoader.loadAvatar(mContext, item.getAvatar(), iv_avatar, true);
            }
            ivRankIcon.setImageResource(resId);
            // The info text is filled only for non-empty beans, so an empty bean keeps its hidden
            // text views unset.
            bindInfoText(helper, item);
        }
    }

    private void bindNobleItem(BaseViewHolder helper, RoomContributeUserInfo item) {
        NobleAvatarView nobleAvatarView = (NobleAvatarView) helper.getView(R.id.noble_avatar_view);
        nobleAvatarView.setSizes(45f, 66f, 14f);
        // A fresh NobleInfo carries only the badge and the mic decoration into the avatar view.
        NobleInfo nobleInfo = new NobleInfo();
        nobleInfo.setBadge(item.getBadge());
        nobleInfo.setHeadWear(item.getMicDecorate());
        if(item.isHide()){
            nobleAvatarView.setDataWithAvatar(context.getResources().getString(R.string.url_mystery_man), nobleInfo);
        }else {
            nobleAvatarView.setDataWithAvatar(item.getAvatar(), nobleInfo);
        }
        AppCompatImageView ivNobleLevel=helper.getView(R.id.iv_noble_level);
        // The view is hidden first and shown only when a badge is present, so a recycled row
        // cannot keep a badge from an earlier item.
        ivNobleLevel.setVisibility(View.GONE);
        String roomMark=item.getBadge();
        if (!TextUtils.isEmpty(roomMark)) {
            ivNobleLevel.setVisibility(View.VISIBLE);
            NobleUtil.loadResource(roomMark,ivNobleLevel);
        }
        AppCompatImageView iv_user_level=helper.getView(R.id.iv_user_level);
        iv_user_level.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getExperUrl())) {
            iv_user_level.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getExperUrl(), iv_user_level);
        }
        TextView tvBidPosition=helper.getView(R.id.auction_number_text);
        ImageView ivBidPosition=helper.getView(R.id.auction_number_image);
        int pos = helper.getLayoutPosition();
        // Positions 0 to 2 show a medal image. Later positions show a text rank of pos+1, so
        // position 3 shows 4 through the consume_position string.
        if(pos<=2){
            tvBidPosition.setVisibility(View.INVISIBLE);
            ivBidPosition.setVisibility(View.VISIBLE);
            if(pos==0){
                ivBidPosition.setImageResource(R.drawable.icon_auction_week_list_first);
            }else if(pos==1){
                ivBidPosition.setImageResource(R.drawable.icon_auction_week_list_second);
            }else {
                ivBidPosition.setImageResource(R.drawable.icon_auction_week_list_third);
            }
        }else {
            tvBidPosition.setVisibility(View.VISIBLE);
            ivBidPosition.setVisibility(View.GONE);
            tvBidPosition.setText(mContext.getString(R.string.consume_position,(pos+1)));
        }
        bindInfoText(helper, item);
    }

    private void bindInfoText(BaseViewHolder helper, RoomContributeUserInfo item) {
        String coinText;
        // Amounts of 10000 or more are shown in 万 with one decimal, rounded half up: 12345 becomes
        // 1.2345, which shows as 1.2万, and 15000 shows as 1.5万. Smaller amounts such as 9999 are
        // shown as they are.
        if(item.getGoldAmount() >= 10000){
            coinText = String.valueOf(new BigDecimal(item.getGoldAmount()/10000d).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue())+"万";
        }else {
            coinText = String.valueOf(item.getGoldAmount());
        }
        // A hidden user shows "****" instead of an ID and the mystery name instead of a nick.
        // Otherwise the nick is passed through replaceInvisibleChars before display.
        helper.setText(R.id.tv_erban_id, item.isHide() ? "****" : "ID:" + item.getErbanNo())
                .setImageResource(R.id.iv_sex, item.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female)
                .setText(R.id.coin_text, coinText)
                .setText(R.id.tv_nick,item.isHide()? context.getResources().getString(R.string.mystery_man):InvisibleCharUtils.replaceInvisibleChars(item.getNick()));
    }
}
