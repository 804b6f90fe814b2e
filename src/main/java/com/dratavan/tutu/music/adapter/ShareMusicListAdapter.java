/*
 * Lists shared songs through BaseQuickAdapter; each row shows the title with its author, the
 * uploader's nickname and an add button.
 */
package com.dratavan.tutu.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;

public class ShareMusicListAdapter extends BaseQuickAdapter<ShareMusicInfo, ShareMusicListAdapter.ViewHolder> {
    public ShareMusicListAdapter() {
        super(R.layout.list_item_share_music);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ShareMusicInfo shareMusicInfo) {
        bindItem(viewHolder, shareMusicInfo);
    }

    protected void bindItem(ViewHolder holder, ShareMusicInfo shareMusicInfo) {
        holder.musicName.setText(String.format("%s - %s", shareMusicInfo.getSongName(), shareMusicInfo.getAuthor()));
        holder.artistName.setText(String.format("上传者：%s", shareMusicInfo.getNick()));
        // Songs already in the local list get a disabled add button, so they cannot be added again
        // from this row.
        holder.addBtn.setEnabled(!shareMusicInfo.isInLocalList());
        // Registers the add button with BaseQuickAdapter as a child click target. Taps then reach
        // the adapter's item child click listener with the row position, not a listener set on the
        // view here.
        holder.addOnClickListener(holder.addBtn.getId());
    }

    public class ViewHolder extends BaseViewHolder {
        TextView musicName;
        TextView artistName;
        ImageView addBtn;
        RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            musicName = itemView.findViewById(R.id.music_name);
            artistName = itemView.findViewById(R.id.artist_name);
            addBtn = itemView.findViewById(R.id.add_btn);
            container = itemView.findViewById(R.id.container);
        }
    }
}
