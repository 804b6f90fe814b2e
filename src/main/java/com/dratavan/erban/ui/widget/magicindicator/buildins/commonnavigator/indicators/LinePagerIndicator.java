/*
 * Draws one rounded rectangle along the bottom edge, with its left and right ends interpolated
 * between the current and next titles' PositionData as the pager scrolls. The list arrives through
 * onPositionDataProvide, the mode decides which bounds set the ends, and separate start and end
 * interpolators let the two ends move at different rates. With colours set, the paint blends from
 * the current page's colour to the next, cycling through the list. Selection and scroll-state
 * events are ignored; all placement happens in onPageScrolled.
 */
package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom that slides between titles with the pager. Its width follows the
 * title (MODE_MATCH_EDGE), the title's text (MODE_WRAP_CONTENT) or is fixed (MODE_EXACTLY); with
 * several colours it blends from one title's colour to the next.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private int mMode;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * The gap between the line's bottom and the view's bottom edge.
     */
    private float mYOffset;
    private float mLineHeight;
    /**
     * An inset applied to each end of the line in MODE_MATCH_EDGE and MODE_WRAP_CONTENT;
     * MODE_EXACTLY ignores it.
     */
    private float mXOffset;
    /**
     * Used only in MODE_EXACTLY; it defaults to 10 dp, and the height defaults to 3 dp.
     */
    private float mLineWidth;
    /**
     * Defaults to 0, which gives square corners.
     */
    private float mRoundRadius;
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect stays all zero until the first onPageScrolled, so nothing shows before then.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float left(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentLeft + mXOffset;
            case MODE_EXACTLY:
                // Centres a fixed-width line on the title: a title at left 20 with width 100 and a
                // 10 px line gives ends at 65 and 75.
                return data.mLeft + (data.width() - mLineWidth) / 2;
            default:
                return data.mLeft + mXOffset;
        }
    }

    private float right(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentRight - mXOffset;
            case MODE_EXACTLY:
                return data.mLeft + (data.width() + mLineWidth) / 2;
            default:
                return data.mRight - mXOffset;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            // Math.abs and the modulo cycle the colours by page: with three colours, pages 0 to 4
            // use colours 0, 1, 2, 0 and 1.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            // An offset of 0 gives the current page's colour, and 1 gives the next page's colour.
            mPaint.setColor((Integer) EVALUATOR.evaluate(positionOffset, currentColor, nextColor));
        }
        // positionData clamps the index, so at the last page next is the same as current and the
        // line holds still.
        PositionData current = positionData(position);
        PositionData next = positionData(position + 1);
        float leftX = left(current);
        float nextLeftX = left(next);
        float rightX = right(current);
        float nextRightX = right(next);
        // Example: a left of 20, a next left of 120 and an offset of 0.25 with a linear
        // interpolator give 45. Using different start and end interpolators lets one end lead and
        // the other follow.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // The line is mLineHeight tall and rests mYOffset above the bottom, measured from the
        // view's height at the time of the scroll.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    private PositionData positionData(int index) {
        int last = mPositionDataList.size() - 1;
        // Clamps any index into the list, so negative or past-the-end positions reuse the first or
        // last entry.
        return mPositionDataList.get(Math.max(0, Math.min(last, index)));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Stores the reference itself, so later changes to that list show up at the next scroll.
        mPositionDataList = dataList;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList gives a fixed-size list backed by the array. The first colour is applied
        // at once so the line has it before any scroll, and an empty call leaves the paint's
        // colour unchanged.
        mColors = Arrays.asList(colors);
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
        }
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setMode(int mode) {
        // Only the three mode constants are accepted; any other value throws and leaves the mode
        // unchanged.
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * The size and offset setters don't redraw; their values apply at the next onPageScrolled.
     */
    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to a linear interpolator, so onPageScrolled always has one to call.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public Paint getPaint() {
        return mPaint;
    }
}
