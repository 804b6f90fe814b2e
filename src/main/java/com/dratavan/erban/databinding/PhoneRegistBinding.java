/*
 * Concrete binding for the phone registration layout, which has no binding expressions. Every view
 * is reached through viewIds, and slot 0 is the root. executeBindings only clears the dirty bits
 * and forwards pending work to the country picker's binding once that ViewStub has been inflated.
 * The stored click listener is not applied to any view here.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class PhoneRegistBinding extends PhoneRegistBaseBinding {


    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    static {
        includes = null;
        // Maps the ten ids to slots 1–10. Together with the root at slot 0, this fills the 11
        // slots requested in the constructor.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.title_bar, 1);
        viewIds.put(R.id.vs_phone_country, 2);
        viewIds.put(R.id.v_divider_one, 3);
        viewIds.put(R.id.tv_code_country, 4);
        viewIds.put(R.id.et_phone, 5);
        viewIds.put(R.id.btn_get_code, 6);
        viewIds.put(R.id.et_code, 7);
        viewIds.put(R.id.iv_code_delete, 8);
        viewIds.put(R.id.btn_regist, 9);
        viewIds.put(R.id.text, 10);
    }

    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout rootLayout;

    public PhoneRegistBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIds));
    }

    private PhoneRegistBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields because this layout registers none. The stub in slot 2 is
        // wrapped in a ViewStubProxy so its later inflation can be tracked.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[6]
                , (android.widget.Button) bindings[9]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[5]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (com.dratavan.erban.base.TitleBar) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[3]
                , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the stub proxy back to this binding, so a binding created when the stub inflates
        // is tied to this one.
        this.vsPhoneCountry.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is only a marker for pending work; executeBindings does not test any bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 4, the click listener, is accepted; any other id returns false.
        boolean variableSet = true;
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }



    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        // Only stores the listener in the bindable field; executeBindings does not read it, so no
        // view changes here.
        this.clickListener = ClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The stub has a binding only after it is inflated, so before that there is nothing to
        // forward to.
        if (vsPhoneCountry.getBinding() != null) {
            executeBindingsOn(vsPhoneCountry.getBinding());
        }
    }
}
