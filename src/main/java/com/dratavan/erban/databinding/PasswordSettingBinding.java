/*
 * Binds the password setting layout's single variable, a click listener, to both the confirm
 * button and the clear text. setClickListener, or setVariable with id 4, stores the listener, sets
 * flag 0x1 and schedules a pass. executeBindings snapshots and clears the flags and, if a listener
 * change or a full invalidate is pending, attaches the current listener to both views.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.SuperEditText;

public class PasswordSettingBinding extends PasswordSettingBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The id table covers slots 3 to 7. Slots 1 and 2 hold the clear and confirm views that
        // receive the listener, and slot 0 holds the root, so the array size is 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.ed_current_pwd, 4);
        sViewsWithIds.put(R.id.ed_pwd, 5);
        sViewsWithIds.put(R.id.ed_sure_pwd, 6);
        sViewsWithIds.put(R.id.tv_password_tip, 7);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public PasswordSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludedLayouts, sViewsWithIds));
    }
    private PasswordSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[2]
                , (TextView) bindings[1]
                , (SuperEditText) bindings[4]
                , (SuperEditText) bindings[5]
                , (SuperEditText) bindings[6]
                , (TitleBar) bindings[3]
                , (TextView) bindings[7]
                );
        this.confirmButton.setTag(null);
        this.clearButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 marks a full invalidate. It falls inside mask 0x3 in executeBindings,
                // so it reapplies the listener just as a listener change does.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the listener's property id, the same one passed to notifyPropertyChanged. Any
        // other id is rejected with false.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // The field is written before the flag is set, so the pass that sees 0x1 reads the new
        // listener.
        this.mClickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;

        // After setClickListener the word is 0x1, and 0x1 & 0x3 is 0x1, so both views get the
        // listener. Passing a null listener removes whatever listener was set before.
        if ((dirtyFlags & 0x3L) != 0) {

            this.confirmButton.setOnClickListener(clickListener);
            this.clearButton.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
