/*
 * Binds the monster hunting layout, which declares no variables or observed fields. Construction
 * maps the inflated tree into a 22-slot array, then passes twenty named views and a ViewStubProxy
 * for the magic view stub to the base class in the order its constructor takes them. It then links
 * the proxy to this binding and schedules a first pass. Each pass clears the dirty word and, once
 * the stub has produced a binding, runs that binding's pending work, so the stub's content is
 * refreshed along with this layout.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.R;
import com.dratavan.erban.monsterhunting.ImpactValueLayout;
import com.dratavan.erban.ui.widget.MagicRecyclerView;

public class MonsterHuntingBinding extends MonsterHuntingBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the 21 ids fill slots 1 to 21 and mapBindings is sized 22. A new
        // id with a higher slot also needs a larger size there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_countdown, 1);
        sViewsWithIds.put(R.id.iv_monster_hunting_exit, 2);
        sViewsWithIds.put(R.id.rl_monster_layout, 3);
        sViewsWithIds.put(R.id.room_monster_svga, 4);
        sViewsWithIds.put(R.id.rl_monster_impact_value, 5);
        sViewsWithIds.put(R.id.rl_monster_info, 6);
        sViewsWithIds.put(R.id.tv_monster_name, 7);
        sViewsWithIds.put(R.id.pb_monster_hp, 8);
        sViewsWithIds.put(R.id.v_monster_info_centre, 9);
        sViewsWithIds.put(R.id.tv_monster_total_hp, 10);
        sViewsWithIds.put(R.id.tv_monster_hp_delimiter, 11);
        sViewsWithIds.put(R.id.tv_monster_hp, 12);
        sViewsWithIds.put(R.id.iv_monster_hunting_introduction, 13);
        sViewsWithIds.put(R.id.rl_dialog_bottom_magic, 14);
        sViewsWithIds.put(R.id.tv_magic_action, 15);
        sViewsWithIds.put(R.id.recycler_view_avatar, 16);
        sViewsWithIds.put(R.id.tv_charge, 17);
        sViewsWithIds.put(R.id.tv_gold, 18);
        sViewsWithIds.put(R.id.tv_send, 19);
        sViewsWithIds.put(R.id.recycler_view_magic, 20);
        sViewsWithIds.put(R.id.vs_magic_view, 21);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public MonsterHuntingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludedLayouts, sViewsWithIds));
    }
    private MonsterHuntingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are positional, and slot numbers follow the id table above rather than the
        // argument order. Changing either the table or the argument list without the other
        // misplaces views or throws ClassCastException.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[13]
                , (ProgressBar) bindings[8]
                , (RecyclerView) bindings[16]
                , (MagicRecyclerView) bindings[20]
                , (RelativeLayout) bindings[14]
                , (ImpactValueLayout) bindings[5]
                , (RelativeLayout) bindings[6]
                , (RelativeLayout) bindings[3]
                , (SVGAImageView) bindings[4]
                , (TextView) bindings[17]
                , (TextView) bindings[1]
                , (TextView) bindings[18]
                , (TextView) bindings[15]
                , (TextView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (ImageView) bindings[19]
                , (View) bindings[9]
                , new ViewStubProxy((ViewStub) bindings[21])
                );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Linking the proxy makes the binding inflated from the magic stub a child of this one,
        // which executeBindings relies on.
        this.magicViewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so a full invalidate and the initial pass set the same
                // bit.
                mDirtyFlags = 0x1L;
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

    /**
     * The layout has no variables, so every id returns true and nothing is stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
           return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock means a concurrent invalidateAll either lands first and is
        // consumed by this pass, or lands after and schedules another pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding() is null until the stub inflates, so before that a pass only clears the
        // flag.
        if (magicViewStub.getBinding() != null) {
            executeBindingsOn(magicViewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
