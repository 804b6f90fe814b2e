/*
 * Lists user medals in an adapter view, showing each medal's picture and, when enabled, its expiry
 * text. moveItem reorders the backing list in place and marks the destination as selected. getView
 * then draws that selected slot invisible until clearSelection resets it. The list is kept by
 * reference and edited directly, so it must be non-null and mutable.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.utils.DateUtils;
import com.dratavan.xchat_android_core.user.bean.UserMedal;

import java.util.List;

public class MedalAdapter extends BaseAdapter {
    private Context context;
    private List<UserMedal> medals;
    private boolean showExpireTime;

    /**
     * INVALID_POSITION means no slot is hidden.
     */
    private int selectedPosition = AdapterView.INVALID_POSITION;

    public MedalAdapter(Context context, List<UserMedal> medals, boolean showExpireTime) {
        this.context = context;
        this.medals = medals;
        this.showExpireTime = showExpireTime;
    }

    @Override
    public Object getItem(int position) {
        return getMedal(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return medals.size();
    }

    public UserMedal getMedal(int position) {
        return medals.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent, so layout parameters on the item's root are not applied.
            // A recycled view is reused as passed in.
            view = LayoutInflater.from(context).inflate(R.layout.item_medal_detail, null);
        }

        final UserMedal userMedal = medals.get(position);
        // The selected slot is kept invisible.
        if (position != selectedPosition) {
            view.setVisibility(View.VISIBLE);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            ImageLoader.loadOriginal(context, userMedal.getPicUrl(), icon);
            TextView title = (TextView) view.findViewById(R.id.title);
            if (showExpireTime) {
                title.setVisibility(View.VISIBLE);
                // An expiry of zero or less shows the permanent-medal text; a positive value is
                // formatted as a short date-time.
                if (userMedal.getExpireTime() <= 0) {
                    title.setText(context.getString(R.string.medal_forever_time));
                } else {
                    title.setText(context.getString(R.string.medal_expire_time, DateUtils.formatShortDateTime(userMedal.getExpireTime())));
                }
            } else {
                title.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        // Each view's id is set to its position, so the id tells which medal a view shows.
        view.setId(position);

        return view;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void clearSelection() {
        selectedPosition = AdapterView.INVALID_POSITION;
        notifyDataSetChanged();
    }

    /**
     * Moving forward inserts after the target and then removes the old slot: for [A,B,C,D], moving
     * 0 to 2 gives [A,B,C,A,D] and then [B,C,A,D]. Moving back inserts first, so the old item has
     * shifted to oldPosition + 1: moving 3 to 1 gives [A,D,B,C]. Equal positions only update the
     * selection.
     */
    public void moveItem(int oldPosition, int newPosition) {
        if (oldPosition < newPosition) {
            medals.add(newPosition + 1, getMedal(oldPosition));
            medals.remove(oldPosition);
        } else if (oldPosition > newPosition) {
            medals.add(newPosition, getMedal(oldPosition));
            medals.remove(oldPosition + 1);
        }
        selectedPosition = newPosition;
        notifyDataSetChanged();
    }
}
