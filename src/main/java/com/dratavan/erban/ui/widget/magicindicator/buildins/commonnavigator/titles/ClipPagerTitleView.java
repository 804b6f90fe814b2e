/*
 * Draws the title text twice, once in the text colour and once in the clip colour inside a clip
 * rectangle, so the second colour sweeps across the text as the pager moves. onEnter and onLeave
 * set the share of the width to highlight and the side it grows from, then repaint. onMeasure
 * fills the text bounds that onDraw and the content getters read, so setText asks for a new layout
 * to keep them current. Selection events change nothing; the colour comes only from the clip
 * fraction.
 */
package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A title drawn twice: in the text colour, and over it in the clip colour up to the part the
 * pager has entered, so the highlight sweeps across the text.
 */
public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {
    /**
     * Never null, because setText maps null to the empty string, so measuring and drawing need no
     * null check.
     */
    private String mText = "";
    private int mTextColor;
    private int mClipColor;
    private boolean mLeftToRight;
    private float mClipPercent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled by onMeasure and reused by onDraw and the content getters, so it stays stale until
     * the next measure pass.
     */
    private final Rect mTextBounds = new Rect();

    /**
     * Text size is 16dp and horizontal padding is 10dp on each side, both converted to pixels with
     * this context's density.
     */
    public ClipPagerTitleView(Context context) {
        super(context);
        mPaint.setTextSize(UIUtil.dip2px(context, 16));
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the actual ink box of the text. With an empty text the bounds are zero, so the
        // wanted size is just the padding.
        mPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
        int width = mTextBounds.width() + getPaddingLeft() + getPaddingRight();
        int height = mTextBounds.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the ink width horizontally. For example, a width of 100 and a text width of 60
        // give x = 20.
        float x = (getWidth() - mTextBounds.width()) / 2f;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Places the baseline so the font's top-to-bottom box is centred vertically. With height
        // 100, top -30 and bottom 8: (100 - 8 + 30) / 2 = 61.
        float y = (getHeight() - metrics.bottom - metrics.top) / 2f;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);
        // The save and restore pair limits the clip to the highlighted pass, so the next frame
        // starts unclipped.
        canvas.save();
        // The highlighted width in pixels. A fraction of 0.25 on a 200px view gives 50px, taken
        // from the left or the right edge.
        float clip = getWidth() * mClipPercent;
        if (mLeftToRight) {
            canvas.clipRect(0, 0, clip, getHeight());
        } else {
            canvas.clipRect(getWidth() - clip, 0, getWidth(), getHeight());
        }
        mPaint.setColor(mClipColor);
        canvas.drawText(mText, x, y, mPaint);
        canvas.restore();
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // On leaving, the highlight shrinks from the side opposite the scroll direction. A
        // leavePercent of 0.25 keeps 0.75 of the width highlighted.
        mLeftToRight = !leftToRight;
        mClipPercent = 1.0f - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        mLeftToRight = leftToRight;
        mClipPercent = enterPercent;
        invalidate();
    }

    public void setText(String text) {
        // Only the text changes the size, so it requests a layout, while the colour setters only
        // invalidate.
        mText = text == null ? "" : text;
        requestLayout();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        // Horizontal values are in the parent's coordinates because getLeft is added.
        return getLeft() + (getWidth() - mTextBounds.width()) / 2;
    }

    @Override
    public int getContentTop() {
        return (getHeight() - mTextBounds.height()) / 2;
    }

    @Override
    public int getContentRight() {
        return getContentLeft() + mTextBounds.width();
    }

    @Override
    public int getContentBottom() {
        return getContentTop() + mTextBounds.height();
    }
}
