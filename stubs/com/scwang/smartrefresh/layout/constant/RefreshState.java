// Stand-in for SmartRefreshLayout 1.0.x: the states of a refresh layout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullToUpLoad, ReleaseToRefresh, ReleaseToLoad, Refreshing, Loading, RefreshFinish, LoadFinish
}
