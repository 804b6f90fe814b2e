/*
 * Adapts a list of user photos to RecyclerView cells, optionally led by an add cell. When mode is
 * 0 and the viewed user is the logged-in user, position 0 becomes an add cell with view type 100
 * and every photo shifts one position down; otherwise positions map straight onto the list. The
 * small-mode flag picks a compact photo layout, and each cell's click forwards its position, photo
 * and owner flag to the registered listener.
 */
package com.dratavan.erban.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

public class UserPhotoAdapter extends RecyclerView.Adapter<UserPhotoAdapter.PhotoViewHolder> {

    private List<UserPhoto> photos;
    private OnPhotoClickListener listener;
    /**
     * Read only while inflating, so it affects only cells created after it is set.
     */
    private boolean smallMode = false;
    private int mode;
    private boolean isSelf;

    public UserPhotoAdapter(List<UserPhoto> photos, int mode, long userId) {
        this.photos = photos;
        this.mode = mode;
        // A userId of 0 never counts as the owner, even if the current uid is also 0.
        this.isSelf = AuthModel.get().getCurrentUid() == userId && userId != 0;
    }

    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public PhotoViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = null;
        if (hasAddItem()) {
            // Without braces the final else pairs with the viewType test: type 101 cells get a
            // photo layout chosen by smallMode, and the type 100 add cell gets the edit layout.
            if (viewType == 101)
                if (smallMode)
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_small, parent, false);
                else
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);
            else
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_edit, parent, false);

        } else {
            if (smallMode)
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_small, parent, false);
            else
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);
        }

        return new PhotoViewHolder(itemView);
    }

    public void bindItemView(PhotoViewHolder holder, int position) {

        UserPhoto photo = null;
        if (hasAddItem()) {
            // Position 0 is the add cell, so no image is loaded and its click passes a null photo;
            // with three photos, position 2 shows photos.get(1).
            if (position > 0) {
                photo = photos.get(position - 1);
                ImageLoader.loadThumb150(holder.itemView.getContext(), photo.getPhotoUrl(), holder.photoView);
            }
        } else {
            photo = photos.get(position);
            ImageLoader.loadThumb150(holder.itemView.getContext(), photo.getPhotoUrl(), holder.photoView);
        }

        // The lambda needs an effectively final copy of photo.
        UserPhoto finalPhoto = photo;
        // The position is captured at bind time and reported as is, including the add-cell offset.
        holder.itemView.setOnClickListener(view -> onPhotoClick(position, finalPhoto, view));
    }

    private void onPhotoClick(int position, UserPhoto photo, View view) {
        if (listener != null) {
            listener.click(position, photo, isSelf);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells at all, not even the add cell.
        if (photos == null)
            return 0;

        // Three photos with the add cell give four positions; without it, three.
        return photos.size() + (hasAddItem() ? 1 : 0);
    }

    // the first cell is the add-photo item when the owner edits their photos
    private boolean hasAddItem(){
        return mode == 0 && isSelf;
    }

    @Override
    public int getItemViewType(int position) {
        return hasAddItem() && position == 0 ? 100 : 101;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private RectRoundImageView photoView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (RectRoundImageView) itemView.findViewById(R.id.iv_user_photo);
        }
    }

    public interface OnPhotoClickListener {
        void click(int position, UserPhoto photo, boolean isSelf);
    }

}
