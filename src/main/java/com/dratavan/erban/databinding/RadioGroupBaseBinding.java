/*
 * Base binding for a layout with three RadioButtons in a RadioGroup and one bindable click
 * listener. The subclass passes the views in and implements setClickListener, deciding where the
 * listener is attached.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Binding of dialog_filtrate: three choices in a radio group; the click listener gets the taps on
 * the choices and on cancel.
 */
public abstract class RadioGroupBaseBinding extends ViewDataBinding {
    public final RadioButton firstRadio;
    public final RadioGroup radioContainer;
    public final RadioButton secondRadio;
    public final RadioButton thirdRadio;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * The RadioGroup comes second, between the first and second buttons, and a subclass must
     * follow this order.
     */
    protected RadioGroupBaseBinding(Object bindingComponent, View root, int localFieldCount
            , RadioButton firstRadio
            , RadioGroup radioContainer
            , RadioButton secondRadio
            , RadioButton thirdRadio
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.firstRadio = firstRadio;
        this.radioContainer = radioContainer;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);
}
