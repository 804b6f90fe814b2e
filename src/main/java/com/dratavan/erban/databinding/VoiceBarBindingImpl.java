/*
 * Builds the voice bar binding: sViewsWithIds maps 13 layout ids to slots 1 through 13,
 * mapBindings fills a 14-slot array, and the private constructor passes slots 1 to 13 to
 * VoiceBarBinding and keeps slot 0 in the private rootLayout. The layout has no variables, so the
 * dirty-flag methods only set and clear a single flag.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import com.dratavan.erban.R;

@SuppressWarnings("unchecked")
public class VoiceBarBindingImpl extends VoiceBarBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The number is the bindings index read below: tv_nameplate_vo at 3 becomes the
        // FlexboxLayout nameplateText, so renumbering an entry must move the matching cast.
        sViewsWithIds.put(R.id.tv_is_oneself, 1);
        sViewsWithIds.put(R.id.iv_right_arrow1, 2);
        sViewsWithIds.put(R.id.tv_nameplate_vo, 3);
        sViewsWithIds.put(R.id.tv_voice_name, 4);
        sViewsWithIds.put(R.id.iv_right_arrow, 5);
        sViewsWithIds.put(R.id.layout_voice_bar, 6);
        sViewsWithIds.put(R.id.iv_voice_bar_play, 7);
        sViewsWithIds.put(R.id.layout_voice_line, 8);
        sViewsWithIds.put(R.id.to_record, 9);
        sViewsWithIds.put(R.id.tv_voice_duration, 10);
        sViewsWithIds.put(R.id.voice_delete, 11);
        sViewsWithIds.put(R.id.tv_info_des, 12);
        sViewsWithIds.put(R.id.tv_desc, 13);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public VoiceBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 14 slots: index 0 plus the 13 listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private VoiceBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow VoiceBarBinding's parameter order, which is why slot 3 appears tenth;
        // any cast that does not match the layout's view type throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.dratavan.erban.audio.widget.VoiceLine) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.coorchice.library.SuperTextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.flexbox.FlexboxLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            );
        // The base class has no field for this view, so it is kept here; its tag is cleared before
        // setRootTag tags the root.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
     * No variables exist in this layout; any id returns true without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
