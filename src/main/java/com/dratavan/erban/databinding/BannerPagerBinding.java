/*
 * Binds a header of two tabs, an arrow and a background, plus a pager, onto the view fields of
 * SvgaBannerBinding. The constructor collects ten views into slots, hands eight to the parent and
 * keeps two layouts itself, then schedules a full bind. Each setter stores its value, sets its bit
 * in dirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * object's lock and updates only the views that depend on a set bit.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class BannerPagerBinding extends SvgaBannerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to slots 5 to 9. Slots 0 to 4 hold the views whose tags the constructor
        // clears, and the count of 10 given to mapBindings must cover the highest slot.
        sViewsWithIds.put(R.id.bg_image, 5);
        sViewsWithIds.put(R.id.svga_image_view_bg, 6);
        sViewsWithIds.put(R.id.view, 7);
        sViewsWithIds.put(R.id.rl_top, 8);
        sViewsWithIds.put(R.id.view_pager, 9);
    }

    // views
    private final android.widget.LinearLayout bgLayout;
    private final android.widget.RelativeLayout topLayout2;

    // bit 0: tab type changed, bit 1: click listener changed, bit 2: full rebind
    private long dirtyFlags = 0xffffffffffffffffL;

    public BannerPagerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private BannerPagerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[8]
                , (com.dratavan.erban.svga.SvgaView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[7]
                , (android.support.v4.view.ViewPager) bindings[9]
        );
        this.bgArrow.setTag(null);
        // topLayout2 is slot 0, the root, and is a different view from the parent's topLayout,
        // which comes from slot 8.
        this.topLayout2 = (android.widget.RelativeLayout) bindings[0];
        this.topLayout2.setTag(null);
        this.bgLayout = (android.widget.LinearLayout) bindings[2];
        this.bgLayout.setTag(null);
        this.tabOne.setTag(null);
        this.tabTwo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set, but every mask tested in executeBindings includes
            // 0x4, so this one bit redoes the tabs, the listeners and the background.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 18 and 4 must match the ids the setters pass to notifyPropertyChanged. Any other id
        // returns false, and a value of the wrong type throws ClassCastException.
        if (18 == variableId) {
            setTabType((Integer) variable);
        } else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTabType(Integer TabType) {
        this.mTabType = TabType;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // its bit again and gets a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer tabType = mTabType;
        boolean tabTypeInt1 = false;
        boolean tabTypeInt0 = false;
        android.view.View.OnClickListener clickListener = mClickListener;

        if ((dirtyFlags & 0x5L) != 0) {
            // safeUnbox turns a null tab type into 0, so null selects tabOne. Example: after
            // setTabType(1) the flags are 0x1, so this branch runs and tabTwo becomes selected
            // while tabOne does not. Since 0x1 fails the 0x6 and 0x4 tests, the listeners and
            // background are left alone. Any value other than 0 or 1 leaves both tabs unselected.
            int tabTypeValue = ViewDataBinding.safeUnbox(tabType);
            tabTypeInt1 = tabTypeValue == 1;
            tabTypeInt0 = tabTypeValue == 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.bgArrow.setOnClickListener(clickListener);
            this.tabOne.setOnClickListener(clickListener);
            this.tabTwo.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The background depends on no variable, so it is applied only on a full rebind.
            com.dratavan.erban.bindadapter.ViewAdapter.setViewBackground(this.bgLayout,
                    getColorFromResource(this.bgLayout, R.color.white_tran_10),
                    50,
                    0.0f,
                    0);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.dratavan.erban.bindadapter.ViewAdapter.setViewSelected(this.tabOne, tabTypeInt0);
            com.dratavan.erban.bindadapter.ViewAdapter.setViewSelected(this.tabTwo, tabTypeInt1);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
