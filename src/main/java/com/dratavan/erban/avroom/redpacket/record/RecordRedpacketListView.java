/*
 * Defines the callbacks the list presenter drives. Errors are split into first-page and load-more
 * errors, each direction has its own full first-page result, and showDetails carries the detail
 * rows of later pages, typed by T.
 */
package com.dratavan.erban.avroom.redpacket.record;

import com.dratavan.xchat_android_core.redPacket.bean_in99.ReceiveRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.SendRedpacketVo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface RecordRedpacketListView<T> extends MvpView {
    void showError(String msg);

    void showLoadMoreError(String msg);

    void showReceiveRedpackets(ReceiveRedpacketVo data);

    void showSendRedpackets(SendRedpacketVo data);

    void showDetails(List<T> details);
}
