/*
 * Collects the settings for a highlight overlay through chained setters that each return this: the
 * views to highlight, their HighlightInfo areas, layout parameters for the overlay and for the tip
 * view, and whether the overlay can be dismissed. Every field is public, so readers take values
 * straight from the fields.
 */
package com.dratavan.erban.ui.widget.guide;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HighlightBuilder {

    public ViewGroup.LayoutParams layoutParams;


    /**
     * 要高亮的view列表
     */
    public List<View> views = new ArrayList<>();

    /**
     * 高亮区域信息
     */
    public List<HighlightInfo> configs = new ArrayList<>();

    /**
     * 提示view的布局参数
     */
    public ViewGroup.LayoutParams tipLayoutParams;

    public boolean dismissable;

    /**
     * 设置是否可移除高亮蒙层
     *
     * @param dismissable 是否可移除
     * @return HighLightBuilder
     */
    public HighlightBuilder setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
        return this;
    }

    /**
     * 设置提示view布局参数
     *
     * @param tipLayoutParams 提示view布局参数
     * @return HighLightBuilder
     */
    public HighlightBuilder setTipLayoutParams(ViewGroup.LayoutParams tipLayoutParams) {
        this.tipLayoutParams = tipLayoutParams;
        return this;
    }

    public HighlightBuilder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    /**
     * 添加要高亮的view
     *
     * @param view view
     * @return HighLightBuilder
     */
    public HighlightBuilder addView(View view) {
        // Appends without checking, so adding the same view twice lists it twice.
        views.add(view);
        return this;
    }

    public HighlightBuilder setConfigs(List<HighlightInfo> configs) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // here; a null argument leaves configs null.
        this.configs = configs;
        return this;
    }
}
