/*
 * List item that wraps a MagicInfo as a magic cell, with an observable selection flag and a
 * description holding its price.
 */
package com.dratavan.erban.ui.gift.dialog;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_library.adapter.BaseItem;

public class MagicItem extends BaseItem {

    public final ObservableBoolean selected = new ObservableBoolean();
    public final ObservableField<String> description = new ObservableField<>();

    public MagicItem(Context context, MagicInfo data, boolean selected) {
        super(context, data);
        this.selected.set(selected);
        // The price is always suffixed with 金币; price 30 gives "30金币".
        description.set(data.getPrice()+"金币");
    }

    @Override
    public int getViewType() {
        return R.layout.list_item_dialog_magic;
    }

    public MagicInfo getMagicInfo() {
        return (MagicInfo) super.getData();
    }

    @Override
    public Object getData() {
        return getMagicInfo();
    }
}
