/*
 * Toolbar with a centred title and an optional clickable text on the right, both from
 * default_toolbar_layout, which the constructor inflates into the bar itself. The constructor also
 * fixes the size, insets, background, popup theme and id, so a layout only has to declare the
 * view. The right text stays hidden until setRightText gets non-empty text, and taps on it go to
 * the one listener set through setOnRightTextClickListener.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.R;

public class DefaultToolBar extends Toolbar implements View.OnClickListener {
    private TextView centerTitleView;
    private TextView rightTextView;
    private RightTextClickListener rightTextClickListener;

    public DefaultToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.default_toolbar_layout, this);
        // The bar is full width and as tall as the common_toolbar_height dimension. Zero absolute
        // and relative insets let the inflated title and right text span the whole bar, without
        // the toolbar's usual start gap.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.common_toolbar_height));
        setLayoutParams(marginLayoutParams);
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setPopupTheme(R.style.AppTheme_PopupOverlay);
        setId(R.id.toolbar);
        centerTitleView = (TextView) findViewById(R.id.tv_center_title);
        rightTextView = (TextView) findViewById(R.id.tv_right_text);
        rightTextView.setVisibility(GONE);
        rightTextView.setOnClickListener(this);
    }

    public void setCenterTitle(int resId) {
        centerTitleView.setText(resId);
    }

    public void setCenterTitle(CharSequence text) {
        centerTitleView.setText(text);
    }

    public void setRightText(CharSequence text) {
        // Null or empty text hides the view, so passing "" removes the button as well as its
        // label.
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        rightTextView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Only the right text registers this class as its click listener. If no listener has been
        // set, the tap is ignored.
        switch (v.getId()) {
            case R.id.tv_right_text:
                if (rightTextClickListener != null) {
                    rightTextClickListener.onRightTextClick();
                }
                break;
            default:
        }
    }

    public void setOnRightTextClickListener(RightTextClickListener rightTextClickListener) {
        this.rightTextClickListener = rightTextClickListener;
    }

    public interface RightTextClickListener {
        void onRightTextClick();
    }
}
