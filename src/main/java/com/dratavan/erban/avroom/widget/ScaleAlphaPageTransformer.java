/*
 * Shrinks and fades gallery items by their distance from the centre, scaling about the item's
 * middle. At fraction 0, scale and alpha are 1; at ±1, scale is 0.68 and alpha 0.5; at 0.5, scale
 * is 0.84 and alpha 0.75.
 */
package com.dratavan.erban.avroom.widget;

import android.view.View;

/**
 * 缩放、透明度渐变
 *
 */
public class ScaleAlphaPageTransformer implements GalleryLayoutManager.ItemTransformer {

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float itemPositionToCenterDistanceFraction) {
        item.setPivotX(item.getWidth() / 2.0f);
        item.setPivotY(item.getHeight() / 2.0f);
        float scale = 1 - (0.32f * Math.abs(itemPositionToCenterDistanceFraction));
        float alpha = 1 - (0.5f * Math.abs(itemPositionToCenterDistanceFraction));
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(alpha);
    }
}
