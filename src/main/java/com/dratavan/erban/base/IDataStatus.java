package com.dratavan.erban.base;

import android.view.View;

/**
 * The status pages a screen shows in its status_layout (loading, reload, no data, network error)
 * and in the load-more footer of a list.
 */
public interface IDataStatus {

    View.OnClickListener getLoadListener();

    View.OnClickListener getLoadMoreListener();

    View.OnClickListener getNoMobileLiveDataListener();

    void showLoading();

    void showLoading(View view);

    void showLoading(int iconRes, int textRes);

    void showLoading(View view, int iconRes, int textRes);

    void showReload();

    void showReload(int iconRes, int textRes);

    void showReload(View view, int iconRes, int textRes);

    void showNoData();

    void showNoData(CharSequence text);

    void showNoData(int iconRes, CharSequence text);

    void showNoData(View view, int iconRes, CharSequence text);

    void showNoLogin();

    void showNetworkErr();

    void hideStatus();

    void showPageError(int tips);

    void showPageError(View view, int tips);

    void showPageLoading();
}
