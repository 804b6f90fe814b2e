// Stand-in for SuperTextView: a TextView drawn on a rounded, solid-filled background, with an optional drawable.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    private final GradientDrawable background = new GradientDrawable();
    private int solid;
    private float corner;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills the background with the colour. */
    public SuperTextView setSolid(int solid) {
        this.solid = solid;
        background.setColor(solid);
        setBackground(background);
        return this;
    }

    public int getSolid() {
        return solid;
    }

    /** Rounds the background's corners by the radius in pixels. */
    public SuperTextView setCorner(float corner) {
        this.corner = corner;
        background.setCornerRadius(corner);
        setBackground(background);
        return this;
    }

    public float getCorner() {
        return corner;
    }

    /** Shows the drawable resource left of the text. */
    public SuperTextView setDrawable(int drawableRes) {
        setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        return this;
    }
}
