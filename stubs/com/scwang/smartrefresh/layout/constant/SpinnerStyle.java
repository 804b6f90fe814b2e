// Stand-in for SmartRefreshLayout 1.0.x: how a header or footer moves while it is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, FixedBehind, Scale, FixedFront, MatchLayout
}
