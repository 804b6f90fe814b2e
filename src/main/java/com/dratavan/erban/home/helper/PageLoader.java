package com.dratavan.erban.home.helper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

// 请求分页工具
public class PageLoader<T> {
    private PageFetcher<T> fetcher;
    /**
     * Pages start at 1. This holds the page the next request will ask for and is moved forward
     * after each page that loads successfully.
     */
    private int pageIndex = 1;
    private boolean loading = false;

    public PageLoader(PageFetcher<T> fetcher) {
        this.fetcher = fetcher;
    }

    public interface PageFetcher<T> {
        Single<T> fetchPage(int page);
    }

    // 从第一页开始加载
    public Single<T> reload() {
        // Going back to page 1 does not bypass the busy check, so reload still fails while a
        // request is pending.
        pageIndex = 1;
        return requestPage(pageIndex);
    }

    // 加载下一页
    public Single<T> loadNext() {
        return requestPage(pageIndex);
    }

    private Single<T> requestPage(int page) {
        // Only one request runs at a time. A second call fails at once and is not queued.
        if (loading)
            return Single.error(new Throwable("正在加载中..."));

        loading = true;
        return fetcher.fetchPage(page)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(result -> pageIndex++)
                .doFinally(this::onPageLoaded);
    }

    /**
     * Clears the busy flag once a request ends, whether it succeeded or failed.
     */
    private void onPageLoaded() throws Exception {
        loading = false;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isLoading() {
        return loading;
    }
}
