package com.dratavan.erban.ui.im.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;

/**
 * 开播通知：点击进入开播用户的房间
 */
public class MsgViewHolderOnline extends MsgViewHolderBase {
    private TextView tvTitle;
    private TextView tvDesc;
    private ImageView ivPic;

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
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
        if (!(message.getAttachment() instanceof OpenRoomNotiAttachment)) {
            return;
        }
        OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
        tvTitle.setText("好友开播啦");
        tvDesc.setText("TA正在房间里，点击进入围观");
        String pic = null;
        ivPic.setVisibility(TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader.loadImageDefault(context, pic, ivPic);
        }
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() instanceof OpenRoomNotiAttachment) {
            OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
            AVRoomActivity.start(context, attachment.getUid());
        }
    }
}
