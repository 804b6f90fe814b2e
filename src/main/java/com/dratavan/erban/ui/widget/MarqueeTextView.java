/*
 * A TextView marquee scrolls only while the view is selected or focused, so setMarquee sets
 * selection directly and fakes focus through isFocused.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 跑马灯文字：setMarquee(true) 后不需要焦点也一直滚动（单行、ellipsize="marquee" 由布局给出）。
 */
public class MarqueeTextView extends AppCompatTextView {

    private boolean marquee;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarquee(boolean marquee) {
        this.marquee = marquee;
        setSelected(marquee);
    }

    @Override
    public boolean isFocused() {
        // Reports focus while marquee is on, even when another view actually holds focus.
        return marquee || super.isFocused();
    }
}
