/*
 * Makes the image a rounded rectangle. When the layout gives no corner radius, a default of 5dp
 * converted to pixels is used.
 */
package com.dratavan.erban.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.xchat_android_library.utils.DensityUtils;

/**
 * 圆角矩形图片（相册、礼物成就），布局未给圆角时默认 5dp。
 */
public class RectRoundImageView extends RoundedImageView {

    private static final float DEFAULT_RADIUS_DP = 5f;

    public RectRoundImageView(Context context) {
        this(context, null);
    }

    public RectRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a radius of 0 is replaced, so a radius set in the layout is kept.
        if (getCornerRadius() == 0) {
            setCornerRadius(DensityUtils.dip2px(context, DEFAULT_RADIUS_DP));
        }
    }
}
