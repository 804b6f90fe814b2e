/*
 * Returns a fixed layout resource for each list state: a loading layout, a large no-data image, a
 * network error page and a load-more footer. None of them returns 0, so every state shows
 * something.
 */
package com.dratavan.erban.base.list;

import com.dratavan.erban.R;

/**
 * The app's standard list state layouts.
 */
public class DefalutStatus implements IStatusView {

    @Override
    public int getStartLoadingView() {
        return R.layout.list_status_loading;
    }

    @Override
    public int getEmptyView() {
        return R.layout.fragment_no_data_large_iv;
    }

    @Override
    public int getNetErrorView() {
        return R.layout.fragment_network_error;
    }

    @Override
    public int getLoadMoreView() {
        return R.layout.list_status_load_more;
    }
}
