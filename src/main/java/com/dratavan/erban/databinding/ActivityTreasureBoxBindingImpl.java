/*
 * Binds the treasure box screen. It maps the eight id-bearing views into slots 1 to 8, passes them
 * to the parent, and sets one click listener on the views listed in sClickIds. Changes are tracked
 * in dirty-flag bits under this object's lock. setClickListener raises a bit and requests a
 * rebind; executeBindings clears the bits and walks sClickIds.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds the treasure box screen: the click listener goes to the buttons and rows the screen handles.
 */
public class ActivityTreasureBoxBindingImpl extends ActivityTreasureBoxBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_box, 1);
        sViewsWithIds.put(R.id.iv_open, 2);
        sViewsWithIds.put(R.id.cb_animation, 3);
        sViewsWithIds.put(R.id.rg_open_mode, 4);
        sViewsWithIds.put(R.id.rb_auto, 5);
        sViewsWithIds.put(R.id.tv_gold, 6);
        sViewsWithIds.put(R.id.tv_key_num, 7);
        sViewsWithIds.put(R.id.prize_view, 8);
    }
    /** The rows and buttons that take the click listener. */
    private static final int[] sClickIds = {R.id.ib_close, R.id.iv_open, R.id.rb_open_once, R.id.rb_open_ten, R.id.rb_open_hundred, R.id.rb_auto, R.id.stv_buy, R.id.stv_help, R.id.stv_jackpot, R.id.stv_recharge, R.id.stv_record};

    public ActivityTreasureBoxBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Uses nine slots: the root at 0 and the eight ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityTreasureBoxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.dratavan.erban.treasure_box.widget.PrizeCover) bindings[8]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Invalidation uses bit 0x2 here and the listener uses 0x1; executeBindings tests both
            // through mask 0x3, so either one triggers a bind.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 is the click listener; any other id is rejected with false.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 4 hear of the new listener before the rebind is requested.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            for (int id : sClickIds) {
                // Each id is looked up from the root at every bind, and setOnClickListener is
                // called on the result with no null check, so every id in sClickIds must exist in
                // the inflated layout. Ids such as ib_close or stv_help are not in sViewsWithIds,
                // so this lookup is their only binding.
                getRoot().findViewById(id).setOnClickListener(mClickListener);
            }
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
