/*
 * Tab title that pairs a ScaleTitleView with a small badge dot inside a RelativeLayout. The title
 * is centred and receives every pager callback and styling call, so selection and scroll effects
 * come from it alone. The badge starts hidden and carries the id R.id.car_badge, by which a tab
 * adapter can find it and give it another id.
 */
package com.dratavan.erban.decoration.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.scaletitle.ScaleTitleView;

/**
 * 带角标的缩放标题
 */

public class BadgeScaleTransitionPagerTitleView extends RelativeLayout implements IPagerTitleView {
    private ScaleTitleView indicatorView;
    private View badgeView;

    private Context context;

    public BadgeScaleTransitionPagerTitleView(Context context) {
        this(context, null);
    }

    public BadgeScaleTransitionPagerTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeScaleTransitionPagerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds both children in code, with no layout inflation.
     */
    private void initView(Context context) {
        this.context = context;
        indicatorView = new ScaleTitleView(context);
        badgeView = new View(context);
        badgeView.setBackground(context.getResources().getDrawable(R.drawable.bg_car_tab_badge));
        // Sizes here are raw pixels, not dp: a 20 by 20 px dot with a 10 px left margin.
        LayoutParams badgeLp = new LayoutParams(20, 20);
        // Aligns the dot's right edge with the title, whose id is only assigned further down.
        // RelativeLayout resolves such rules by id when it lays out its children, so adding the
        // badge first still works.
        badgeLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.car_indicator);
        badgeLp.leftMargin = 10;
        badgeLp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        badgeView.setLayoutParams(badgeLp);
        badgeView.setId(R.id.car_badge);
        // Hidden until a caller finds it by id and shows it.
        badgeView.setVisibility(View.GONE);
        addView(badgeView);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        indicatorView.setLayoutParams(layoutParams);
        indicatorView.setId(R.id.car_indicator);
        addView(indicatorView);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Scroll progress goes straight to the title; the badge takes no part in the transition.
        indicatorView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        indicatorView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        indicatorView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        indicatorView.onDeselected(index, totalCount);
    }

    /**
     * 文本缩放比例
     */
    public void setMinScale(float minScale) {
        indicatorView.setMinScale(minScale);
    }

    /**
     * 文本正常颜色
     */
    public void setNormalColor(int color) {
        indicatorView.setNormalColor(color);
    }

    /**
     * 文本选中颜色
     */
    public void setSelectedColor(int color) {
        indicatorView.setSelectedColor(color);
    }

    public void setTextSize(float size) {
        indicatorView.setTextSize(size);
    }

    public void setText(String text) {
        indicatorView.setText(text);
    }

    /**
     * Puts the title back into its fake-bold style.
     */
    public void reset() {
        indicatorView.activateFakeBold();
    }
}
