/*
 * Lays out a two-seat mic list for a cp room in a three-column grid, with the first position
 * spanning two columns and the second taking the remaining one. It builds on BaseMicAdapter,
 * creating a boss-seat holder for view type 1 and a cp seat holder for any other type; both show
 * 未上座 as the name of an empty seat.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;

public class CpMicAdapter extends BaseMicAdapter {

    public CpMicAdapter(Context context) {
        super(context);
    }

    @Override
    public void initRecyclerView(RecyclerView recyclerView) {
        // Example: position 0 takes 2 of the 3 spans and position 1 takes the third, so with the
        // fixed count of 2 both seats share one row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        // Sets itself as the adapter, so callers only pass the RecyclerView.
        recyclerView.setAdapter(this);
    }

    public class CpBossViewHolder extends MicViewHolder {


        CpBossViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
        }

        /**
         * Keeps the base empty-seat drawing and only then replaces the name text, so the super
         * call must come first.
         */
        @Override
        protected void bindEmptySeat(int position) {
            super.bindEmptySeat(position);
            nickText.setText("未上座");
        }

        @Override
        public void reset() {
            super.reset();
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    public class CpMicViewHolder extends MicViewHolder {

        CpMicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
        }

        @Override
        protected void bindEmptySeat(int position) {
            super.bindEmptySeat(position);
            nickText.setText("未上座");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the boss layout; every other type value, 0 included, gets the cp seat
        // layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cp_boss_micro, parent, false);
            return new CpBossViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro_cp, parent, false);
            return new CpMicViewHolder(view);
        }
    }

    @Override
    public String getTitle() {
        return "cp";
    }

    @Override
    public int getItemCount() {
        // Fixed at two seats, which together fill exactly one grid row under the span lookup
        // above.
        return 2;
    }
}
