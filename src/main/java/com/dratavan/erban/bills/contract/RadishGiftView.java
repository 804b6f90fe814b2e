/*
 * View contract that receives a loaded radish gift list or an error message.
 */
package com.dratavan.erban.bills.contract;

import com.dratavan.xchat_android_core.bills.bean.RadishGiftListInfo;

public interface RadishGiftView extends BillsView {
    void onRadishGiftsLoaded(RadishGiftListInfo radishGiftListInfo);
    void onLoadError(String err);
}
