/*
 * Shows a lottery message on the shared notice card: the push text as title, the prize name as
 * description and the prize image as picture.
 */
package com.dratavan.erban.ui.im.chat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.xchat_android_core.im.custom.bean.LotteryAttachment;

/**
 * 抽奖通知：奖品名称与图片
 */
public class MsgViewHolderLottery extends MsgViewHolderContent {

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if (!(message.getAttachment() instanceof LotteryAttachment)) {
            return;
        }
        LotteryAttachment attachment = (LotteryAttachment) message.getAttachment();
        // Without lottery info the description is empty and the picture is null, which showCard
        // hides.
        showCard(message.getPushContent(), attachment.getLotteryInfo() == null ? "" : attachment.getLotteryInfo().getPrizeName(), attachment.getLotteryInfo() == null ? null : attachment.getLotteryInfo().getPrizeUrl());
    }
}
