/*
 * Binds the create-room dialog with no variables. The public constructor has mapBindings fill a
 * four-slot array from binding tags alone. The private one hands three slots to
 * ExplainBaseBinding, clears all four tags and registers itself on the root; after that, only the
 * dirty flag changes.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

/**
 * dialog_create_room bound: slot 0 is the root, the three texts are tagged binding_1 to 3.
 */
public class ExplainBinding extends ExplainBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * A null map means no view is looked up by id, so every slot depends on its binding_N tag.
     */
    private static final android.util.SparseIntArray viewsWithIds = null;

    /**
     * -1 sets every bit; invalidateAll in the constructor replaces it with 0x1.
     */
    private long dirtyFlags = -1;

    public ExplainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private ExplainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parameter order is cpText, explainText, normalText, so the slots go 1, 3, 2:
        // explainText comes from binding_3 and normalText from binding_2.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        ((View) bindings[0]).setTag(null);
        this.cpText.setTag(null);
        this.explainText.setTag(null);
        this.normalText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
