/*
 * Single-method callback invoked when a refresh is requested.
 */
package com.dratavan.erban.home.view;

public interface RefreshListener {
    void onRefresh();
}
