package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * One title of the navigator: told when it is selected and how far the pager has moved onto
 * (enter) or away from (leave) it.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
