/*
 * Shows mic members' round avatar thumbnails in a RecyclerView. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindAvatar, and the member list is kept by
 * reference.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.MicMemberInfos;

import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MicMemberInfos> memberInfos;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AvatarHolder instances.
        bindAvatar((AvatarHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AvatarAdapter(Context context, List<MicMemberInfos> memberInfoList) {
        this.context = context;
        this.memberInfos = memberInfoList;
    }

    public AvatarHolder createHolder(ViewGroup parent, int position) {
        return new AvatarHolder(LayoutInflater.from(context).inflate(R.layout.item_round_image, parent, false));
    }


    public void bindAvatar(AvatarHolder holder, int position) {
        // A slot is filled only when the list exists, the position lies inside it and the member
        // has an avatar. For example, with three members, positions 3 to 5 load nothing.
        if (memberInfos != null && position < memberInfos.size() && memberInfos.get(position).getAvatar() != null) {
            ImageLoader.loadAvatarThumb(context, memberInfos.get(position).getAvatar(), holder.image, true);
        }
    }


    // Always six slots; slots without a member stay empty.
    @Override
    public int getItemCount() {
        return 6;
    }

    /**
     * Keeps the image view found once per inflated item, so binding does not search the layout
     * again.
     */
    class AvatarHolder extends RecyclerView.ViewHolder {
        ImageView image;

        private AvatarHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.cv_image);
        }
    }
}
