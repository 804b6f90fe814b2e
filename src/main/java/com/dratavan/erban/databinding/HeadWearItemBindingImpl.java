/*
 * Colors an item's name text according to a highlighted Boolean. The constructor maps five views,
 * three of them by resource id, clears the tags on the root layout and name text, and requests the
 * first bind. setVariable routes id 9 to setHeadWearInfo and id 21 to setHighlighted, which raises
 * bit 0x2 and requests a rebind. When bit 0x2 or the full-rebind bit 0x4 is set, executeBindings
 * picks one of two color resources and applies it to tvName.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class HeadWearItemBindingImpl extends HeadWearItemBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id take slots 2 to 4, while slot 0 is the root LinearLayout and slot 1
        // the name text.
        sViewsWithIds.put(R.id.rl_head_wear, 2);
        sViewsWithIds.put(R.id.iv_head_wear, 3);
        sViewsWithIds.put(R.id.iv_tag, 4);
    }

    public HeadWearItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HeadWearItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit with no variable, and executeBindings tests mask 0x6, so this
                // alone reapplies the text color.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setHeadWearInfo((com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo) variable);
        }
        else if (21 == variableId) {
            // A non-Boolean value throws ClassCastException; null is allowed and later counts as
            // false.
            setHighlighted((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeadWearInfo(com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo HeadWearInfo) {
        this.mHeadWearInfo = HeadWearInfo;
    }
    @Override
    public void setHighlighted(Boolean Highlighted) {
        this.mHighlighted = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // highlighted
        java.lang.Boolean highlighted = mHighlighted;
        // highlighted, null counts as false
        boolean highlighted_1 = false;
        // highlighted ? R.color.appColor : R.color.color_666666
        int highlightedTvNameAndroidColorAppColorTvNameAndroidColorColor_666666 = 0;

        if ((dirtyFlags & 0x6L) != 0) {

                // safeUnbox turns a null Boolean into false instead of throwing.
                highlighted_1 = ViewDataBinding.safeUnbox(highlighted);
            if((dirtyFlags & 0x6L) != 0) {
                if(highlighted_1) {
                        // These branch bits are set only on the local copy and are not written
                        // back to mDirtyFlags.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read highlighted ? R.color.appColor : R.color.color_666666
                highlightedTvNameAndroidColorAppColorTvNameAndroidColorColor_666666 = highlighted_1 ? getColorFromResource(tvName, R.color.appColor) : getColorFromResource(tvName, R.color.color_666666);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // For example, highlighted TRUE gives the appColor resource, while FALSE or null gives
            // color_666666; both are resolved through tvName.
            this.tvName.setTextColor(highlightedTvNameAndroidColorAppColorTvNameAndroidColorColor_666666);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): highlighted
        flag 2 (0x4L): null
        flag 3 (0x8L): highlighted ? R.color.appColor : R.color.color_666666
        flag 4 (0x10L): highlighted ? R.color.appColor : R.color.color_666666
    flag mapping end*/
}
