// Stand-in for RollingText: the way the characters roll.
package com.yy.mobile.rollingtextview.strategy;

public enum Direction {
    SCROLL_UP, SCROLL_DOWN
}
