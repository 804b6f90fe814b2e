/*
 * Builds a list row from an inflated layout holding an icon, a label and a divider. The row is
 * filled from XML attributes at inflation and can be changed later through its two setters. init
 * must inflate the layout before the findViewById calls, or the three view fields would be null.
 */
package com.dratavan.erban.bills.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

public class BillItemView extends RelativeLayout {
    private ImageView icon;
    private TextView text;
    private View line;
    private Context context;

    public BillItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        inflate(context, R.layout.layout_bill_item_view, this);
        // defStyleAttr is passed into the attribute lookup, so a theme style can supply defaults.
        // The TypedArray is recycled right after the three reads, as the platform requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BillItemView, defStyleAttr, 0);
        // styleable indexes: 2 = icon, 1 = text, 0 = hide line
        int mIcon = a.getResourceId(2, -1);
        String mText = a.getString(1);
        boolean mType = a.getBoolean(0, false);
        a.recycle();

        icon = findViewById(R.id.iv_left_icon);
        text = findViewById(R.id.tv_item_text);
        line = findViewById(R.id.view_line);

        this.setBackgroundResource(R.drawable.bg_common_touch_while);

        setIconAndText(mIcon, mText);
        setViewLine(mType);
    }

    public void setIconAndText(int icon, String text) {
        this.icon.setImageResource(icon);
        this.text.setText(text);
    }

    /**
     * A true argument removes the divider (GONE) and false shows it. init passes the boolean
     * attribute straight through, and it defaults to false, so the divider shows unless the
     * attribute is set.
     */
    public void setViewLine(boolean isLineVisible) {
        this.line.setVisibility(isLineVisible ? View.GONE : View.VISIBLE);
    }

}
