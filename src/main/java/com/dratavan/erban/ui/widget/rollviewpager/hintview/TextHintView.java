/*
 * Text page indicator that shows the current page as a one-based position over the total, in white
 * text, aligned by the gravity code. Codes other than 0, 1 and 2 leave the gravity unchanged.
 */
package com.dratavan.erban.ui.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dratavan.erban.ui.widget.rollviewpager.HintView;

/**
 * desc:
 * 文字类型的hintview
 */

public class TextHintView extends AppCompatTextView implements HintView {
    private int count;

    public TextHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int count, int gravity) {
        this.count = count;

        setTextColor(Color.WHITE);

        // 0：居左，1：居中，2：居右
        switch (gravity) {
            case 0:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case 2:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case 1:
                setGravity(Gravity.CENTER);
                break;
        }

        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // No range check is made: with count 5, setCurrent(0) shows 1/5 and setCurrent(4) shows
        // 5/5.
        setText((current + 1) + "/" + count);
    }
}
