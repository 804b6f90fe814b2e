// Stand-in for RollingText: how a RollingTextView moves from one character to the next.
package com.yy.mobile.rollingtextview.strategy;

public interface CharOrderStrategy {
    Direction getDirection();
}
