// Stand-in for SmartRefreshLayout 1.0.x: what a header and a footer have in common, under the obfuscated names
// (a.f) that the wrappers in com.scwang.smartrefresh.layout.b implement.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface f {

    View getView();

    SpinnerStyle getSpinnerStyle();

    /** supports horizontal drag */
    boolean a();

    void setPrimaryColors(int... colors);

    /** initialized with the kernel, its height and the most it may be dragged */
    void a(g kernel, int height, int maxDragHeight);

    /** horizontal drag */
    void a(float percentX, int offsetX, int offsetMax);

    /** start of the refresh or load animation */
    void a(h layout, int height, int extendHeight);

    /** finished; answers how long the finish animation takes */
    int a(h layout, boolean success);

    /** the layout's state changed */
    void a(h refreshLayout, RefreshState oldState, RefreshState newState);
}
