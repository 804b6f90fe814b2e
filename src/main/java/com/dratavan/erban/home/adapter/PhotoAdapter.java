/*
 * Shows up to four of a user's photos as rounded images in a RecyclerView. Tapping one opens
 * BigPhotoActivity over the photo list at that photo's position, with saving enabled. Creating and
 * binding go through createHolder and bindPhoto, and the list is kept by reference.
 */
package com.dratavan.erban.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.community.utils.MediaItemConverter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UserPhoto> photos = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PhotoAdapter(Context context, List<UserPhoto> photoList) {
        this.context = context;
        this.photos = photoList;
    }

    public PhotoHolder createHolder(ViewGroup parent, int position) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_make_friend_round_image, parent, false));
    }


    public void bindPhoto(PhotoHolder holder, final int position) {
        // A null entry leaves its slot with neither an image nor a click listener.
        if (photos != null && photos.get(position) != null) {
            // The corner radius is 12dp converted to pixels for this context.
            ImageLoader.loadRoundedImage(context, photos.get(position).getPhotoUrl(), holder.image,R.drawable.default_avatar, DensityUtil.dip2px(context,12.0));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerOption option = new PagerOption().setSave(true);
                    // The context must be an Activity, or this cast throws. The whole list is
                    // converted, not just the four shown slots, and position indexes into it.
                    BigPhotoActivity.start((Activity) context, MediaItemConverter.fromUserPhotos(photos), position, option);
                }
            });
        }
    }

    // Shows at most four photos.
    @Override
    public int getItemCount() {
        // For example, three photos give a count of 3, while seven still give 4.
        if (photos != null && photos.size() <= 4) {
            return photos.size();
        }
        return 4;
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView image;

        private PhotoHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image_round);
        }
    }
}
