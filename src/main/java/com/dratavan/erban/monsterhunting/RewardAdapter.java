/*
 * Binds monster-hunting rewards into rows of a RecyclerView. Each row shows a rounded product
 * image and, depending on a numeric product type, a name label and a value text. The items come
 * from the collection given to BaseListAdapter. The adapter's own hooks cast each holder to
 * RewardViewHolder, so they only work with holders made by inflateViewHolder.
 */
package com.dratavan.erban.monsterhunting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingReward;
import com.dratavan.xchat_android_library.adapter.BaseListAdapter;

import java.util.Collection;

public class RewardAdapter extends BaseListAdapter {

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a RewardViewHolder.
        bindViewHolder((RewardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The rewards collection is handed to the base list. The context is kept for inflating rows,
     * loading images and reading strings.
     */
    public RewardAdapter(Collection<? extends MonsterHuntingReward> collection, Context context) {
        super(collection);
        this.context = context;
    }

    public RewardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new RewardViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_monster_hunting_reward, parent, false));
    }

    public void bindViewHolder(RewardViewHolder holder, int position) {
        // The item is fetched by the holder's adapter position rather than the position argument,
        // and cast back to MonsterHuntingReward.
        MonsterHuntingReward reward = (MonsterHuntingReward) get(holder.getAdapterPosition());
        // The image corners are rounded by 10 dp, converted to pixels, with default_cover as the
        // placeholder.
        ImageLoader.loadRoundedImage(context, reward.getProdImage(), holder.iconView, R.drawable.default_cover, DensityUtil.dip2px(context, 10));
        // the product type decides which label and value are shown
        switch (Integer.parseInt(reward.getProdType())) {
            // Type 1 shows the currency unit string as its name and the product value.
            case 1:
                holder.nameView.setText(context.getString(R.string.currency_unit));
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(reward.getProdValue());
                break;
            // Type 2 shows a fixed label as its name and the product value.
            case 2:
                holder.nameView.setText("靓号");
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(reward.getProdValue());
                break;
            // Type 3 shows the product name, with the expiry days followed by a fixed suffix; for
            // example, 7 expiry days shows 7 plus that suffix.
            case 3:
                holder.nameView.setText(reward.getProdName());
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(reward.getExpireDays() + "天");
                break;
            // Type 4 shows the product name and the product value.
            case 4:
                holder.nameView.setText(reward.getProdName());
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(reward.getProdValue());
                break;
            // Types other than 1 to 4 change neither text nor visibility in the row.
            default:
                break;
        }
    }

    /**
     * Looks up the icon, value and name views once per inflated row so that binding does not
     * search again.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView valueView;
        TextView nameView;

        public RewardViewHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.tv_reward_value);
            iconView = itemView.findViewById(R.id.iv_reward);
            nameView = itemView.findViewById(R.id.tv_reward_name);
        }
    }
}
