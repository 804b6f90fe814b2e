/*
 * Maps the root and eight id-bearing views into a nine-slot array, then casts slots 1 to 8 to the
 * parent's field types and passes them on. It accepts no variables and observes no fields. The
 * dirty flags exist only so hasPendingBindings reports true until the first executeBindings clears
 * them.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds the result card; the game view fills the views itself.
 */
public class AvatarFrameBindingImpl extends AvatarFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the private constructor; for example, slot 3 is
        // layout_not_draw and is cast to LinearLayout.
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.iv_winner, 2);
        sViewsWithIds.put(R.id.layout_not_draw, 3);
        sViewsWithIds.put(R.id.iv_draw_first_avatar, 4);
        sViewsWithIds.put(R.id.iv_draw_second_avatar, 5);
        sViewsWithIds.put(R.id.tv_game_name, 6);
        sViewsWithIds.put(R.id.tv_change_game, 7);
        sViewsWithIds.put(R.id.tv_another_round, 8);
    }

    public AvatarFrameBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Uses nine slots: the root at 0, then the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private AvatarFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because executeBindings applies nothing and only clears the
            // flags.
            mDirtyFlags = 0x1L;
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
        // No variable ids exist, so every setVariable call returns false.
        return false;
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
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
