/*
 * Lists magic items in a RecyclerView and tracks one selected row. Items whose magic type is 1 use
 * a second layout with a damage field. A click stores that row's position as the selection, tells
 * the optional listener, and rebinds every row so that only the selected one shows its marker.
 * getSelectedMagic reads the same shared position, which starts at 0, so the first item counts as
 * selected before any click.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;
import java.util.Locale;

public class MagicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all holders and defaults to 0. It is checked against the list size only when read
     * in getSelectedMagic.
     */
    private int selectedPosition;

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The magic type is used as the view type, so onCreateViewHolder receives 1 for the
        // monster layout and any other value for the plain one.
        return magics.get(position).getMagicType();
    }

    public MagicInfo getSelectedMagic() {


        // Returns null when the list is null or empty, or when the stored position is past its
        // end, e.g. position 3 with a 3-item list.
        if (!ListUtils.isEmpty(magics) && selectedPosition < magics.size()) {
            return magics.get(selectedPosition);
        } else {
            return null;
        }
    }

    public interface OnMagicClickListener {
        void onMagicClick(View view, int position);
    }

    private OnMagicClickListener listener;
    private List<MagicInfo> magics;
    private Context context;

    public MagicAdapter(Context context, List<MagicInfo> magics) {
        this.magics = magics;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType != 1) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_magic, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_monster_magic, parent, false);
        }
        return new MagicViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        if (rawHolder instanceof MagicViewHolder) {
            MagicViewHolder holder = (MagicViewHolder) rawHolder;
            holder.bindMagic(position);
        }
    }


    @Override
    public int getItemCount() {
        return magics == null ? 0 : magics.size();
    }


    class MagicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        private MagicInfo magic;
        private ImageView icon;
        private TextView nameText;
        private TextView priceText;
        private TextView damageText;
        private View selectView;


        MagicViewHolder(View view, int viewType) {
            super(view);
            icon = view.findViewById(R.id.iv_magic_icon);
            nameText = view.findViewById(R.id.tv_magic_name);
            priceText = view.findViewById(R.id.tv_magic_gold);
            // Only the type-1 layout has a damage view. For other types damageText stays null, and
            // bindMagic touches it only for type-1 items.
            if (viewType == 1) {
                damageText = view.findViewById(R.id.tv_magic_damage);
            }
            view.setOnClickListener(this);
            selectView = view.findViewById(R.id.view_room_gift_select);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener receives the position this holder was last bound to, before the
                // selection changes.
                listener.onMagicClick(v, position);
            }
            selectedPosition = position;
            // A full refresh is used because the previously selected row must also redraw to clear
            // its marker.
            notifyDataSetChanged();
        }

        public void bindMagic(int position) {
            this.position = position;
            magic = magics.get(position);
            GlideApp.with(icon.getContext().getApplicationContext()).load(magic.getIcon()).into(icon);
            nameText.setText(magic.getName());
            // Plain items show the price followed by a gold-coin suffix. Type-1 items replace this
            // with a formatted string and also show the impact value.
            String price = magic.getPrice() + "金币";
            if (magic.getMagicType() == 1) {
                price = String.format(Locale.getDefault(), context.getString(R.string.format_monster_hunting_magic_value),
                        String.valueOf(magic.getPrice()));
                damageText.setText(String.format(Locale.getDefault(), context.getString(R.string.format_monster_hunting_impact), magic.getImpactValue()));
            }
            priceText.setText(price);
            selectView.setSelected(position == selectedPosition);
        }

    }
}
