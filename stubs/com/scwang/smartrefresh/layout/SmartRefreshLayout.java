// Stand-in for SmartRefreshLayout 1.0.x: a layout around one content view that refreshes when pulled down and
// loads more when pulled up (or scrolled to its end), calling its listeners and waiting for finishRefresh/finishLoadmore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends ViewGroup implements h {

    private static final float DRAG_RATE = 0.5f;

    private View mHeaderView;
    private View mContentView;
    private View mFooterView;
    private View mScrollWatched;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = false;
    private boolean mManualLoadmore = false;
    private boolean mLoadmoreFinished = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private final int mTriggerDistance;
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mIsBeingDragged;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findChildren();
    }

    /** The content is the first scrolling child (else the middle of three, else the first); a child before it is
     *  the header, a child after it the footer. */
    private void findChildren() {
        int count = getChildCount();
        int contentIndex = -1;
        for (int i = 0; i < count && contentIndex < 0; i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView || child instanceof AbsListView || child instanceof android.widget.ScrollView
                    || child instanceof android.support.v4.widget.NestedScrollView) {
                contentIndex = i;
            }
        }
        if (contentIndex < 0) {
            contentIndex = count >= 3 ? 1 : 0;
        }
        mContentView = count > 0 ? getChildAt(contentIndex) : null;
        mHeaderView = contentIndex > 0 ? getChildAt(contentIndex - 1) : null;
        mFooterView = contentIndex + 1 < count ? getChildAt(contentIndex + 1) : null;
        if (mContentView instanceof RecyclerView && mContentView != mScrollWatched) {
            mScrollWatched = mContentView;
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // scrolled to the end of the list: load more, as if pulled up
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContentView) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
        }
        setMeasuredDimension(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContentView != null) {
            mContentView.layout(left, top, left + mContentView.getMeasuredWidth(), top + mContentView.getMeasuredHeight());
        }
        // Header and footer are plain views in this stub; the library wraps them as its header and
        // footer types and calls their callbacks as the drag and the state change.
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            int bottom = getMeasuredHeight() - getPaddingBottom();
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterView.getMeasuredHeight());
        }
        moveSpinner(mSpinner);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    // ---- dragging ----

    private boolean canContentScroll(int direction) {
        if (mContentView == null) {
            return false;
        }
        if (mContentView instanceof AbsListView) {
            return mContentView.canScrollVertically(direction);
        }
        return ViewCompat.canScrollVertically(mContentView, direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != RefreshState.None) {
                    break;
                }
                float dy = ev.getY() - mTouchY;
                if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
                    mIsBeingDragged = true;
                } else if (dy < -mTouchSlop && isLoadmoreOpen() && !canContentScroll(1)) {
                    mIsBeingDragged = true;
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE: {
                int spinner = (int) ((ev.getY() - mTouchY) * DRAG_RATE);
                if (spinner > 0 && mEnableRefresh) {
                    setState(spinner >= mTriggerDistance ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (spinner < 0 && isLoadmoreOpen()) {
                    setState(-spinner >= mTriggerDistance ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                } else {
                    spinner = 0;
                }
                moveSpinner(spinner);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadmore();
                } else if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.PullToUpLoad) {
                    resetStatus();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean isLoadmoreOpen() {
        return mEnableLoadmore && !mLoadmoreFinished;
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContentView != null) {
            mContentView.setTranslationY(spinner);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(Math.max(0, spinner));
        }
        if (mFooterView != null) {
            mFooterView.setTranslationY(Math.min(0, spinner));
        }
    }

    /**
     * This only stores the state; the library also reports each change to the header and the
     * footer.
     */
    private void setState(RefreshState state) {
        mState = state;
    }

    /**
     * The spinner jumps straight to the header's height here; the library animates it there, and
     * it also calls the header's start callback, which this stub never does.
     */
    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveSpinner(mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (mState != RefreshState.None && mState != RefreshState.ReleaseToLoad) {
            return;
        }
        if (!isLoadmoreOpen()) {
            return;
        }
        setState(RefreshState.Loading);
        moveSpinner(mFooterView != null ? -mFooterView.getMeasuredHeight() : 0);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    /**
     * The offsets return to 0 at once; the library animates the spinner back.
     */
    private void resetStatus() {
        setState(RefreshState.None);
        moveSpinner(0);
    }

    private void runDelayed(Runnable action, int delayed) {
        if (delayed > 0) {
            postDelayed(action, delayed);
        } else {
            action.run();
        }
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mManualLoadmore = true;
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mEnableLoadmore = mEnableLoadmore || (!mManualLoadmore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadmoreListener(listener);
        return this;
    }

    /** No more to load: load-more stops until this is set false again. */
    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        return this;
    }

    /**
     * This finishes at once here; the library delays it so that the refresh stays shown for a
     * minimum time after it began.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    /**
     * The success flag is ignored in this stub; the library passes it to the header's finish
     * callback, which picks the finish animation, and it passes through RefreshFinish before
     * returning to None.
     */
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Refreshing) {
                    resetStatus();
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0, true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadmore(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadmore(0, success);
    }

    /**
     * The success flag is ignored in this stub, and the state goes straight from Loading to None;
     * the library passes the flag to the footer and passes through LoadFinish.
     */
    public SmartRefreshLayout finishLoadmore(int delayed, final boolean success) {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Loading) {
                    resetStatus();
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // posted, as the library does: the refresh starts after the caller has set its listener
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None) {
                    startRefresh();
                }
            }
        }, delayed);
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (mState != RefreshState.None || !isLoadmoreOpen()) {
            return false;
        }
        startLoadmore();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    /** Layout params of the children; the wrappers in com.scwang.smartrefresh.layout.b read them by these names. */
    public static class LayoutParams extends MarginLayoutParams {

        /** background colour of a header or footer (0: none) */
        public int a = 0;
        /** how a header or footer moves (null: worked out from its height) */
        public SpinnerStyle b = null;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
