package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * The edge of a title a badge is placed against.
 */
public enum BadgeAnchor {
    LEFT, TOP, RIGHT, BOTTOM
}
