package com.dratavan.erban.ui.im.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;

/**
 * 红包通知：显示获得的红包金额
 */
public class MsgViewHolderRedPacket extends MsgViewHolderBase {
    private TextView tvTitle;
    private TextView tvDesc;
    private ImageView ivPic;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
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
        if (!(message.getAttachment() instanceof RedPacketAttachment)) {
            return;
        }
        RedPacketAttachment attachment = (RedPacketAttachment) message.getAttachment();
        tvTitle.setText("红包到账");
        tvDesc.setText(attachment.getRedPacketInfo() == null ? "" : "获得" + attachment.getRedPacketInfo().getPacketNum() + "元红包");
        String pic = null;
        ivPic.setVisibility(TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader.loadImageDefault(context, pic, ivPic);
        }
    }
}
