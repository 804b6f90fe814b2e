/*
 * Builds the gold box binding from an inflated tree: mapBindings fills 20 slots, the 19 views
 * found by id are cast in slot order and handed to TreasureBoxSimpleBaseBinding, and the root's
 * tag is cleared and the root is linked to this binding. The layout has no variables or observed
 * fields, so the dirty flags only mark one pending pass after construction, and that pass clears
 * them without touching a view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds the gold box screen; the screen sets up its views and listeners itself.
 */
public class TreasureBoxSimpleBinding extends TreasureBoxSimpleBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots run from 1 to 19 in the same order as the base constructor's parameters; for example,
     * R.id.svga_summon goes to slot 14, which becomes svgaSummon.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_more, 2);
        sViewsWithIds.put(R.id.iv_prize_info, 3);
        sViewsWithIds.put(R.id.iv_rank, 4);
        sViewsWithIds.put(R.id.iv_start, 5);
        sViewsWithIds.put(R.id.iv_tab1, 6);
        sViewsWithIds.put(R.id.iv_tab2, 7);
        sViewsWithIds.put(R.id.ll_recharge, 8);
        sViewsWithIds.put(R.id.rb_once, 9);
        sViewsWithIds.put(R.id.rb_ten, 10);
        sViewsWithIds.put(R.id.rb_hundred, 11);
        sViewsWithIds.put(R.id.rb_auto, 12);
        sViewsWithIds.put(R.id.svga_idle, 13);
        sViewsWithIds.put(R.id.svga_summon, 14);
        sViewsWithIds.put(R.id.svga_hit_effect, 15);
        sViewsWithIds.put(R.id.tv_balance, 16);
        sViewsWithIds.put(R.id.tv_price_tips, 17);
        sViewsWithIds.put(R.id.tv_recharge, 18);
        sViewsWithIds.put(R.id.prize_view, 19);
    }

    public TreasureBoxSimpleBinding(DataBindingComponent bindingComponent, View root) {
        // 20 slots: the root at 0 plus indices 1 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private TreasureBoxSimpleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view whose class does not match its cast, such as a view under R.id.svga_idle that is
        // not an SVGAImageView, throws ClassCastException while the binding is built.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[12]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[13]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[14]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (com.dratavan.erban.treasure_box.widget.PrizeCover) bindings[19]);
        ((View) bindings[0]).setTag(null);
        // Links this binding to the root so that DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones initial value of the field, which can only be seen before this
            // line runs.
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
        // Every variable id is rejected, since the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the same lock means an invalidateAll from another thread
        // cannot fall between the two steps and be lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
