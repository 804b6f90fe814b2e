/*
 * Shows a sign-in notice card in a chat: views are looked up in inflateContentView and filled in
 * bindContentView, so inflation must come first. Tapping the card opens the sign-in screen. The
 * title and content come from the attachment's notice.
 */
package com.dratavan.erban.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.radish.signin.SignInActivity;
import com.dratavan.xchat_android_core.im.custom.bean.OpenSignInAttachment;

public class SignInNoticeMsgViewHolder extends MsgViewHolderBase {
    private View llSignInContainer;
    private TextView tvContent;
    private TextView tvTitle;

    public SignInNoticeMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        llSignInContainer = findViewById(R.id.ll_sign_in_container);
        tvContent = findViewById(R.id.tv_content);
        tvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void bindContentView() {
        // The listener is set on every bind, so a recycled holder never keeps an older handler.
        llSignInContainer.setOnClickListener(v -> SignInActivity.start(context));
        //处理标题与内容展示
        OpenSignInAttachment attachment = (OpenSignInAttachment) message.getAttachment();
        String content = null, title = null;
        // A missing attachment or notice leaves both strings null, so setText clears any text a
        // recycled view still shows.
        if (attachment != null && attachment.getImNotice() != null) {
            title = attachment.getImNotice().getTitle();
            content = attachment.getImNotice().getContent();
        }
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_sign_in_notice;
    }
}
