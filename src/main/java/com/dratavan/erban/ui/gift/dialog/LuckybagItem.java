/*
 * List item that wraps a GiftInfo as a luckybag cell, with an observable selection flag and a
 * price text. The icon field is not set here.
 */
package com.dratavan.erban.ui.gift.dialog;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_library.adapter.BaseItem;

public class LuckybagItem extends BaseItem {

    public final ObservableBoolean selected = new ObservableBoolean();
    public final ObservableField<String> priceText = new ObservableField<>();
    public Drawable icon;

    public LuckybagItem(Context context, GiftInfo data, boolean selected) {
        super(context, data);
        this.selected.set(selected);
        // The 黑钻 suffix is used whatever the gift's consume type; price 100 gives "100黑钻".
        priceText.set(String.valueOf(data.getGoldPrice()) + "黑钻");
    }

    @Override
    public int getViewType() {
        return R.layout.list_item_dialog_luckybag;
    }

    public GiftInfo getGiftInfo() {
        return (GiftInfo) super.getData();
    }

    /**
     * Returns the wrapped data cast to GiftInfo.
     */
    @Override
    public Object getData() {
        return getGiftInfo();
    }
}
