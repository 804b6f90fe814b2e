/*
 * Holds a layout of five radio buttons split across two radio groups, with a container and a
 * pager. The subclass maps the views and hands them to the constructor, which stores them as
 * public final fields. No abstract setClickListener is declared, so each subclass supplies its
 * own.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public abstract class RadioBaseBinding extends ViewDataBinding {

    public final RadioButton radio1;
    public final RadioButton radio2;
    public final RadioButton radio3;
    public final RadioButton radio4;
    public final RadioButton radio5;
    public final RadioGroup radioGroup1;
    public final RadioGroup radioGroup2;
    public final LinearLayout container;
    public final ViewPager viewPager;
    /**
     * Bindable listener that subclasses may write; nothing in this class reads it.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    protected RadioBaseBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            RadioButton radio1,
            RadioButton radio2,
            RadioButton radio3,
            RadioButton radio4,
            RadioButton radio5,
            RadioGroup radioGroup1,
            RadioGroup radioGroup2,
            LinearLayout container,
            ViewPager viewPager
    ) {
        // localFieldCount tells the parent how many observable fields to track; RadioTabBinding2
        // passes 0, so no field-change callbacks are set up.
        super((DataBindingComponent) bindingComponent,
                root,
                localFieldCount
        );
        this.radio1 = radio1;
        this.radio2 = radio2;
        this.radio3 = radio3;
        this.radio4 = radio4;
        this.radio5 = radio5;
        this.radioGroup1 = radioGroup1;
        this.radioGroup2 = radioGroup2;
        this.container = container;
        this.viewPager = viewPager;
    }
}
