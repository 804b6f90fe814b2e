/*
 * Renders a chat-message bubble that shares a world dynamic, showing a cover image, a shortened
 * sender nickname and the post text, and opens the dynamic's detail page on tap. The base holder
 * first calls inflateContentView to look up views in the layout named by getContentResId, size the
 * card and pick text colours by message direction. It then calls bindContentView, which fills
 * those views from the message's WorldDynamicAttachment.
 */
package com.dratavan.erban.community.im;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;
import com.dratavan.xchat_android_core.community.im.WorldDynamicAttachment;

public class WorldDynamicShareViewHolder extends MsgViewHolderBase {

    private ViewGroup container;
    private ImageView rivCover;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvShareText;

    public WorldDynamicShareViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rivCover = (ImageView) findViewById(R.id.riv_cover);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvShareText = (TextView) findViewById(R.id.tv_share_text);
        container = (ViewGroup) findViewById(R.id.cl_container_dynamic);
        // Card width is the screen width minus 150dp; on a 1080px screen at density 3 that is 1080
        // - 450 = 630px.
        int screenWidth = DensityUtil.getScreenWidth(context);
        int width = screenWidth - DensityUtil.dip2px(context, 150.0);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = width;
        container.setLayoutParams(layoutParams);

        // Received messages get dark title and share text with grey content, while sent messages
        // get white text with 80% white content.
        boolean isReceivedMessage = isReceivedMessage();
        if (isReceivedMessage) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
            tvShareText.setTextColor(context.getResources().getColor(R.color.color_333333));
            tvContent.setTextColor(context.getResources().getColor(R.color.color_9E9E9E));
        } else {
            tvTitle.setTextColor(context.getResources().getColor(R.color.white));
            tvShareText.setTextColor(context.getResources().getColor(R.color.white));
            tvContent.setTextColor(context.getResources().getColor(R.color.white_transparent_80));
        }
    }


    @Override
    protected void bindContentView() {
        try {
            // Any other attachment type leaves the views exactly as inflated.
            if (!(message.getAttachment() instanceof WorldDynamicAttachment)) return;
            WorldDynamicAttachment worldDynamicAttachment = (WorldDynamicAttachment) message.getAttachment();
            if (worldDynamicAttachment == null) return;
            DynamicImMsg dynamicImMsg = worldDynamicAttachment.getDynamicImMsg();

            ImageLoader.load(rivCover, dynamicImMsg.getImageUrl());
            String title = "";
            // Nicknames of four or more characters become their first two characters plus "...",
            // so "Alexander" shows as "Al..."; one to three characters are shown whole, and null
            // or empty gives an empty title.
            String nick = dynamicImMsg.getNick();
            if (TextUtils.isEmpty(nick)) {
                title = "";
            } else if (nick.length() >= 4) {
                try {
                    title = nick.substring(0, 2) + "...";
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                title = nick;
            }
            tvTitle.setText(title);
            String content = dynamicImMsg.getContent();
            // An empty or null post body falls back to a fixed prompt asking the user to tap for
            // details.
            if (TextUtils.isEmpty(dynamicImMsg.getContent())) {
                content = "点击查看动态详情";
            }
            tvContent.setText(content);
            // The listener captures this message's dynamic id and world id; the constant 3 is
            // passed through as the last argument to the detail screen.
            container.setOnClickListener(view -> DynamicDetailActivity.start(context, dynamicImMsg.getDynamicId(), dynamicImMsg.getWorldId(), 3));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_world_dynamic_share;
    }

}
