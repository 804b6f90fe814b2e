/*
 * Keeps a SparseArray of GiftFrameLayout containers keyed by index, a hide-mode flag and a
 * GiftAnimation. Both setters return this, so calls can be chained.
 */
package com.dratavan.erban.ui.gift.widget;

import android.util.SparseArray;

/**
 * 管理礼物展示容器（按下标）和它们的动画
 */
public class GiftLayoutManager {

    private SparseArray<GiftFrameLayout> giftLayouts = new SparseArray<>();
    private boolean hideMode;
    private GiftAnimation giftAnimation;

    /**
     * Stores the given array reference itself, replacing the empty default, and sets the hide flag
     * in the same call.
     */
    public GiftLayoutManager setGiftLayouts(boolean hideMode, SparseArray<GiftFrameLayout> giftLayouts) {
        this.hideMode = hideMode;
        this.giftLayouts = giftLayouts;
        return this;
    }

    public GiftLayoutManager setGiftAnimation(GiftAnimation giftAnimation) {
        this.giftAnimation = giftAnimation;
        return this;
    }
}
