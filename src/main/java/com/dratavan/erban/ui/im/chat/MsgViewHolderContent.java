/*
 * Binds a notice-card message view. inflateContentView finds the title, description and picture
 * views once, bindContentView reads a NoticeAttachment and hands its fields to showCard, and a tap
 * opens the attachment's web link. Subclasses reuse the same card layout and showCard, and
 * override only how their own attachment maps to title, description and picture.
 */
package com.dratavan.erban.ui.im.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;

/**
 * 图文通知：标题、描述、配图，有链接时点击打开网页
 */
public class MsgViewHolderContent extends MsgViewHolderBase {
    private TextView tvTitle;
    private TextView tvDesc;
    private ImageView ivPic;

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_im_card;
    }

    @Override
    protected void inflateContentView() {
        tvTitle = findViewById(R.id.tv_im_card_title);
        tvDesc = findViewById(R.id.tv_im_card_desc);
        ivPic = findViewById(R.id.iv_im_card_pic);
    }

    @Override
    protected void bindContentView() {
        // Any other attachment type leaves the views exactly as they are.
        if (!(message.getAttachment() instanceof NoticeAttachment)) {
            return;
        }
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        showCard(attachment.getTitle(), attachment.getDesc(), attachment.getPicUrl());
    }

    /** Fills the card; the picture is hidden when there is none. The other card holders share it. */
    protected void showCard(CharSequence title, CharSequence desc, String pic) {
        tvTitle.setText(title);
        tvDesc.setText(desc);
        // TextUtils.isEmpty treats null and "" alike, so subclasses can pass null to hide the
        // image; the image load only runs when there is a URL.
        ivPic.setVisibility(TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader.loadImageDefault(context, pic, ivPic);
        }
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() instanceof NoticeAttachment) {
            NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
            // Without a web link the tap does nothing.
            if (!TextUtils.isEmpty(attachment.getWebUrl())) {
                CommonWebViewActivity.start(context, attachment.getWebUrl());
            }
        }
    }
}
