/*
 * Maps a seven-slot layout onto the views of GiftServiceBaseBinding and accepts a gift data
 * object, but it writes nothing to the views; executeBindings only clears the dirty flags. Slot 0
 * is the root LinearLayout, and slots 1 to 6 are found through the id table. setVariable takes
 * only variable id 6, which is passed to setGiftData.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class GiftServiceBinding extends GiftServiceBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The constructor reorders these slots to fit the base parameters: slot 4 (R.id.iv_more)
     * becomes moreImage, and slot 3 (R.id.stl_public_chat_hall) becomes tabLayout.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.cl_title, 1);
        viewsWithIds.put(R.id.iv_back, 2);
        viewsWithIds.put(R.id.stl_public_chat_hall, 3);
        viewsWithIds.put(R.id.iv_more, 4);
        viewsWithIds.put(R.id.rl_message_layout, 5);
        viewsWithIds.put(R.id.vp_public_chat_hall, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public GiftServiceBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 is the array length, for indexes 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }
    private GiftServiceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.flyco.tablayout.SlidingTabLayout) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared, because the other six views are located by id rather
        // than by tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings return true until executeBindings
                // runs.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 6 is the gift data; any other id returns false.
        if (6 == variableId) {
            setGiftData((com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only assigns the field; it touches no dirty flag and sends no change notification.
     */
    public void setGiftData(com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean GiftData) {
        this.giftData = GiftData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because localFieldCount is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags to zero is the only effect of a binding pass here; after it,
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
