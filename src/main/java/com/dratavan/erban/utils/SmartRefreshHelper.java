package com.dratavan.erban.utils;

import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import io.reactivex.SingleTransformer;

/**
 * Paging of a list shown in a SmartRefreshLayout: a pull-down loads page 1 again, a pull-up the
 * page after the last one loaded.
 */
public class SmartRefreshHelper {

    public static class PageState {
        private static final int FIRST_PAGE = 1;
        private static final int PAGE_SIZE = 20;

        private int loadedPage;
        private int requestedPage;
        private boolean refreshing;

        /** The page to ask for: the first on a refresh, else the one after the last loaded. */
        public int resolvePage(boolean refresh) {
            refreshing = refresh;
            requestedPage = refresh ? FIRST_PAGE : loadedPage + 1;
            return requestedPage;
        }

        public int getPageSize() {
            return PAGE_SIZE;
        }
    }

    /**
     * Loads off the main thread and answers on it; ends the layout's refresh or load-more, counts
     * the page as loaded on success and stops load-more after a short page.
     */
    public static <T> SingleTransformer<List<T>, List<T>> composeListRefresh(PageState state, SmartRefreshLayout layout) {
        return upstream -> upstream.compose(RxHelper.<List<T>>handleSchedulers())
                .doOnSuccess(list -> {
                    state.loadedPage = state.requestedPage;
                    finish(state, layout, true);
                    layout.setLoadmoreFinished(list == null || list.size() < state.getPageSize());
                })
                .doOnError(e -> finish(state, layout, false));
    }

    private static void finish(PageState state, SmartRefreshLayout layout, boolean success) {
        if (state.refreshing) {
            layout.finishRefresh(success);
        } else {
            layout.finishLoadmore(success);
        }
    }
}
