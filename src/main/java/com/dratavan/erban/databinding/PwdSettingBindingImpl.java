/*
 * Builds the password-setting binding by locating its views by id, then does nothing when a rebind
 * runs, because it has no variables and no observed fields. Its dirty flag only tracks whether a
 * rebind pass is still pending.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.utils.SeparatedEditText;

public class PwdSettingBindingImpl extends PwdSettingBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every child view is located by id, in slots 1 to 6; slot 0 holds the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray _sViewsWithIds = new SparseIntArray();
        _sViewsWithIds.put(R.id.title_bar, 1);
        _sViewsWithIds.put(R.id.tv_close_pm_tips, 2);
        _sViewsWithIds.put(R.id.text, 3);
        _sViewsWithIds.put(R.id.tv_tip, 4);
        _sViewsWithIds.put(R.id.etPwd, 5);
        _sViewsWithIds.put(R.id.tv_commit, 6);
        sViewsWithIds = _sViewsWithIds;
    }

    public PwdSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 slots: the root plus the six views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PwdSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which is why onFieldChange can return false.
        super(bindingComponent, root, 0, (SeparatedEditText)bindings[5], (TextView)bindings[3], (TitleBar)bindings[1], (TextView)bindings[2], (SuperTextView)bindings[6], (TextView)bindings[4]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 only marks a pending pass; executeBindings clears it without touching any
            // view.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Accepts any id and value and stores nothing.
     */
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }
}
