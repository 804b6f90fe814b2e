/*
 * DrawerLayout subclass with no added behavior. Its three constructors pass straight through, so
 * it can be created in code or inflated from XML, with or without a default style.
 */
package com.dratavan.erban.home.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The main screen's drawer layout, holding the right-hand drawer.
 */
public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context) {
        super(context);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
