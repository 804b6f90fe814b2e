// Part of the stand-in for the NetEase IM UI kit: the row of a picture message; a tap shows it full screen.
package com.netease.nim.uikit.business.session.viewholder;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

/**
 * No layout resource here, unlike the kit's picture holder, which inflates one; inflateContentView
 * builds the image view in code.
 */
public class MsgViewHolderPicture extends MsgViewHolderBase {
    private ImageView imageView;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(ScreenUtil.dip2px(160));
        imageView.setMaxHeight(ScreenUtil.dip2px(160));
        contentContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void bindContentView() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        Glide.with(context.getApplicationContext()).load(attachment.getUrl()).into(imageView);
    }

    @Override
    protected void onItemClick() {
        WatchMessagePictureActivity.start(context, message);
    }
}
