/*
 * A centered horizontal row of dots with one dot per page. setPageCount rebuilds the dots and
 * marks the first one. setSelectedPage swaps backgrounds to mark one dot, and setDifSelectedPage
 * also resizes the dots so the selected one keeps the full width. Sizes start in dp and are
 * converted once during construction, while later setters take raw pixel values. setPageCount must
 * run before either select method, because dots is null until then.
 */
package com.dratavan.erban.ui.gift.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 该控件是显示分页信息
 */
public class PageIndicatorView extends LinearLayout {
    private Context context = null; // 上下文对象
    /**
     * Holds dp values only until init converts them to pixels.
     */
    private int dotWidth = 6; // 分页每个点的宽度.
    private int height = 6;// 每个点的高度

    /**
     * Kept as a double and cast to int wherever it is applied.
     */
    private double margin = 5; // 每个点四周的间隔

    private List<View> dots = null; // 保存所有分页点对象
    /**
     * Changing either drawable through its setter affects only backgrounds set after that call.
     */
    private int selectRes = R.drawable.shape_indicator_present_visible;
    private int noSelectRes = R.drawable.shape_indicator_present_invisible;

    public void setSelectRes(int selectRes) {
        this.selectRes = selectRes;
    }

    public void setNoSelectRes(int noSelectRes) {
        this.noSelectRes = noSelectRes;

    }

    public PageIndicatorView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        // 将宽度、高度和间隔从dp转换成px
        dotWidth = DensityUtil.dip2px(context, dotWidth);
        height = DensityUtil.dip2px(context, height);
        margin = DensityUtil.dip2px(context, (float) margin);

    }

    /**
     * 设置点的宽度
     *
     * @param dotWidth
     */
    public void setDotSize(int dotWidth) {
        // The value is used as-is in pixels, without dp conversion, and affects only dots laid out
        // by the next setPageCount or setDifSelectedPage.
        this.dotWidth = dotWidth;
    }

    public void setHeight(int height) {
        // Also raw pixels; in setDifSelectedPage it sets both sides of the unselected square dots.
        this.height = height;
    }

    /**
     * 设置总的页数
     *
     * @param pageCount
     */
    public void setPageCount(int pageCount) {
        // The list is created on the first call and cleared and refilled on each later call.
        if (dots == null) {
            dots = new ArrayList<View>();
        }
        // 清除所有小点
        dots.clear();
        // 清除所有的布局
        removeAllViews();
        // 动态创建多个点

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dotWidth,
                height);
        // All dots share one params object with the margin on all four sides, so two neighboring
        // dots are two margins apart.
        param.setMargins((int) margin, (int) margin, (int) margin, (int) margin);
        for (int i = 0; i < pageCount; i++) {
            View view = new View(context);
            view.setBackgroundResource(noSelectRes);
            addView(view, param);
            dots.add(view);
        }
        // A page count of zero or less leaves an empty row; otherwise the first dot starts
        // selected.
        if (dots.size() > 0) {
            dots.get(0).setBackgroundResource(selectRes);

        }
    }

    /**
     * 设置选中页面
     *
     * @param position 需要设置成选中的页面
     */
    public void setSelectedPage(int position) {
        // A position outside 0 to size-1 leaves every dot unselected.
        for (int i = 0; i < dots.size(); i++) {
            if (i == position) {
                // 设置选中
                dots.get(i).setBackgroundResource(selectRes);
            } else {
                // 设置未选中
                dots.get(i).setBackgroundResource(noSelectRes);
            }
        }
    }

    /**
     * 设置不同的选中样式
     * @param position
     */
    public void setDifSelectedPage(int position) {
        // The selected dot gets dotWidth by height with margins, while the others become
        // height-by-height squares without margins; for example, with dotWidth 12 and height 6 the
        // selected dot is 12 by 6 and the rest are 6 by 6.
        for (int i = 0; i < dots.size(); i++) {
            if (i == position) {
                // 设置选中
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dotWidth,
                        height);
                param.setMargins((int) margin, (int) margin, (int) margin, (int) margin);
                dots.get(i).setLayoutParams(param);
                dots.get(i).setBackgroundResource(selectRes);
            } else {
                // 设置未选中
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(height,
                        height);
                // These params have no margins, so after this call the unselected dots lose the
                // spacing that setPageCount gave them.
                dots.get(i).setLayoutParams(param);
                dots.get(i).setBackgroundResource(noSelectRes);
            }
        }
    }

}
