/*
 * Binds the music list layout, whose only content is two included layouts plus a recycler view. It
 * registers the included bindings as children and forwards invalidation, pending checks and the
 * lifecycle owner to them. Its own executeBindings runs their bindings. Changes reported by a
 * child arrive through onFieldChange as local field 0 or 1 and set dirty bit 0x1 or 0x2.
 */
package com.dratavan.erban.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class MusicListBindingImpl extends MusicListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Index 0 is the root layout that contains the includes. The two included layouts take
        // slots 1 and 2 and the recycler view takes slot 3, for 4 slots.
        sIncludes.setIncludes(0, 
            new String[] {"layout_title_music", "layout_bg_music_empty"},
            new int[] {1, 2},
            new int[] {com.dratavan.erban.R.layout.layout_title_music,
                com.dratavan.erban.R.layout.layout_bg_music_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    private final android.widget.RelativeLayout rootLayout;

    public MusicListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MusicListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count, one per included binding: field 0 is emptyLayout and field 1
        // is titleMusicLayout, matching onFieldChange.
        super(bindingComponent, root, 2
            , (ShareMusicEmptyBinding) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (LayoutTitleMusicBinding) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Links each child to this binding so that the child's changes are reported here.
        setContainedBinding(this.emptyLayout);
        setContainedBinding(this.titleMusicLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Children are invalidated too, so one call refreshes the whole layout.
        titleMusicLayout.invalidateAll();
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending for this binding.
        if (titleMusicLayout.hasPendingBindings()) {
            return true;
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The 1.3 runtime binds no LiveData, so the owner only needs handing on to the included
     * bindings.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        titleMusicLayout.setLifecycleOwner(lifecycleOwner);
        emptyLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyLayout((ShareMusicEmptyBinding) object, fieldId);
            case 1 :
                return onChangeTitleMusicLayout((LayoutTitleMusicBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyLayout(ShareMusicEmptyBinding EmptyLayout, int fieldId) {
        switch (fieldId) {
            // A child's field id 0 sets the bit and returns true, so a rebind of this binding is
            // requested; any other field id is ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitleMusicLayout(LayoutTitleMusicBinding TitleMusicLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings within this pass.
        executeBindingsOn(titleMusicLayout);
        executeBindingsOn(emptyLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
