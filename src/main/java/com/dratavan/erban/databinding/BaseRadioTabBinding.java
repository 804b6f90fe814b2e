/*
 * Abstract holder for a tab screen built from five radio buttons in two radio groups, a container
 * and a ViewPager, plus a bindable click listener. A subclass resolves each view from its layout
 * and passes it in the constructor's parameter order. The fields are final, so the views are fixed
 * for the binding's life.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class BaseRadioTabBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Parameter order is the contract here. RadioTabBinding passes slots 6 and 7, the buttons of
     * its second group, as radioButton4 and radioButton5, so reordering these parameters would
     * swap views there.
     */
    protected BaseRadioTabBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.RadioButton radioButton1
            , android.widget.RadioButton radioButton2
            , android.widget.RadioButton radioButton3
            , android.widget.RadioButton radioButton4
            , android.widget.RadioButton radioButton5
            , android.widget.RadioGroup radioGroup1
            , android.widget.RadioGroup radioGroup2
            , android.widget.LinearLayout tabContainer
            , android.support.v4.view.ViewPager viewPager) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioButton4 = radioButton4;
        this.radioButton5 = radioButton5;
        this.radioGroup1 = radioGroup1;
        this.radioGroup2 = radioGroup2;
        this.tabContainer = tabContainer;
        this.viewPager = viewPager;
    }

    public final android.widget.RadioButton radioButton1;
    public final android.widget.RadioButton radioButton2;
    public final android.widget.RadioButton radioButton3;
    public final android.widget.RadioButton radioButton4;
    public final android.widget.RadioButton radioButton5;
    public final android.widget.RadioGroup radioGroup1;
    public final android.widget.RadioGroup radioGroup2;
    public final android.widget.LinearLayout tabContainer;
    public final android.support.v4.view.ViewPager viewPager;
}
