/*
 * Holds the views of a screen with two radio groups, four radio buttons, a title bar, two text
 * views and a plain View, all as public final fields with no bindable variables. The constructor
 * forwards the component, root and observed-field count to ViewDataBinding and stores each view.
 * Its parameter order differs from the field order, so a subclass must follow the parameter list.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class RadioGroupBaseBinding2 extends ViewDataBinding {
    // views
    public final android.widget.RadioButton rbCenter;
    public final android.widget.RadioButton rbLeft;
    public final android.widget.RadioButton rbOther;
    public final android.widget.RadioButton rbRight;
    public final android.widget.RadioGroup rgLeft;
    public final android.widget.RadioGroup rgRight;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final android.widget.TextView tvFirst;
    public final android.widget.TextView tvSecond;
    public final android.view.View viewLine;

    /**
     * Parameter order: rbLeft, rgLeft, rbRight, rgRight, rbCenter, rbOther, titleBar, tvFirst,
     * tvSecond, viewLine. Arguments of the same type, such as the four radio buttons, are not
     * caught by type checks if swapped.
     */
    protected RadioGroupBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RadioButton rbLeft
        , android.widget.RadioGroup rgLeft
        , android.widget.RadioButton rbRight
        , android.widget.RadioGroup rgRight
        , android.widget.RadioButton rbCenter
        , android.widget.RadioButton rbOther
        , com.dratavan.erban.base.TitleBar titleBar
        , android.widget.TextView tvFirst
        , android.widget.TextView tvSecond
        , android.view.View viewLine
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.rbCenter = rbCenter;
        this.rbLeft = rbLeft;
        this.rbOther = rbOther;
        this.rbRight = rbRight;
        this.rgLeft = rgLeft;
        this.rgRight = rgRight;
        this.titleBar = titleBar;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.viewLine = viewLine;
    }
}
