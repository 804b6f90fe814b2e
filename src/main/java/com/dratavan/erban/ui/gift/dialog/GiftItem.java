/*
 * Builds the display state for one gift cell from a GiftInfo: price text with a currency suffix
 * chosen by consume type, count text, an optional noble badge outside rooms, and four tag flags.
 * The public observables and fields are read by the list_item_dialog_gift layout binding.
 */
package com.dratavan.erban.ui.gift.dialog;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_library.adapter.BaseItem;

public class GiftItem extends BaseItem {

    public final ObservableBoolean selected = new ObservableBoolean();
    public final ObservableField<String> priceText =new ObservableField<>();
    public final ObservableBoolean inRoom =new ObservableBoolean();
    public final ObservableField<String> countText =new ObservableField<>();
    public Drawable badgeDrawable = null;
    public Drawable placeholderDrawable = null;
    public boolean hasLatest = false;
    public boolean hasTimeLimit = false;
    public boolean hasEffect = false;
    public boolean roomExclude = false;

    public GiftItem(Context context, GiftInfo data, boolean selected,boolean inRoom) {
        super(context, data);
        this.selected.set(selected);
        // This plain number is overwritten straight away, because one of the three branches below
        // always runs.
        priceText.set(String.valueOf(data.getGoldPrice()));
        // Type 2 appends 米豆, type 3 appends 紫水晶, and any other type appends 金币; for example price
        // 520 with type 3 gives "520紫水晶".
        if(data.getConsumeType()==2){//如果是米豆直接显示米豆数量。
            priceText.set(data.getGoldPrice()+"米豆");
        }else if(data.getConsumeType()==3){
            priceText.set(data.getGoldPrice()+"紫水晶");
        }else{
            priceText.set(data.getGoldPrice()+"金币");
        }

        this.inRoom.set(inRoom);
        updateCountText();
        int giftLevel = data.getLevel();
        // Only cells outside a room get a badge; inside a room badgeDrawable stays null.
        if (!inRoom) {
            // 房间外才有贵族标示
            if (giftLevel == 0) {
                badgeDrawable = null;
            } else {
                // The drawable name is built from the level, so level 3 gives "badge_3_1".
                badgeDrawable = NobleUtil.getDrawable(context, "badge_" + giftLevel + "_1");
            }
        }

        // These four tags are shown only for level-0 gifts; any gift with a noble level has all of
        // them false.
        hasLatest = data.isHasLatest() && (giftLevel == 0);
        hasTimeLimit = data.isHasTimeLimit() && (giftLevel == 0);
        hasEffect = data.isHasEffect() && (giftLevel == 0);
        roomExclude = data.isRoomExclude() && (giftLevel == 0);
    }

    @Override
    public int getViewType() {
        return R.layout.list_item_dialog_gift;
    }

    public GiftInfo getGiftInfo() {
        return (GiftInfo) super.getData();
    }

    @Override
    public Object getData() {
        return getGiftInfo();
    }

    /**
     * Reads the current count from the wrapped GiftInfo, so call it again after that count
     * changes; a count of 5 gives "x5".
     */
    public void updateCountText() {
        countText.set("x" + ((GiftInfo) data).getCount());
    }
}
