package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that reports where its text is drawn, so an indicator can match the text's width.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
