// Stand-in for the jzxiang TimePickerDialog: a vertical wheel of texts; the middle row is the current item, a
// drag moves it by whole rows, and it may wrap around (cyclic).
package com.jzxiang.pickerview.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter;
import com.jzxiang.pickerview.config.PickerConfig;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private boolean mIsCyclic = false;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = 0xFF999999;
    private int mSelectorColor = 0xFF404040;
    private float mTextSize;
    private float mTouchY;
    private int mScrollingOffset;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setConfig(PickerConfig config) {
        mNormalColor = config.mWheelTVNormalColor;
        mSelectorColor = config.mWheelTVSelectorColor;
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.mWheelTVSize, getResources().getDisplayMetrics());
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        if (this.mViewAdapter != null) {
            this.mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        this.mViewAdapter = viewAdapter;
        if (this.mViewAdapter != null) {
            this.mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        invalidateWheel();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new LinkedList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to the item (wrapped into range when cyclic, ignored when out of range otherwise). */
    public void setCurrentItem(int index, boolean animated) {
        // The animated flag is ignored in this stub, so the wheel jumps straight to the item. The
        // library's WheelView instead scrolls smoothly to the item when animated is true.
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mIsCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, mCurrentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return mIsCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.mIsCyclic = isCyclic;
        invalidate();
    }

    public void invalidateWheel() {
        int count = itemsCount();
        if (count > 0 && mCurrentItem >= count) {
            mCurrentItem = count - 1;
        }
        invalidate();
    }

    private int itemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private int itemHeight() {
        return (int) (mTextSize * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f + mScrollingOffset;
        int half = mVisibleItems / 2 + 1;
        mPaint.setTextSize(mTextSize);
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mIsCyclic) {
                index = ((index % count) + count) % count;
            }
            CharSequence text = mViewAdapter.getItemTextAt(index);
            if (text == null) {
                continue;
            }
            mPaint.setColor(i == 0 ? mSelectorColor : mNormalColor);
            float y = centerY + i * itemHeight - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(text.toString(), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollingOffset = (int) (event.getY() - mTouchY);
                int rows = -mScrollingOffset / itemHeight();
                if (rows != 0) {
                    mTouchY -= rows * itemHeight();
                    mScrollingOffset += rows * itemHeight();
                    setCurrentItem(mCurrentItem + rows, false);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release this stub only snaps to the nearest whole row, with no fling. The
                // library's WheelView keeps scrolling at the fling's speed and then settles on a
                // row.
                int step = Math.round(-mScrollingOffset / (float) itemHeight());
                mScrollingOffset = 0;
                if (step != 0) {
                    setCurrentItem(mCurrentItem + step, true);
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
