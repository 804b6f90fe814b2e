// Stand-in for LabelsView: a wrapping group of text labels that can be clicked and selected.
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends ViewGroup implements View.OnClickListener {

    private OnLabelClickListener mLabelClickListener;
    private final int mSpace;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The spacing is fixed at 8 dp, both between labels and between lines. The custom XML
        // attributes that style labels and set their margins in the library are not read in this
        // stub.
        mSpace = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public <T extends CharSequence> void setLabels(List<T> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        int padding = mSpace;
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding, padding / 2, padding, padding / 2);
            label.setTag(i);
            label.setOnClickListener(this);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Selects the labels at these positions and clears the others. */
    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        if (positions == null) {
            return;
        }
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                getChildAt(position).setSelected(true);
            }
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        mLabelClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mLabelClickListener != null) {
            int position = (int) v.getTag();
            mLabelClickListener.onLabelClick(v, ((TextView) v).getText().toString(), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (bounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight + mSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            width = Math.max(width, lineWidth - mSpace);
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(View label, String data, int position);
    }
}
