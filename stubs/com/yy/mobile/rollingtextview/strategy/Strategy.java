// Stand-in for RollingText: factory of the character strategies.
package com.yy.mobile.rollingtextview.strategy;

public final class Strategy {

    private Strategy() {
    }

    /** Every character rolls the same way. */
    public static CharOrderStrategy SameDirectionAnimation(final Direction direction) {
        return new CharOrderStrategy() {
            @Override
            public Direction getDirection() {
                return direction;
            }
        };
    }
}
