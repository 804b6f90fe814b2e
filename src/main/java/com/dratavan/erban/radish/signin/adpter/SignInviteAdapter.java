/*
 * RecyclerView adapter that shows one image and one reward count per row. Rows come from
 * rewardList when it is non-null, and otherwise from inviteList. getItemCount and bindItem use the
 * same precedence, so every bound position maps to the list that was counted.
 */
package com.dratavan.erban.radish.signin.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.radish.signin.bean.ActivityPackAwardItemListInfo;

import java.util.List;

public class SignInviteAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Used only when rewardList is null; a non-null rewardList, even an empty one, hides this list
     * entirely.
     */
    private List<ActivityPackAwardItemListInfo> rewardList;
    private List<ActivityPackAwardItemListInfo> inviteList;

    public SignInviteAdapter(Context context, List<ActivityPackAwardItemListInfo> rewardList, List<ActivityPackAwardItemListInfo> inviteList) {
        this.context = context;
        this.rewardList = rewardList;
        this.inviteList = inviteList;
    }

    public InviteImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_invite_img, parent, false);
        return new InviteImageViewHolder(view);
    }

    public void bindItem(InviteImageViewHolder holder, int position) {
        // When rewardList is non-null the count is rewardList.size(), so this branch always
        // matches. The else branch runs only when rewardList is null. For example, with a null
        // rewardList and 3 invite items, positions 0 to 2 take the else branch.
        if (rewardList!=null&& position<rewardList.size()) {
            ImageLoader.loadUserHeadUrl(rewardList.get(position).getImgUrl(), holder.image);
            // Formats R.string.reward_num with the item's num value; both branches show the same
            // text shape.
            holder.tipsText.setText(context.getString(R.string.reward_num, rewardList.get(position).getNum()));
        } else if (inviteList != null&& position<inviteList.size()) {
            ImageLoader.loadUserHeadUrl(inviteList.get(position).getImgUrl(), holder.image);
            holder.tipsText.setText(context.getString(R.string.reward_num, inviteList.get(position).getNum()));
        }
    }

    @Override
    public int getItemCount() {
        // A non-null empty rewardList yields 0 rows even if inviteList has items.
        if (rewardList != null) {
            return rewardList.size();
        } else if (inviteList != null) {
            return inviteList.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates InviteImageViewHolder
        // instances.
        bindItem((InviteImageViewHolder) viewHolder, i);
    }

    class InviteImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tipsText;

        private InviteImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_bg);
            tipsText = itemView.findViewById(R.id.tv_tips);
        }
    }
}
