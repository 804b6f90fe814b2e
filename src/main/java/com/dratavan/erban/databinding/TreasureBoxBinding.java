/*
 * Builds the flower box binding: mapBindings walks the inflated tree once into 21 slots, the 20
 * views found by id are cast to their types and handed to ActivityGoldHuaBinding in slot order,
 * and the root's tag is cleared and the root is linked to this binding. The layout has no
 * variables or observables, so after construction the dirty flags hold 0x1, and the single rebind
 * pass only clears them.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds the flower box screen; the screen sets up its views and listeners itself.
 */
public class TreasureBoxBinding extends ActivityGoldHuaBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id maps to the slot whose cast in the constructor below expects that view's type;
     * reordering entries here without reordering the casts passes the wrong views to the base
     * class.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_open, 2);
        sViewsWithIds.put(R.id.iv_tab1, 3);
        sViewsWithIds.put(R.id.iv_tab2, 4);
        sViewsWithIds.put(R.id.btn_box_dialog0, 5);
        sViewsWithIds.put(R.id.btn_box_dialog1, 6);
        sViewsWithIds.put(R.id.btn_box_dialog2, 7);
        sViewsWithIds.put(R.id.btn_rank, 8);
        sViewsWithIds.put(R.id.btn_recharge, 9);
        sViewsWithIds.put(R.id.rb_once, 10);
        sViewsWithIds.put(R.id.rb_ten, 11);
        sViewsWithIds.put(R.id.rb_hundred, 12);
        sViewsWithIds.put(R.id.rb_auto, 13);
        sViewsWithIds.put(R.id.svga_idle, 14);
        sViewsWithIds.put(R.id.svga_open, 15);
        sViewsWithIds.put(R.id.svga_effect, 16);
        sViewsWithIds.put(R.id.tv_price_tips, 17);
        sViewsWithIds.put(R.id.tv_themed_text, 18);
        sViewsWithIds.put(R.id.tv_water_count, 19);
        sViewsWithIds.put(R.id.prize_layout, 20);
    }

    public TreasureBoxBinding(DataBindingComponent bindingComponent, View root) {
        // 21 is the highest slot index, 20, plus one for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private TreasureBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5 to 9 are cast to plain View, so any view class in the layout is accepted there;
        // the radio buttons, animation views and prize cover need their exact types, or the casts
        // throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[14]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[15]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (com.dratavan.erban.treasure_box.widget.PrizeCover) bindings[20]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks a first pass as pending, so hasPendingBindings returns true until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so every change report is declined.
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
