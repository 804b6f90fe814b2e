/*
 * RecyclerView adapter for a strip of sign-in day rewards, one row per SignSevenRewardList entry,
 * in list order. Each row shows a reward count, a day label and a claimed state. The claimed state
 * is a check image plus a text colour taken from the entry's isReceive value. The row at position
 * 2 also shows a second background image and a suffix after its count. Both the branch for
 * position 2 and the claimed branch set every view they touch either way, so holders reused from
 * another row are fully reset.
 */
package com.dratavan.erban.radish.signin.adpter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.radish.signin.bean.SignSevenRewardList;

import java.util.List;

public class SignSevenRewardAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Read by index, so the list order is the display order; entry 0 is the first row shown.
     */
    private List<SignSevenRewardList> rewardList;

    public SignSevenRewardAdapter(Context context, List<SignSevenRewardList> rewardList) {
        this.context = context;
        this.rewardList = rewardList;
    }

    public SignDayViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_img, parent, false);
        return new SignDayViewHolder(view);
    }

    public void bindItem(SignDayViewHolder holder, int position) {
        // With a null or empty list getItemCount returns 0, so this guard only matters if bindItem
        // is called directly.
        if (rewardList != null && rewardList.size() > 0) {
            // the third item also carries a headwear reward
            if (position != 2) {
                // Hiding secondBgImage here matters for recycled holders: one last bound at
                // position 2 would otherwise keep showing the extra image.
                holder.tipsText.setText(context.getString(R.string.reward_num, rewardList.get(position).getRewardNum()));
                holder.secondBgImage.setVisibility(View.GONE);
            } else {
                holder.secondBgImage.setVisibility(View.VISIBLE);
                // The suffix is appended to the already formatted string, so it follows the reward
                // count text.
                holder.tipsText.setText(context.getString(R.string.reward_num, rewardList.get(position).getRewardNum()) + "+头饰");
            }
            // Only isReceive == 0 counts as unclaimed: grey #999999 text and no check image. Any
            // other value shows the check image and #25D3D1 text.
            if (rewardList.get(position).getIsReceive() == 0) {
                holder.selectImage.setVisibility(View.GONE);
                holder.tipsText.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.selectImage.setVisibility(View.VISIBLE);
                holder.tipsText.setTextColor(Color.parseColor("#25D3D1"));
            }
            // Only signDays 1 to 7 get a label. Other values leave dayText untouched, so a
            // recycled holder keeps the label from its previous row.
            switch (rewardList.get(position).getSignDays()) {
                case 1: {
                    holder.dayText.setText("第一天");
                    break;
                }
                case 2: {
                    holder.dayText.setText("第二天");
                    break;
                }
                case 3: {
                    holder.dayText.setText("第三天");
                    break;
                }
                case 4: {
                    holder.dayText.setText("第四天");
                    break;
                }
                case 5: {
                    holder.dayText.setText("第五天");
                    break;
                }
                case 6: {
                    holder.dayText.setText("第六天");
                    break;
                }
                case 7: {
                    holder.dayText.setText("第七天");
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows rather than failing.
        return rewardList != null ? rewardList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Safe cast: createItemHolder is the only place holders are made here.
        bindItem((SignDayViewHolder) viewHolder, i);
    }

    class SignDayViewHolder extends RecyclerView.ViewHolder {
        private ImageView bgImage, secondBgImage, selectImage;
        private TextView dayText, tipsText;
        private RelativeLayout itemLayout;

        private SignDayViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_item);
            dayText = itemView.findViewById(R.id.tv_day);
            tipsText = itemView.findViewById(R.id.tv_tips);
            bgImage = itemView.findViewById(R.id.img_bg);
            secondBgImage = itemView.findViewById(R.id.img_bg2);
            selectImage = itemView.findViewById(R.id.img_select);
        }
    }
}
