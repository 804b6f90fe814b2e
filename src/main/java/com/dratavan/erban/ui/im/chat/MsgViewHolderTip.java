/*
 * Shows a centred tip line without a read receipt, taking its text from an ImTipAttachment through
 * the FrameTextBinding attached to the layout's root view.
 */
package com.dratavan.erban.ui.im.chat;

import android.databinding.DataBindingUtil;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.FrameTextBinding;
import com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment;

public class MsgViewHolderTip extends MsgViewHolderBase {
    private FrameTextBinding mBinding;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_im_tips;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void inflateContentView() {
        // The binding is created once per holder; later binds only change its text.
        mBinding = DataBindingUtil.bind(findViewById(R.id.root));
    }

    @Override
    protected void bindContentView() {
        // A message without an ImTipAttachment returns early and leaves whatever text the view
        // already had.
        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof
                ImTipAttachment)) {
            return;
        }
        ImTipAttachment mImTipAttachment = (ImTipAttachment) message.getAttachment();
        if (mImTipAttachment != null) {
            mBinding.textView.setText(mImTipAttachment.getMsg());
        }
    }
}
