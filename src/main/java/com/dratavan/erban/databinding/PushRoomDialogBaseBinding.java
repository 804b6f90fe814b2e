/*
 * Holds final references to a dialog's views: an EditText, a SuperTextView from a library, a
 * LinearLayout, an ImageView and four TextViews. It has no variables and no binding logic, so a
 * concrete subclass only passes the views in. All content and listeners come from code that uses
 * the fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

/**
 * Binding of the push-room-to-home dialog: the room's tag and title, the text to push with its
 * count, the user's balance, and the push and close buttons.
 */
public abstract class PushRoomDialogBaseBinding extends ViewDataBinding {
    public final EditText contentEdit;
    public final ImageView cancelView;
    public final LinearLayout silverLayout;
    public final TextView countText;
    public final SuperTextView tagText;
    public final TextView titleText;
    public final TextView pushButton;
    public final TextView balanceText;

    /**
     * bindingComponent comes in as Object and is cast on its way to ViewDataBinding, so a non-null
     * value of another type throws ClassCastException. Four TextView parameters sit among the
     * others, so their order must match the caller's order.
     */
    protected PushRoomDialogBaseBinding(Object bindingComponent, View root, int localFieldCount
            , EditText contentEdit
            , ImageView cancelView
            , LinearLayout silverLayout
            , TextView countText
            , SuperTextView tagText
            , TextView titleText
            , TextView pushButton
            , TextView balanceText
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.contentEdit = contentEdit;
        this.cancelView = cancelView;
        this.silverLayout = silverLayout;
        this.countText = countText;
        this.tagText = tagText;
        this.titleText = titleText;
        this.pushButton = pushButton;
        this.balanceText = balanceText;
    }
}
