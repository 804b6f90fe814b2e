/*
 * A ConstraintLayout that turns on clipToOutline in every constructor. Its children are therefore
 * cut to the view's outline, which by default follows the background drawable, such as a rounded
 * shape.
 */
package com.dratavan.xchat_android_library.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * A ConstraintLayout that clips its content to its background's outline (rounded shapes).
 */
public class ShapeConstrainLayout extends ConstraintLayout {

    public ShapeConstrainLayout(Context context) {
        this(context, null);
    }

    public ShapeConstrainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeConstrainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipToOutline(true);
    }
}
