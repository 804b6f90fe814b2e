/*
 * Shows strings as labels with at most one selected, tracked by adapter position in selectedIndex,
 * where -1 means none. The selection is applied in onBindViewHolder after the base class binds the
 * text. Every change redraws the whole list through notifyDataSetChanged so the old label clears.
 * Clicks change the selection only after setEditMode(true); otherwise they show a toast.
 */
package com.dratavan.erban.pairing.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

public class PairingEditSignAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedIndex = -1;
    private boolean editMode = false;

    public PairingEditSignAdapter(List<String> userAuthInfos) {
        super(R.layout.item_label_sign, userAuthInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindSign(helper, item);
    }

    protected void bindSign(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, final int position) {
        super.onBindViewHolder(helper, position);
        TextView tvSign = helper.getView(R.id.tv_content);
        tvSign.setOnClickListener(view -> {
            if (editMode) {
                // Clicking the selected label again clears the selection. Clicking another label,
                // for example position 2 while 0 is selected, moves the selection to 2.
                if (selectedIndex == position) {
                    selectedIndex = -1;
                } else {
                    selectedIndex = position;
                }
                notifyDataSetChanged();
            } else {
                ToastUtils.show(mContext.getString(R.string.pairing_check_on));
            }

        });
        // Both branches set the state because a recycled view keeps the selected state from its
        // last item.
        if (selectedIndex == position) {
            tvSign.setSelected(true);
        } else {
            tvSign.setSelected(false);
        }
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
