/*
 * Shows one banner's picture and name from a BannerInfo. setBannerInfo stores the item and sets
 * dirty bit 0x1, and invalidateAll sets bit 0x2; both request a rebind. executeBindings then takes
 * and clears the bits under the lock and, if either bit was set, reads the picture URL and name
 * and pushes them into the image and text views. A null BannerInfo sends null to both views.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;

public class BannerItemBindingImpl extends BannerItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No ids are mapped, so mapBindings places the three views by their binding tags alone: the
     * root frame in slot 0, the image in slot 1 and the text in slot 2.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final ImageView mboundView1;
    private final FrameLayout mboundView0;
    private final TextView mboundView2;

    public BannerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BannerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Each view's tag is cleared after lookup, and the root is then linked to this binding
        // before the first pass is scheduled.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, replacing any pending 0x1; the 0x3 mask in executeBindings
                // still catches it.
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
        // Id 2 is the BannerInfo variable, the same id that notifyPropertyChanged reports. Any
        // other id returns false so the caller knows the variable is not handled here, and a value
        // of the wrong type fails the cast.
        if (2 == variableId) {
            setBannerInfo((BannerInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item, marks bit 0x1 under the lock, notifies listeners of id 2 and schedules a
     * pass; the views change only when executeBindings runs, not during this call.
     */
    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Copying and zeroing the bits under one lock means a setter racing this pass sets a
            // fresh bit that triggers the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String bannerInfoBannerPic = null;
        String bannerInfoBannerName = null;
        BannerInfo bannerInfo = this.bannerInfo;

        // Example: after setBannerInfo the flags are 0x1, and after invalidateAll they are 0x2.
        // Both 0x1 & 0x3 and 0x2 & 0x3 are non-zero, so either path reads the item.
        if ((dirtyFlags & 0x3L) != 0) {



                if (bannerInfo != null) {
                    // read bannerInfo.bannerPic
                    bannerInfoBannerPic = bannerInfo.getBannerPic();
                    // read bannerInfo.bannerName
                    bannerInfoBannerName = bannerInfo.getBannerName();
                }
        }
        // Both views are updated under the same test, so picture and name always come from the
        // same snapshot read above, or are both null.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setNomalUrl(this.mboundView1, bannerInfoBannerPic);
            TextViewBindingAdapter.setText(this.mboundView2, bannerInfoBannerName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
