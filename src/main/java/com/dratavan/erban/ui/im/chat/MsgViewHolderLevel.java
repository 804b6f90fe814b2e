/*
 * Shows a level-up notice and opens the matching level page on tap. bindContentView branches on
 * the LevelUpAttachment's second type. The experience type gets the user-level icon and text and
 * the charm type gets the charm icon and text, each with a click listener that opens a web page
 * for the current uid.
 */
package com.dratavan.erban.ui.im.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;

public class MsgViewHolderLevel extends MsgViewHolderBase {
    private ImageView avatar;
    private LinearLayout container;
    private TextView giftName;

    public MsgViewHolderLevel(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        avatar = (ImageView) findViewById(R.id.avatar);
        container = (LinearLayout) findViewById(R.id.layout_container);
        giftName = (TextView) findViewById(R.id.gift_name);
    }

    @Override
    protected void bindContentView() {
        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof LevelUpAttachment)) {
            return;
        }

        LevelUpAttachment attachment = (LevelUpAttachment) message.getAttachment();

        // Any other second type changes neither the views nor the click listener.
        if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_EXPER_LEVEL_UP) {
            avatar.setImageResource(R.drawable.ic_chat_user_level);
            // levelName is read directly as a field and appended to the congratulation text.
            giftName.setText("恭喜!您的等级已到达" + attachment.levelName);
            container.setOnClickListener(view -> {
                // The current uid is appended as "&uid=" plus the uid, so uid 1001 adds
                // "&uid=1001" to the level URL.
                CommonWebViewActivity.start(context, UriProvider.getUserLevelUrl() + "&uid=" + AuthModel.get().getCurrentUid());
            });
        } else if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_CHARM_LEVEL_UP) {
            avatar.setImageResource(R.drawable.ic_chat_charm_level);
            // Same pattern as the experience branch, but with the charm icon, the charm text and
            // the charm level URL.
            giftName.setText("恭喜!您的魅力等级已到达" + attachment.levelName);
            container.setOnClickListener(view -> {
                CommonWebViewActivity.start(context, UriProvider.getUserCharmLevelUrl() + "&uid=" + AuthModel.get().getCurrentUid());
            });
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_level;
    }

}
