/*
 * Wraps an inner RecyclerView adapter so the list shows header rows first, then the inner
 * adapter's items, then one status row for each entry in mStatusViews. getItemViewType maps each
 * position to a header type, an inner item type or a negative status type. onCreateViewHolder and
 * onBindViewHolder branch on that type and pass inner rows on with header-adjusted positions.
 * setEmpty, setNetError and startLoading each clear the three state flags, raise their own flag
 * and add their layout id as a status row; while the inner adapter has no items, those flags
 * decide which status layout each non-header row uses. In a GridLayoutManager, header and status
 * rows span the full width.
 */
package com.dratavan.erban.base.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;

import java.util.ArrayList;
import java.util.List;

public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header at index i is shown at position i and gets view type VIEW_TYPE_HEADER - i. The
     * constructor replaces this list with the caller's list.
     */
    @NonNull
    private List<Header> mHeaderViews = new ArrayList<>();

    /**
     * 状态，如：加载中，加载完成，加载失败，没有数据等
     */
    @NonNull
    private List<Integer> mStatusViews = new ArrayList<>();

    /**
     * Supplies the rows between the headers and the status rows. Its own view types must stay out
     * of -14 to -11 and out of anything at or below -100, because onCreateViewHolder claims those
     * types before it asks this adapter.
     */
    @Nullable
    private RecyclerView.Adapter mInnerAdapter;

    private Context mContext;

    /** Header i takes the view type VIEW_TYPE_HEADER - i, below the status types. */
    private static final int VIEW_TYPE_HEADER = -100;
    /**
     * Status types sit between -14 and -11, above the header range, so the header test viewType <=
     * VIEW_TYPE_HEADER never matches them.
     */
    private static final int VIEW_TYPE_LOAD_MORE = -11;
    private static final int VIEW_TYPE_NET_ERROR = -12;
    private static final int VIEW_TYPE_EMPTY = -13;
    private static final int VIEW_TYPE_START_LOADING = -14;
    private ReloadListener mReloadListener;

    /**
     * Layout ids for the status rows; 0 means not set. For the empty, net-error and load-more
     * types, an id of 0 makes onCreateViewHolder fall through to the inner adapter.
     */
    private Integer mLoadMoreView = 0;
    private Integer mEmptyView = 0;
    private Integer mStartLoadingView = 0;
    private Integer mNetErrorView = 0;

    /**
     * Each setter calls reset first, so at most one of these is raised at a time. getItemViewType
     * reads them only when the inner adapter has no items.
     */
    private boolean mIsEmpty;
    private boolean mIsNetError;
    private boolean mIsStartLoading;

    private SpanSizeLookup mSpanSizeLookup;

    private String emptyTips;
    /**
     * Icon resource for the empty row, taken from setEmpty's emptyIconResId and not from its
     * layout parameter of the same name. A value of 0 keeps the layout's own icon.
     */
    private int emptyResId;

    public WrapperAdapter(Context context, RecyclerView.Adapter adapter, @NonNull List<Header> headerViews) {
        mInnerAdapter = adapter;
        mHeaderViews = headerViews;
        mContext = context;
    }

    public int getStatusViewCount() {
        return mStatusViews.size();
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header types count down from -100. For example, header 2 gets -102, and -100 - (-102) =
        // 2 gives back its index.
        if (viewType <= VIEW_TYPE_HEADER) {
            // Each header has a view type of its own, so the type picks the header layout.
            View header = LayoutInflater.from(mContext).inflate(mHeaderViews.get(VIEW_TYPE_HEADER - viewType).layoutId, parent, false);
            return new BaseViewHolder(header);
        }
        // The empty, net-error and load-more types pick their stored layout id here. Start loading
        // returns early with a LoadingViewHolder so that binding can start its animation.
        Integer statusViewId = null;
        if (viewType == VIEW_TYPE_EMPTY) {
            statusViewId = mEmptyView;
        }
        if (viewType == VIEW_TYPE_NET_ERROR) {
            statusViewId = mNetErrorView;
        }
        if (viewType == VIEW_TYPE_START_LOADING) {
            statusViewId = mStartLoadingView;
            View loadingView = LayoutInflater.from(mContext).inflate(statusViewId, parent, false);
            return new LoadingViewHolder(loadingView);
        }
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            statusViewId = mLoadMoreView;
        }
        // If the id is 0 or the type is not a status type, creation is handed to the inner
        // adapter.
        if (statusViewId != null && statusViewId != 0) {
            View statusView = LayoutInflater.from(mContext).inflate(statusViewId, parent, false);
            return new BaseViewHolder(statusView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions before the inner items are headers and positions after them are status rows;
        // all other positions belong to the inner adapter.
        if (position < mHeaderViews.size() || position >= mHeaderViews.size() + mInnerAdapter.getItemCount()) {
            if (getItemViewType(position) <= VIEW_TYPE_HEADER) {
                // A header's position equals its index in mHeaderViews, so position indexes the
                // list directly.
                IHeaderHolderListener listener = mHeaderViews.get(position).listener;
                if (listener != null) {
                    listener.onViewHolder((BaseViewHolder) holder);
                }
            } else if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
                // The listener is read when the click happens, so a ReloadListener set after
                // binding is still used.
                holder.itemView.setOnClickListener(v -> {
                    if (mReloadListener != null) {
                        mReloadListener.onEmptyClick();
                    }
                });
                // The tip text and icon are filled in only if the inflated empty layout has views
                // with those ids and types. An icon id of zero keeps the layout's default image.
                if (holder instanceof BaseViewHolder) {
                    View noDataTextView = ((BaseViewHolder) holder).getView(R.id.no_data_text);
                    if (noDataTextView != null && noDataTextView instanceof TextView) {
                        ((BaseViewHolder) holder).setText(R.id.no_data_text, emptyTips);
                    }
                    View noDataImageView = ((BaseViewHolder) holder).getView(R.id.no_data_icon);
                    if (noDataImageView != null && noDataImageView instanceof ImageView) {
                        if (emptyResId != 0) {
                            ((BaseViewHolder) holder).setImageResource(R.id.no_data_icon, emptyResId);
                        }
                    }
                }
            } else if (getItemViewType(position) == VIEW_TYPE_NET_ERROR) {
                holder.itemView.setOnClickListener(v -> {
                    if (mReloadListener != null) {
                        mReloadListener.onNetErrorClick();
                    }
                });
            } else if (getItemViewType(position) == VIEW_TYPE_START_LOADING) {
                // Pairs with stopAnim in onViewDetachedFromWindow, so the loading animation runs
                // only while the row is attached.
                if (holder instanceof LoadingViewHolder) {
                    ((LoadingViewHolder) holder).startAnim();
                }
            } else {
                // Load-more rows get no click handler.
                holder.itemView.setOnClickListener(null);
            }
        } else {
            // Example: with 2 headers, position 5 binds inner item 3.
            final int adjPosition = position - mHeaderViews.size();
            mInnerAdapter.onBindViewHolder(holder, adjPosition);
        }
    }

    public void setReloadListener(ReloadListener reloadListener) {
        mReloadListener = reloadListener;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only loading rows hold an animation to stop; other holders are left as they are.
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).stopAnim();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderViews.size() > 0 && position < mHeaderViews.size()) {
            return VIEW_TYPE_HEADER - position;
        }
        // With no inner items, every non-header row is a full-page state. Empty takes priority
        // over net error, and with neither flag set the row uses the start-loading type.
        if (mInnerAdapter.getItemCount() == 0) {
            if (mIsEmpty) {
                return VIEW_TYPE_EMPTY;
            } else if (mIsNetError) {
                return VIEW_TYPE_NET_ERROR;
            } else
                return VIEW_TYPE_START_LOADING;
        }
        // Example: with 1 header and 3 inner items, every position from 4 on gets the load-more
        // type.
        if (position >= mInnerAdapter.getItemCount() + mHeaderViews.size()) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }


    @Override
    public int getItemCount() {
        // Each entry in mStatusViews adds exactly one row after the inner items, whichever state
        // it stands for.
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mStatusViews.size();
    }

    /**
     * 加载更多
     */
    public void setLoadMoreView(int loadMoreView) {
        if (loadMoreView == 0) return;
        mLoadMoreView = loadMoreView;
        // Status rows are keyed by layout id, so repeating the call adds no second row, and states
        // that share one id share one entry.
        if (!mStatusViews.contains(mLoadMoreView)) {
            // The old count is the new row's position, because the row is appended last.
            int items = getItemCount();
            mStatusViews.add(mLoadMoreView);
            notifyItemInserted(items);
        }
    }

    public void loadMoreComplete() {
        if (mLoadMoreView <= 0) {
            return;
        }
        if (mStatusViews.contains(mLoadMoreView)) {
            // The position is taken before removal and assumes the load-more row is the last row.
            int items = getItemCount() - 1;
            // mLoadMoreView is an Integer, so this calls remove(Object) and drops the entry by
            // value, not by index.
            mStatusViews.remove(mLoadMoreView);
            notifyItemRemoved(items);
        }
    }

    /**
     * 设置空视图
     */
    public void setEmpty(int emptyResId, String emptyTips, int emptyIconResId) {
        // Clearing the other flags first makes getItemViewType choose the empty type. Entries
        // already in mStatusViews stay.
        reset();
        mIsEmpty = true;
        // A non-positive layout id still marks the list empty, but adds no row and stores no tips
        // or icon.
        if (emptyResId <= 0) {
            return;
        }
        mEmptyView = emptyResId;
        this.emptyTips = emptyTips;
        this.emptyResId = emptyIconResId;
        if (!mStatusViews.contains(mEmptyView)) {
            mStatusViews.add(mEmptyView);
            notifyDataSetChanged();
        }
    }

    /**
     * 无网络
     */
    public void setNetError(int netErrorViewId) {
        // Follows the same steps as setEmpty, for the net-error state and its layout.
        reset();
        mIsNetError = true;
        if (netErrorViewId <= 0) {
            return;
        }
        mNetErrorView = netErrorViewId;
        if (!mStatusViews.contains(mNetErrorView)) {
            mStatusViews.add(mNetErrorView);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载开始
     */
    public void startLoading(int loadingViewId) {
        reset();
        mIsStartLoading = true;
        if (loadingViewId <= 0) {
            return;
        }
        mStartLoadingView = loadingViewId;
        if (!mStatusViews.contains(mStartLoadingView)) {
            mStatusViews.add(mStartLoadingView);
            notifyDataSetChanged();
        }
    }

    public void startLoadingComplete() {
        // reset also lowers the empty and net-error flags, so after this call no state flag is
        // raised.
        reset();
        mIsStartLoading = false;
        if (mStartLoadingView <= 0) {
            return;
        }
        if (mStatusViews.contains(mStartLoadingView)) {
            // Removes by value, as in loadMoreComplete. A full refresh is used because the removed
            // row's position is not tracked.
            mStatusViews.remove(mStartLoadingView);
            notifyDataSetChanged();
        }
    }

    private void reset() {
        mIsEmpty = false;
        mIsNetError = false;
        mIsStartLoading = false;
    }

    /**
     * 清除StatusView
     */
    public void clearStatusView() {
        // Drops every status row at once; headers and inner items are untouched.
        reset();
        if (mStatusViews.size() > 0) {
            mStatusViews.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Reads only the flags, so it returns true after setEmpty or setNetError even when their
     * layout id was not positive.
     */
    public boolean isEmptyOrNetError() {
        return mIsEmpty || mIsNetError;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid layouts get a span lookup; other layout managers are left unchanged.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and status rows take the whole row; for example, with 3 spans a
                    // header gets 3. Other rows ask mSpanSizeLookup with the header-adjusted
                    // position, or take 1 span when no lookup is set.
                    boolean isHeaderOrFooter = isHeader(position) || isFullSpanView(position);
                    return isHeaderOrFooter ?
                            gridLayoutManager.getSpanCount() :
                            mSpanSizeLookup != null ? mSpanSizeLookup.getSpanSize(gridLayoutManager, position - mHeaderViews.size()) : 1;
                }
            });
        }
    }

    private boolean isHeader(int position) {
        return mHeaderViews.size() > 0 && position < mHeaderViews.size();
    }

    private boolean isFullSpanView(int position) {
        int itemViewType = getItemViewType(position);
        return itemViewType == VIEW_TYPE_LOAD_MORE ||
                itemViewType == VIEW_TYPE_EMPTY ||
                itemViewType == VIEW_TYPE_START_LOADING ||
                itemViewType == VIEW_TYPE_NET_ERROR;
    }

    public interface ReloadListener {
        void onEmptyClick();

        void onNetErrorClick();
    }

    public void setSpanSizeLookup(SpanSizeLookup mSpanSizeLookup) {
        this.mSpanSizeLookup = mSpanSizeLookup;
    }

    /**
     * Receives positions relative to the inner adapter, not to the wrapper.
     */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

}
