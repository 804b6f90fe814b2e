/*
 * Binds a list of match marks as toggleable labels and keeps the ids of the selected marks in one
 * list. That list is returned by getSelectedIds and is also handed to the SelectListener after
 * each toggle. Marks flagged as used start selected, and their ids are added at bind time without
 * duplicates. Clicks change the selection only after setEditMode(true); otherwise they show a
 * toast. A click adds an id only while fewer than six are held.
 */
package com.dratavan.erban.pairing.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.pairing.bean.PairingCardMatchMark;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PairingEditLabelAdapter extends BaseQuickAdapter<PairingCardMatchMark, BaseViewHolder> {
    private SelectListener listener;
    private boolean editMode = false;
    private List<Long> selectedIds = new ArrayList<>();

    public PairingEditLabelAdapter(List<PairingCardMatchMark> userAuthInfos) {
        super(R.layout.item_label_sign, userAuthInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, PairingCardMatchMark item) {
        bindMark(helper, item);
    }

    protected void bindMark(BaseViewHolder helper, PairingCardMatchMark item) {
        helper.setText(R.id.tv_content, item.getMarkName());
        TextView textView = helper.getView(R.id.tv_content);
        // Reset first because a recycled view keeps the selected state of the mark it showed
        // before.
        textView.setSelected(false);
        if (item.isUsed()) {
            textView.setSelected(true);
            // The contains check stops a rebind of the same used mark, for example after scrolling
            // back, from adding its id a second time.
            if (!selectedIds.contains(item.getId())) {
                selectedIds.add(item.getId());
            }
        }
        textView.setOnClickListener(v -> {
            if (editMode) {
                // The view's own selected state decides the direction of the toggle: if it is
                // selected, this mark's id is removed, otherwise it is added.
                if (textView.isSelected()) {
                    for (Iterator<Long> iterator = selectedIds.iterator(); iterator.hasNext(); ) {
                        Long next = iterator.next();
                        if (item.getId() == next) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    // With six ids already held, clicking a seventh unselected label shows the
                    // limit toast and returns before the view state or the listener is touched.
                    if (selectedIds.size() >= 6) {
                        ToastUtils.show("最多选择6个哦");
                        return;
                    }
                    selectedIds.add(item.getId());
                }
                textView.setSelected(!textView.isSelected());
                if (listener != null) {
                    // The listener gets the adapter's own list rather than a copy, so later
                    // toggles change the list it was given.
                    listener.setSelectList(selectedIds);
                }
            } else {
                ToastUtils.show(mContext.getString(R.string.pairing_check_on));
            }
        });
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void setSelectList(List<Long> selectedIds);
    }
}
