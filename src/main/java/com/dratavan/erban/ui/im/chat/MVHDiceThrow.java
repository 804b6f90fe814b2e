/*
 * Renders a sent or received die roll as a plain image without a bubble, choosing the face
 * drawable that matches the pointCount of the message's DiceThrowAttachment.
 */
package com.dratavan.erban.ui.im.chat;

import android.widget.ImageView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.im.custom.bean.DiceThrowAttachment;

public class MVHDiceThrow extends MsgViewHolderBase {

    public MVHDiceThrow(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private ImageView ivDiceCount;

    @Override
    protected int getContentResId() {
        return R.layout.layout_dice_throw;
    }

    @Override
    protected void inflateContentView() {
        ivDiceCount = (ImageView) findViewById(R.id.iv_dice_count);
    }

    @Override
    protected void bindContentView() {
        // Removes the default bubble background so only the die image shows.
        contentContainer.setBackgroundResource(0);
        // Messages whose attachment is not a DiceThrowAttachment leave the image untouched.
        if (message != null && message.getAttachment() != null && message.getAttachment() instanceof DiceThrowAttachment) {
            DiceThrowAttachment attachment = (DiceThrowAttachment) message.getAttachment();
            if (attachment != null) {
                // Point counts map one to one onto the dice_1 to dice_6 drawables, and any other
                // value sets no image. Values must therefore stay within 1 to 6, the range
                // MVHChatterBoxStart produces.
                switch (attachment.pointCount) {
                    case 1:
                        ivDiceCount.setImageResource(R.drawable.dice_1);
                        break;
                    case 2:
                        ivDiceCount.setImageResource(R.drawable.dice_2);
                        break;
                    case 3:
                        ivDiceCount.setImageResource(R.drawable.dice_3);
                        break;
                    case 4:
                        ivDiceCount.setImageResource(R.drawable.dice_4);
                        break;
                    case 5:
                        ivDiceCount.setImageResource(R.drawable.dice_5);
                        break;
                    case 6:
                        ivDiceCount.setImageResource(R.drawable.dice_6);
                        break;
                    default:
                }
            }
        }
    }
}
