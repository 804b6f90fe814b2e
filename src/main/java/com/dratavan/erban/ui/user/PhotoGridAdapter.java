/*
 * Adapts a UserPhoto list to a grid with one extra leading tile, so each photo position maps to
 * photo index position minus one. getView reuses convertView and rebinds the image, the delete
 * mark and the click listeners on every call. Grid positions, not photo indexes, go to the
 * PhotoActionListener. The photo list and the edit flag are plain fields, so callers refresh the
 * grid after changing them.
 */
package com.dratavan.erban.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid of UserModifyPhotosActivity: position 0 is the add tile, photo i shows at
 * position i + 1. In edit mode each photo shows a delete mark.
 */
public class PhotoGridAdapter extends BaseAdapter {

    public interface PhotoActionListener {
        void onPhotoItemClick(int position);

        void onPhotoDeleteClick(int position);
    }

    private final Context context;
    private final PhotoActionListener listener;
    private List<UserPhoto> photos;
    private boolean editMode;

    public PhotoGridAdapter(Context context, List<UserPhoto> photos, PhotoActionListener listener) {
        this.context = context;
        this.listener = listener;
        setPhotos(photos);
    }

    public void setPhotos(List<UserPhoto> photos) {
        // A null list becomes an empty one, so getCount returns 1 and only the add tile shows. A
        // non-null list is kept by reference.
        this.photos = photos == null ? new ArrayList<>() : photos;
    }

    public void setEditMode(boolean editMode) {
        // Takes effect the next time getView runs, for example after notifyDataSetChanged.
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        // With 3 photos the grid has 4 tiles: the add tile at 0 and the photos at 1 to 3.
        return photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : photos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
        ImageView photoView = view.findViewById(R.id.iv_photo);
        View deleteView = view.findViewById(R.id.iv_delete);
        if (position == 0) {
            photoView.setImageResource(R.drawable.icon_add_userinfo_default_avatar);
            deleteView.setVisibility(View.GONE);
        } else {
            // Grid position 2 shows photos.get(1).
            ImageLoader.loadThumb150(context, photos.get(position - 1).getPhotoUrl(), photoView);
            deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // Reports the grid position, so the receiver must subtract one to reach the photo
            // index.
            deleteView.setOnClickListener(v -> listener.onPhotoDeleteClick(position));
        }
        // Set on every tile, the add tile at 0 included, so the receiver tells them apart by
        // position.
        photoView.setOnClickListener(v -> listener.onPhotoItemClick(position));
        return view;
    }
}
