package com.dratavan.erban.ui.widget.rollviewpager;

/**
 * The page marks under a RollPagerView: set up for a number of pages and a gravity (0 left,
 * 1 centre, 2 right), then told the current page.
 */
public interface HintView {

    void init(int count, int gravity);

    void setCurrent(int current);
}
