/*
 * Wraps an arbitrary View so it can serve as the footer through interface d. The constructor marks
 * the view with a tag, which the static a(View) checks to recognise views that are already
 * wrapped. getSpinnerStyle works out the style from the view's layout params and caches it. The
 * other callbacks are empty or return false or 0, except the one that passes the layout params' a
 * field to the kernel.
 */
package com.scwang.smartrefresh.layout.b;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 上拉加载尾部包装
 */

public class b implements d {

    /**
     * Cached result of getSpinnerStyle, set on its first call.
     */
    private SpinnerStyle b;
    private View a;

    public b(View wrapper) {
        super();
        a = wrapper;
        // a(View) checks for this same key and marker string.
        a.setTag(994150968, "TAG_REFRESH_FOOTER_WRAPPER");
    }

    public static boolean a(View wrapper) {
        return "TAG_REFRESH_FOOTER_WRAPPER".equals(wrapper.getTag(994150968));
    }

    @Override
    public View getView() {
        return a;
    }

    /**
     * Resolution order: a non-null style on SmartRefreshLayout.LayoutParams, then Scale for height
     * 0, otherwise Translate. The result is cached, so later changes to the layout params are
     * ignored.
     */
    @Override
    public SpinnerStyle getSpinnerStyle() {
        if (b != null) {
            return b;
        }
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            SpinnerStyle typedValue = ((SmartRefreshLayout.LayoutParams) lp).b;
            if (typedValue != null) {
                return this.b = typedValue;
            }
        }
        if (lp != null) {
            if (lp.height == 0) {
                return b = SpinnerStyle.Scale;
            }
        }
        return b = SpinnerStyle.Translate;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void a(g kernel, int height, int maxDragHeight) {
        // Runs only when the params are SmartRefreshLayout.LayoutParams. Their a field is handed
        // to kernel.d.
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            kernel.d(((SmartRefreshLayout.LayoutParams) lp).a);
        }
    }

    @Override
    public void a_(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void a(h layout, int footerHeight, int extendHeight) {

    }

    @Override
    public void b(float percent, int offset, int footerHeight, int extendHeight) {

    }

    /**
     * Always returns 0, whatever the success flag.
     */
    @Override
    public int a(h layout, boolean success) {
        return 0;
    }

    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) {

    }
}
