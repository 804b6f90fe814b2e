/*
 * List item that wraps an AmethystInfo for the amethyst list layout, with an observable selection
 * flag that the bound view can watch.
 */
package com.dratavan.erban.ui.gift.dialog;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.gift.bean.AmethystInfo;
import com.dratavan.xchat_android_library.adapter.BaseItem;

public class AmethystItem extends BaseItem {

    public final ObservableBoolean selected = new ObservableBoolean();

    public AmethystItem(Context context, AmethystInfo data, boolean selected) {
        super(context, data);
        this.selected.set(selected);
    }

    @Override
    public int getViewType() {
        return R.layout.list_item_dialog_amethyst;
    }

    public AmethystInfo getAmethystInfo() {
        return (AmethystInfo) super.getData();
    }

    /**
     * Returns the wrapped data cast to AmethystInfo, so callers get the typed object.
     */
    @Override
    public Object getData() {
        return getAmethystInfo();
    }
}
