/*
 * Builds a row of titles and an indicator layer from a CommonNavigatorAdapter and drives both from
 * pager events relayed to it. init rebuilds every view when the adapter is set, when its data
 * changes or when the navigator is attached. onLayout then records each title's bounds as
 * PositionData, hands them to the indicator and scrolls to the current index. Scroll events blend
 * enter and leave fractions between the current and next titles and slide the scroll view toward
 * the next title's centre, while onPageSelected moves the selected state and reports it. Adjust
 * mode, padding and the divider take effect only at the next init.
 */
package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerNavigator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles (scrollable, or sharing the width in adjust mode) with an indicator behind
 * them. Titles and indicator come from a CommonNavigatorAdapter; the pager's scroll moves the
 * indicator, tells the titles how far they are entered or left, and keeps the selected title in
 * view at the scroll pivot.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * This is null in adjust mode, which is how scrollToIndex knows not to scroll.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private LinearLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private NavigatorSelectedListener mNavigatorSelectedListener;

    private boolean mAdjustMode;
    /**
     * The fraction of the scroll view's width at which the current title's centre is placed: 0.5
     * centres it, and 0 puts it at the left edge.
     */
    private float mScrollPivotX = 0.5f;
    private int mLeftPadding;
    private int mRightPadding;
    private Drawable mTitleDivider;

    /**
     * The selected page index; it is kept across init and reset to 0 when it falls outside the new
     * count.
     */
    private int mCurrentIndex;
    /**
     * Filled in onLayout from the title views in child order. The same list object is handed to
     * the indicator, so an indicator that keeps the reference sees it refilled on each layout.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    /**
     * Any notifyDataSetChanged from the adapter rebuilds the whole view tree through init;
     * onInvalidated keeps DataSetObserver's empty default.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter can
     * trigger a rebuild. Passing the same adapter does nothing, and null leaves an empty row.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        // Each call discards all earlier views, so title and indicator instances are fetched from
        // the adapter again every time.
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        mIndicatorContainer = new LinearLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
        if (mTitleDivider != null) {
            mTitleContainer.setDividerDrawable(mTitleDivider);
            mTitleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        // The indicator container is added first, so it is drawn beneath the titles that share the
        // same frame.
        content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In adjust mode the titles share the navigator's width and nothing scrolls. Otherwise the
        // content sits in a HorizontalScrollView whose fillViewport stretches it when the titles
        // are narrower than the view.
        if (mAdjustMode) {
            mScrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // For example, with index 5 and a new count of 3, the selection falls back to 0.
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                // Adjust mode gives each title zero width plus a weight; with the default weight
                // of 1 and three titles, each title takes a third of the width.
                if (mAdjustMode) {
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    lp.weight = mAdapter.getTitleWeight(getContext(), i);
                } else {
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                lp.gravity = Gravity.CENTER_VERTICAL;
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        // The indicator is requested after the titles; a null or non-View indicator adds nothing
        // to the container.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Sets the starting states without any scroll: the selected title is fully entered and the
        // others are fully left, each with leftToRight false.
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = getPagerTitleView(i);
            if (titleView == null) {
                continue;
            }
            if (i == mCurrentIndex) {
                titleView.onSelected(i, count);
                titleView.onEnter(i, count, 1.0f, false);
            } else {
                titleView.onDeselected(i, count);
                titleView.onLeave(i, count, 1.0f, false);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before an adapter is set or init has run, there is nothing to measure.
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        // The list is rebuilt on every layout pass, because title positions change with size and
        // content.
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Titles that report their text bounds let an indicator size itself to the text; for
            // other titles, the full bounds serve as the content bounds.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                data.mContentLeft = view.getContentLeft();
                data.mContentTop = view.getContentTop();
                data.mContentRight = view.getContentRight();
                data.mContentBottom = view.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
        // The indicator gets the fresh positions and is placed at the current index with zero
        // offset, so it lines up after a rebuild before any scroll happens.
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            mIndicator.onPageSelected(mCurrentIndex);
            mIndicator.onPageScrolled(mCurrentIndex, 0.0f, 0);
        }
        scrollToIndex(mCurrentIndex, 0f);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // For position p and offset f, the title at p leaves by f and the title at p+1 enters by
        // f, and each also gets the opposite call. At f = 0.3, the current title is 0.7 entered
        // and the next one 0.3 entered.
        IPagerTitleView current = getPagerTitleView(position);
        // At the last page this is null, because getPagerTitleView returns null for an index out
        // of range.
        IPagerTitleView next = getPagerTitleView(position + 1);
        if (current != null) {
            current.onLeave(position, count, positionOffset, true);
            current.onEnter(position, count, 1 - positionOffset, false);
        }
        if (next != null) {
            next.onEnter(position + 1, count, positionOffset, true);
            next.onLeave(position + 1, count, 1 - positionOffset, false);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToIndex(position, positionOffset);
    }

    private void scrollToIndex(int position, float positionOffset) {
        // There is no scrolling in adjust mode, before the first layout, or for a position out of
        // range.
        if (mScrollView == null || mPositionDataList.isEmpty() || position < 0 || position >= mPositionDataList.size()) {
            return;
        }
        // At the last title, next is the same as current, so the target stays put as the offset
        // grows.
        int nextPosition = Math.min(mPositionDataList.size() - 1, position + 1);
        PositionData current = mPositionDataList.get(position);
        PositionData next = mPositionDataList.get(nextPosition);
        // Example: a title centre of 400, a view width of 300 and a pivot of 0.5 give 250. If the
        // next centre is 500 (target 350) and the offset is 0.4, the view scrolls to 250 + 100 *
        // 0.4 = 290.
        float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
        float nextScrollTo = next.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
        mScrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // The old title is deselected only when the index actually changes; reselecting the same
        // page just calls onSelected again.
        IPagerTitleView previous = getPagerTitleView(mCurrentIndex);
        if (previous != null && mCurrentIndex != position) {
            previous.onDeselected(mCurrentIndex, count);
        }
        // mCurrentIndex is updated before the callbacks, so the next onLayout, and any index the
        // listener reads, use the new page.
        mCurrentIndex = position;
        IPagerTitleView selected = getPagerTitleView(position);
        if (selected != null) {
            selected.onSelected(position, count);
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // Called on every selection event, including a repeat of the current page.
        if (mNavigatorSelectedListener != null) {
            mNavigatorSelectedListener.navigatorSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    /**
     * Returns null for an index outside the built titles, and before init has run. The cast relies
     * on init adding only IPagerTitleView children.
     */
    public IPagerTitleView getPagerTitleView(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    /**
     * init reads this setting, together with the padding and divider, so set them before
     * setAdapter or attaching, or call notifyDataSetChanged afterwards.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /**
     * Read on every scroll, so a new pivot applies at the next scroll or layout.
     */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
    }

    /** A divider drawn between the titles. */
    public void setTitleDivider(Drawable divider) {
        mTitleDivider = divider;
    }

    /**
     * The listener is called from onPageSelected after the titles and the indicator have been
     * updated.
     */
    public void setmNavigatorSelectedListener(NavigatorSelectedListener listener) {
        mNavigatorSelectedListener = listener;
    }

    /** Told the index of each page the pager selects. */
    public interface NavigatorSelectedListener {
        void navigatorSelected(int index);
    }
}
