package com.dratavan.erban.base.list;

/**
 * The layouts a list shows for its states: first load, empty, network error and the load-more
 * footer. 0 shows nothing for that state.
 */
public interface IStatusView {

    int getStartLoadingView();

    int getEmptyView();

    int getNetErrorView();

    int getLoadMoreView();
}
