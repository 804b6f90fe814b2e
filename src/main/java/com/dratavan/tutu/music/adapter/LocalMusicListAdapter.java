/*
 * Lists local songs through BaseQuickAdapter, drawing one chosen song in the app colour. Delete
 * and row taps go to an optional listener along with the item and its position.
 */
package com.dratavan.tutu.music.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

public class LocalMusicListAdapter extends BaseQuickAdapter<LocalMusicBean, LocalMusicListAdapter.ViewHolder> {
    private LocalMusicActionListener actionListener;
    /**
     * Compared with equals in bindItem; a change made through setSelectedMusic only shows once
     * rows are rebound.
     */
    private LocalMusicBean selectedMusic;

    public LocalMusicListAdapter() {
        super(R.layout.list_item_local_music);
    }

    @Override
    protected void convert(ViewHolder viewHolder, LocalMusicBean localMusicBean) {
        bindItem(viewHolder, localMusicBean);
    }

    public void setActionListener(LocalMusicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    protected void bindItem(ViewHolder holder, LocalMusicBean localMusicBean) {
        if (localMusicBean == null) {
            return;
        }

        // Captured at bind time and passed to the listener with each click, so it reflects the
        // layout as it was when the row was last bound.
        int position = holder.getLayoutPosition();
        holder.musicName.setText(localMusicBean.getSongName());
        holder.artistName.setText(localMusicBean.getArtistName());
        // A null selectedMusic matches no item, leaving every row in the default colours.
        if (localMusicBean.equals(selectedMusic)) {
            holder.musicName.setTextColor(ContextCompat.getColor(mContext, R.color.appColor));
            holder.artistName.setTextColor(ContextCompat.getColor(mContext, R.color.appColor));
        } else {
            holder.musicName.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            holder.artistName.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }
        // The tag carries the bean on the delete button; the click lambdas use the captured bean
        // directly.
        holder.deleteBtn.setTag(localMusicBean);
        holder.deleteBtn.setOnClickListener(view -> handleDeleteClick(localMusicBean, position, view));
        holder.container.setOnClickListener(view -> handleItemClick(localMusicBean, position, view));
    }

    /**
     * Clicks are dropped while no listener is set.
     */
    private void handleDeleteClick(LocalMusicBean localMusicBean, int position, View view) {
        if (actionListener != null) {
            actionListener.onDeleteClick(localMusicBean, position);
        }
    }

    private void handleItemClick(LocalMusicBean localMusicBean, int position, View view) {
        if (actionListener != null) {
            actionListener.onItemClick(localMusicBean, position);
        }
    }

    public class ViewHolder extends BaseViewHolder {
        RelativeLayout container;
        ImageView deleteBtn;
        TextView musicName;
        TextView artistName;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            musicName = itemView.findViewById(R.id.music_name);
            artistName = itemView.findViewById(R.id.artist_name);
        }
    }

    /**
     * Does not refresh the list; the caller must notify the adapter for the highlight to move.
     */
    public void setSelectedMusic(LocalMusicBean localMusicBean) {
        selectedMusic = localMusicBean;
    }

    public interface LocalMusicActionListener {
        void onDeleteClick(LocalMusicBean localMusicBean, int pos);

        void onItemClick(LocalMusicBean localMusicBean, int pos);
    }
}
