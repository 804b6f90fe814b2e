package com.dratavan.erban.ui.im.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.im.custom.bean.LotteryAttachment;

/**
 * 抽奖通知：奖品名称与图片
 */
public class MsgViewHolderLottery extends MsgViewHolderBase {
    private TextView tvTitle;
    private TextView tvDesc;
    private ImageView ivPic;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_im_card_w6;
    }

    @Override
    protected void inflateContentView() {
        tvTitle = findViewById(R.id.tv_im_card_title);
        tvDesc = findViewById(R.id.tv_im_card_desc);
        ivPic = findViewById(R.id.iv_im_card_pic);
    }

    @Override
    protected void bindContentView() {
        if (!(message.getAttachment() instanceof LotteryAttachment)) {
            return;
        }
        LotteryAttachment attachment = (LotteryAttachment) message.getAttachment();
        tvTitle.setText("恭喜中奖");
        tvDesc.setText(attachment.getLotteryInfo() == null ? "" : attachment.getLotteryInfo().getPrizeName());
        String pic = attachment.getLotteryInfo() == null ? null : attachment.getLotteryInfo().getPrizeUrl();
        ivPic.setVisibility(TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader.loadImageDefault(context, pic, ivPic);
        }
    }
}
