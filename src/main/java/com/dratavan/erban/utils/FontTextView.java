/*
 * A TextView that replaces its typeface with a font loaded from the app's assets as soon as it is
 * constructed.
 */
package com.dratavan.erban.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Loads the asset afresh for every instance; both constructors call it after super, so the
     * view already exists before setTypeface.
     */
    private void applyFont(Context context){
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NimbusSanConLOT-Bla.otf");
        setTypeface(typeface);
    }
}
