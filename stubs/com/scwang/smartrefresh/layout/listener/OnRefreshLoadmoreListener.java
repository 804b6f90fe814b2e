// Stand-in for SmartRefreshLayout 1.0.x: a refresh and a load-more listener in one.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
