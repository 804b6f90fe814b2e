/*
 * Shows a list of local songs with a toggle on each row and keeps a list of chosen songs beside
 * each item's selected flag. Row clicks flip the flag, update the chosen list and report a
 * three-state select-all value to an optional listener. selectAll sets every row at once.
 */
package com.dratavan.tutu.music.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

import java.util.ArrayList;
import java.util.List;

public class AddMusicAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Replaced through setData without a refresh call, so callers must notify the adapter after
     * setting it.
     */
    private List<LocalMusicBean> data;
    /**
     * Mirrors the items whose selected flag is true; getSelectedItems returns this same list, not
     * a copy.
     */
    private List<LocalMusicBean> selectedItems = new ArrayList<>();
    private SelectionListener selectionListener;

    public AddMusicViewHolder createHolder(ViewGroup parent, int p) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_add_music, parent, false);
        return new AddMusicViewHolder(v);
    }

    public AddMusicAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LocalMusicBean> data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AddMusicViewHolder) holder, position);
    }

    /**
     * The add button and the whole row both carry the adapter position as a tag and share one
     * click handler, so tapping either toggles the same item. A null item leaves the recycled row
     * showing whatever it held before.
     */
    public void bindHolder(AddMusicViewHolder holder, int position) {
        LocalMusicBean localMusic = data.get(position);
        if (localMusic == null) {
            return;
        }

        holder.musicName.setText(localMusic.getSongName());
        holder.artistName.setText(localMusic.getArtistName());
        holder.addBtn.setSelected(localMusic.isSelected());
        holder.addBtn.setTag(position);
        holder.addBtn.setOnClickListener(this);
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in bindHolder, so a tap on row 2 toggles data.get(2).
        int pos = (int) v.getTag();
        LocalMusicBean localMusic = data.get(pos);
        localMusic.setSelected(!localMusic.isSelected());
        notifyItemChanged(pos);
        // Adds the item when it becomes selected and removes it when it is deselected, so the list
        // follows the flag.
        if (localMusic.isSelected()) {
            selectedItems.add(localMusic);
        } else {
            selectedItems.remove(localMusic);
        }

        updateSelectAllState();
    }

    // Reports null when nothing is selected, true when all items are selected, false otherwise
    private void updateSelectAllState() {
        if (selectedItems == null) {
            return;
        }
        int count = 0;
        for (LocalMusicBean localMusic : selectedItems) {
            if (localMusic == null) {
                continue;
            }

            if (localMusic.isSelected()) {
                count++;
            }
        }

        // For example, with 5 items, 5 selected reports true, 2 reports false and 0 reports null.
        if (count == 0) {
            notifySelectAll(null);
        } else if (count == data.size()) {
            notifySelectAll(true);
        } else {
            notifySelectAll(false);
        }
    }

    private void notifySelectAll(Boolean selectAll) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectAll);
        }
    }

    /**
     * Sets every flag, redraws all rows and rebuilds the chosen list. It reports true or null,
     * never false, because selecting none gives a count of zero. data must already be set, since
     * it is iterated directly.
     */
    public void selectAll(boolean selectAll) {
        for (LocalMusicBean bean : data) {
            bean.setSelected(selectAll);
        }
        notifyDataSetChanged();

        selectedItems.clear();
        if (selectAll) {
            selectedItems.addAll(data);
        }
        notifySelectAll(selectAll ? true : null);
    }

    public List<LocalMusicBean> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelectionChanged(Boolean selected);
    }

    static class AddMusicViewHolder extends RecyclerView.ViewHolder {
        TextView musicName;
        TextView artistName;
        ImageView addBtn;
        View container;

        public AddMusicViewHolder(View itemView) {
            super(itemView);
            addBtn = itemView.findViewById(R.id.add_btn);
            musicName = itemView.findViewById(R.id.music_name);
            artistName = itemView.findViewById(R.id.artist_name);
            container = itemView.findViewById(R.id.container);
        }
    }
}
