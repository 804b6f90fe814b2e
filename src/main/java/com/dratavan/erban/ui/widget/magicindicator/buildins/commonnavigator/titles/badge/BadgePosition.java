/*
 * Holds a BadgeAnchor and an integer offset, both set in the constructor and only read back
 * afterwards through the two getters.
 */
package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.badge;

public class BadgePosition {
    private BadgeAnchor anchor;
    private int offset;

    public BadgePosition(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

    public BadgeAnchor getAnchor() {
        return anchor;
    }

    public int getOffset() {
        return offset;
    }
}
