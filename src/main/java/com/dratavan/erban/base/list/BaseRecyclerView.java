/*
 * A pull-to-refresh layout that holds its own RecyclerView and loads data page by page from an
 * IRecyclerListener. setRecyclerListener builds the adapter and layout manager, wraps the adapter
 * in a WrapperAdapter along with the header list, wires the refresh, scroll and retry handlers,
 * and starts the first load. Every path ends in loadingData, which asks the listener's Single for
 * the current page and pageSize, then replaces or appends rows in the adapter's live list. The
 * shared flags isLoading and noMoreData stop a second request from starting while one is pending,
 * and stop scroll-triggered loads after an empty page.
 */
package com.dratavan.erban.base.list;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新加载更多recyclerView
 */

public abstract class BaseRecyclerView<E, T, K extends BaseViewHolder> extends SwipeRefreshLayout {

    /**
     * Built once in the constructor by createStatus; it supplies the loading, empty, net-error and
     * load-more views handed to the wrapper.
     */
    private IStatusView statusView;

    private WrapperAdapter wrapper;
    private int pageSize;
    /**
     * 1-based number of the page the next request asks for; every refresh path resets it to 1 and
     * the post-load callback advances it.
     */
    private int page;
    private Context context;
    private RecyclerView recyclerView;
    private CommonAdapter<T, K> mInnerAdapter;
    private List<Header> headerList = new ArrayList<>();
    private WrapperAdapter.SpanSizeLookup mSpanSizeLookup;
    private RecyclerView.ItemDecoration mItemDecoration;
    private boolean loadMoreEnable;
    private IRecyclerListener<T, K> mListener;
    private LifecycleProvider<E> mProvider;
    /**
     * Set when a later page comes back empty while paging is on; it blocks scroll-triggered loads
     * until a swipe refresh or a retry tap clears it.
     */
    private boolean noMoreData;
    /**
     * True from the start of loadingData until its Single reports back; the refresh, retry and
     * scroll handlers check it before starting another request.
     */
    private boolean isLoading;
    private LoadMoreListener loadMoreListener;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page = 1;
        loadMoreEnable = true;
        // createStatus and getDefalutPageSize run inside this constructor, before subclass field
        // initialisers, so overrides must not rely on instance fields; a size of zero or less
        // falls back to RefreshRecyclerView.DEFALUT_SIZE.
        statusView = createStatus();
        if (getDefalutPageSize() > 0) {
            pageSize = getDefalutPageSize();
        } else {
            pageSize = RefreshRecyclerView.DEFALUT_SIZE;
        }
    }

    public void addHeader(Header header) {
        headerList.add(header);
    }

    public WrapperAdapter getWrapper() {
        return wrapper;
    }

    public void setRecyclerListener(LifecycleProvider<E> provider, IRecyclerListener<T, K> listener) {
        if (listener == null) {
            return;
        }
        // The fields are assigned before the null checks throw; a null listener returns without
        // doing anything.
        RecyclerView.LayoutManager layoutManager = listener.createLayoutManager();
        CommonAdapter<T, K> adapter = listener.createAdapter(context);
        mInnerAdapter = adapter;
        mListener = listener;
        mProvider = provider;
        if (layoutManager == null) {
            throw new IllegalArgumentException("you must to Override createLayoutManager methor!");
        }
        if (adapter == null) {
            throw new IllegalArgumentException("you must to Override createAdapter methor!");
        }
        wrapper = new WrapperAdapter(context, adapter, headerList);
        // The span lookup and the item decoration are applied only here, so setSpanSizeLookup and
        // addItemDecoration must be called before this method to take effect.
        if (mSpanSizeLookup != null) {
            wrapper.setSpanSizeLookup(mSpanSizeLookup);
        }
        if (mItemDecoration != null) {
            recyclerView.addItemDecoration(mItemDecoration);
        }
        // Tapping the empty or net-error view clears it and reloads page 1 with the loading view
        // shown, unless a request is already running.
        wrapper.setReloadListener(new WrapperAdapter.ReloadListener() {
            @Override
            public void onEmptyClick() {
                if (isLoading) {
                    return;
                }
                wrapper.clearStatusView();
                noMoreData = false;
                page = 1;
                loadingData(provider, listener, adapter, true, true);
            }

            @Override
            public void onNetErrorClick() {
                if (isLoading) {
                    return;
                }
                wrapper.clearStatusView();
                noMoreData = false;
                page = 1;
                loadingData(provider, listener, adapter, true, true);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapper);
        // A swipe while a request is pending only hides the spinner; otherwise page 1 is reloaded
        // without the full loading view and replaces the list.
        setOnRefreshListener(() -> {
            if (isLoading) {
                setRefreshing(false);
                return;
            }
            noMoreData = false;
            page = 1;
            loadingData(provider, listener, adapter, false, true);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!loadMoreEnable) {
                    return;
                }
                if (isLoading) {
                    return;
                }
                if (noMoreData) {
                    return;
                }
                if (wrapper.isEmptyOrNetError()) {
                    return;
                }
                // The count comes from the wrapper set as the adapter, not from the inner adapter;
                // with 17 rows, stopping with position 15 or 16 as the last visible one triggers a
                // load.
                int itemCount = BaseRecyclerView.this.recyclerView.getAdapter().getItemCount();
                // Only an idle state under a LinearLayoutManager, including GridLayoutManager, is
                // checked; no other layout manager triggers load more from scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && BaseRecyclerView.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int lastPosition = ((LinearLayoutManager) BaseRecyclerView.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (lastPosition >= itemCount - 2) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
        // Scroll-triggered loads append rows without the loading view and use the current page,
        // which the previous load's callback has already advanced.
        setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadingData(provider, listener, adapter, false, false);
            }
        });
        loadingData(provider, listener, adapter, true, true);
    }

    /**
     * Reloads page 1 into a cleared list without the loading view; it does nothing while a request
     * is pending or before setRecyclerListener has run.
     */
    public void onRefreshList() {
        if (isLoading) {
            return;
        }
        page = 1;
        if (mInnerAdapter != null && mListener != null) {
            loadingData(mProvider, mListener, mInnerAdapter, false, true);
        }
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * showLoading puts up the start-loading view and removes it when the request ends; clearList
     * chooses between replacing the list and appending to it.
     */
    private void loadingData(LifecycleProvider<E> provider, IRecyclerListener<T, K> listener, CommonAdapter<T, K> adapter, boolean showLoading, boolean clearList) {
        isLoading = true;
        if (showLoading) {
            wrapper.startLoading(statusView.getStartLoadingView());
        }

        Single<List<T>> listSingle = listener.getSingle(page, pageSize);
        if (provider != null) {
            listSingle = listSingle.compose(bindDestroy(provider));
        }
        // The callback runs for both outcomes, and data is null when throwable is set; the
        // spinner, the loading flag, the status view and the load-more footer are reset first on
        // every outcome.
        listSingle.subscribe((data, throwable) -> {
            setRefreshing(false);
            isLoading = false;
            if (wrapper.isEmptyOrNetError()) {
                wrapper.clearStatusView();
            }
            if (showLoading) {
                wrapper.startLoadingComplete();
            }
            wrapper.loadMoreComplete();
            if (throwable != null) {
                // A failure shows the net-error view only on page 1 with an empty list; a failed
                // later page keeps its rows and leaves page as it is, so the next load asks for it
                // again.
                if (page == 1) {
                    if (ListUtils.isEmpty(adapter.getData())) {
                        wrapper.setNetError(statusView.getNetErrorView());
                    }
                }
            } else {
                // An empty first page clears the list and shows the empty view with the listener's
                // tips and image, returning before page or noMoreData change.
                if (page == 1 && data.size() == 0) {
                    adapter.getData().clear();
                    wrapper.setEmpty(statusView.getEmptyView(), listener.getEmptyTips(), listener.getEmptyResId());
                    return;
                }
                if (clearList) {
                    adapter.getData().clear();
                    adapter.getData().addAll(data);
                    wrapper.notifyDataSetChanged();
                } else {
                    // New rows start at the wrapper's count minus its status rows; for example, 18
                    // rows with 1 status row inserts the page at position 17.
                    int offsetCount = wrapper.getItemCount() - wrapper.getStatusViewCount();
                    adapter.getData().addAll(data);
                    wrapper.notifyItemRangeInserted(offsetCount, data.size());
                }
                if (loadMoreEnable) {
                    if (data.size() == 0) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                        wrapper.setLoadMoreView(statusView.getLoadMoreView());
                        // Posted so the check runs after the new rows are laid out; with 20 rows
                        // in the wrapper, a last visible position of 17 or more loads the next
                        // page at once to fill the screen, otherwise page is only advanced for the
                        // next scroll.
                        recyclerView.post(() -> {
                            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                            if (lm instanceof StaggeredGridLayoutManager) {
                                //瀑布流不自动加载下一页

                            } else if (lm instanceof LinearLayoutManager) {
                                int lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                                if (lastVisibleItem >= wrapper.getItemCount() - 3) {
                                    page++;
                                    loadingData(provider, listener, adapter, false, false);
                                } else {
                                    page++;
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    public RecyclerView getRealRecyclerView() {
        return recyclerView;
    }

    public abstract int getDefalutPageSize();

    public abstract IStatusView createStatus();

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSpanSizeLookup(WrapperAdapter.SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mItemDecoration = decor;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 统一取消（监听使用此监听，不用还需要在Activity onDestroy去手动取消监听）
     */
    public static <T, E> SingleTransformer<T, T> bindDestroy(LifecycleProvider<E> provider) {

        // For the support and framework RxFragment, RxAppCompatActivity and RxActivity, the
        // returned transformer ends the Single at the DESTROY event; any other provider, or null,
        // passes it through unchanged.
        return upstream -> {

            if (provider == null)
                return upstream;


            if (provider instanceof RxFragment) {
                return upstream.compose(((RxFragment) provider).bindUntilEvent(FragmentEvent.DESTROY));
            } else if (provider instanceof RxAppCompatActivity) {
                return upstream.compose(((RxAppCompatActivity) provider).bindUntilEvent(ActivityEvent.DESTROY));
            } else if (provider instanceof RxActivity) {
                return upstream.compose(((RxActivity) provider).bindUntilEvent(ActivityEvent.DESTROY));
            } else if (provider instanceof com.trello.rxlifecycle2.components.RxFragment) {
                return upstream.compose(((com.trello.rxlifecycle2.components.RxFragment) provider).bindUntilEvent(FragmentEvent.DESTROY));
            } else {
                return upstream;
            }
        };
    }

}
