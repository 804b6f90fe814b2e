/*
 * Wraps an arbitrary View so it can serve as the header through interface e, mirroring the footer
 * wrapper b. The constructor tags the view, and the static a(View) recognises that tag.
 * getSpinnerStyle resolves and caches a style from the layout params. Here Scale is chosen for
 * MATCH_PARENT height instead of height 0. The remaining callbacks do nothing or return constants,
 * apart from forwarding the params' a field to kernel.c.
 */
package com.scwang.smartrefresh.layout.b;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新头部包装
 */

public class c implements e {

    /**
     * Cached spinner style, filled on the first getSpinnerStyle call.
     */
    private SpinnerStyle b;
    private View a;

    public c(View wrapper) {
        super();
        a = wrapper;
        // This key and marker differ from the footer wrapper's, so a(View) identifies header
        // wrappers only.
        a.setTag(-203643606, "TAG_REFRESH_HEADER_WRAPPER");
    }

    public static boolean a(View wrapper) {
        return "TAG_REFRESH_HEADER_WRAPPER".equals(wrapper.getTag(-203643606));
    }

    @Override
    public View getView() {
        return a;
    }

    /**
     * Uses the explicit style from SmartRefreshLayout.LayoutParams if set, Scale for MATCH_PARENT
     * height, and Translate otherwise. The first result sticks because it is cached.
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
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                return this.b = SpinnerStyle.Scale;
            }
        }
        return this.b = SpinnerStyle.Translate;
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
        // Applies only to SmartRefreshLayout.LayoutParams, whose a field is passed to kernel.c.
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            kernel.c(((SmartRefreshLayout.LayoutParams) lp).a);
        }
    }

    @Override
    public void a(float percent, int offset, int headHeight, int extendHeight) {

    }

    @Override
    public void a(h layout, int headHeight, int extendHeight) {

    }

    @Override
    public void b_(float percent, int offset, int headHeight, int extendHeight) {

    }

    /**
     * Returns 0 regardless of success.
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
