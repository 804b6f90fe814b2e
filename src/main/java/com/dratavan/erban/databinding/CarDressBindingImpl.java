/*
 * Binds a decoration-store layout of 29 views to four variables, and only two of them, the click
 * listener and the limit-visibility flag, reach the views. Setters record which inputs changed as
 * bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under
 * the lock and reapplies only the view properties they cover. The listener goes to a set of
 * tappable views, and the Boolean flag picks VISIBLE or GONE for one group of views and the
 * opposite for viewOnpiMine. The constructor's closing invalidateAll makes the first pass apply
 * both.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class CarDressBindingImpl extends ActivityDecorationStoreBinding {

    /**
     * Null, so mapBindings resolves no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array: slots 8 to 28 are found by id, and
     * slots 0 to 7 are not in this map.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_edit_container, 8);
        sViewsWithIds.put(R.id.fl_car, 9);
        sViewsWithIds.put(R.id.car_in_view, 10);
        sViewsWithIds.put(R.id.svga_car_play, 11);
        sViewsWithIds.put(R.id.fl_avatar, 12);
        sViewsWithIds.put(R.id.user_avatar_and_headdress, 13);
        sViewsWithIds.put(R.id.rg_mall_and_mydress, 14);
        sViewsWithIds.put(R.id.rb_dress_mall, 15);
        sViewsWithIds.put(R.id.tv_red_tip, 16);
        sViewsWithIds.put(R.id.rg_head_and_car, 17);
        sViewsWithIds.put(R.id.rb_headwear, 18);
        sViewsWithIds.put(R.id.rb_car, 19);
        sViewsWithIds.put(R.id.fragment_container, 20);
        sViewsWithIds.put(R.id.ll_buy_container, 21);
        sViewsWithIds.put(R.id.ll_limit_container, 22);
        sViewsWithIds.put(R.id.tv_limit_desc, 23);
        sViewsWithIds.put(R.id.right_ll_limit, 24);
        sViewsWithIds.put(R.id.limit_use, 25);
        sViewsWithIds.put(R.id.tv_go_web, 26);
        sViewsWithIds.put(R.id.tv_price, 27);
        sViewsWithIds.put(R.id.tv_original_price, 28);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Unnamed view in slot 3, whose visibility follows limitVisible in executeBindings.
     */
    private final android.view.View mboundView3;
    // bit set of bindings that still have to be executed
    private long mDirtyFlags = -1L;

    /**
     * Collects the views into 29 slots with mapBindings and passes the array to the private
     * constructor, which casts each slot to its view type.
     */
    public CarDressBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the parent constructor's parameter order, so a slot moved in the id map
     * must be moved here too, or a field gets the wrong view or the cast throws
     * ClassCastException.
     */
    private CarDressBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dratavan.erban.decoration.view.widgets.CarInView) bindings[10]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioGroup) bindings[17]
            , (android.widget.RadioGroup) bindings[14]
            , (android.widget.LinearLayout) bindings[24]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView) bindings[13]
            );
        // Each setTag(null) empties a view's tag once the views have been collected.
        this.avatarFrame.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.buyContainer.setTag(null);
        this.tvRedTip.setTag(null);
        this.rbHeadwear.setTag(null);
        this.tvGoWeb.setTag(null);
        this.viewOnpiMine.setTag(null);
        // Stores this binding as the root view's tag so it can be looked up from the root.
        setRootTag(root);
        // Sets only the 0x10 bit, which both masks in executeBindings include, so the first pass
        // applies the listener and the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them: 0x10 is the all-bindings bit,
                // and the masks 0x12 and 0x14 both contain it, so one pass after this rebinds
                // everything.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Flags start at -1, so this is true from construction until a pass of executeBindings
            // clears them to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its setter: 18 carIndex, 4 clickListener, 14 limitVisible, 29
     * decoration. Any other id returns false and changes nothing, and a value of the wrong type
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setCarIndex((java.lang.Integer) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setLimitVisible((java.lang.Boolean) variable);
        }
        else if (29 == variableId) {
            setDecoration((com.dratavan.erban.decoration.store.PlaceholderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no dirty bit is set and no rebind is requested.
     */
    public void setCarIndex(java.lang.Integer CarIndex) {
        this.mCarIndex = CarIndex;
    }
    /**
     * Sets bit 0x2, notifies property 4 and requests a rebind. The next executeBindings then hands
     * this listener to the clickable views.
     */
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x4 marks the flag as changed, and a null Boolean later unboxes to false.
     */
    @Override
    public void setLimitVisible(java.lang.Boolean LimitVisible) {
        this.mLimitVisible = LimitVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Only stores the value, like setCarIndex.
     */
    public void setDecoration(com.dratavan.erban.decoration.store.PlaceholderViewModel Decoration) {
        this.mDecoration = Decoration;
    }

    /**
     * No observable fields are bound, so no change is handled and false is returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter that runs meanwhile adds its bit for the
        // next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the lock is released, so a value set just now is used in this
        // pass and its bit triggers another pass.
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.Boolean limitVisible = mLimitVisible;
        int limitVisibleViewVISIBLEViewGONE = 0;
        int limitVisibleViewVISIBLEViewGONE1 = 0;

        // Mask 0x14 is limitVisible (0x4) plus the all-bindings bit (0x10). For example,
        // setLimitVisible(true) gives flags 0x4, and 0x4 & 0x14 is nonzero, so four views get
        // VISIBLE and viewOnpiMine gets GONE. With false or null the roles swap.
        if ((dirtyFlags & 0x14L) != 0) {
            boolean limitVisibleBoolean = false;
            // safeUnbox turns null into false, so an unset flag hides the limit group.
            limitVisibleBoolean = android.databinding.ViewDataBinding.safeUnbox(limitVisible);
            if((dirtyFlags & 0x14L) != 0) {
                if(limitVisibleBoolean) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read limitVisible {} ? View.VISIBLE : View.GONE
                limitVisibleViewVISIBLEViewGONE = ((limitVisibleBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read limitVisible {} ? View.GONE : View.VISIBLE
                limitVisibleViewVISIBLEViewGONE1 = ((limitVisibleBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0x12 is clickListener (0x2) plus 0x10. A null listener is passed on as it is, which
        // clears the listeners on these views.
        if ((dirtyFlags & 0x12L) != 0) {
            this.avatarFrame.setOnClickListener(clickListener);
            this.tvRedTip.setOnClickListener(clickListener);
            this.rbHeadwear.setOnClickListener(clickListener);
            this.tvGoWeb.setOnClickListener(clickListener);
            this.viewOnpiMine.setOnClickListener(clickListener);
            // The store's buy, send, send-as-gift and back buttons take the same listener; the
            // screen's click switch tells them apart by id.
            this.tvBuy.setOnClickListener(clickListener);
            this.tvGoSend.setOnClickListener(clickListener);
            // These two views are looked up by id on each pass through this block rather than held
            // in fields.
            getRoot().findViewById(R.id.tv_send).setOnClickListener(clickListener);
            getRoot().findViewById(R.id.iv_back).setOnClickListener(clickListener);
        }
        // Same 0x14 test as above, so the two visibility values computed there are set before they
        // are used here.
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView3.setVisibility(limitVisibleViewVISIBLEViewGONE);
            this.buyContainer.setVisibility(limitVisibleViewVISIBLEViewGONE);
            this.tvRedTip.setVisibility(limitVisibleViewVISIBLEViewGONE);
            this.tvGoWeb.setVisibility(limitVisibleViewVISIBLEViewGONE);
            // viewOnpiMine gets the inverse value, so it shows exactly when the other four views
            // are hidden.
            this.viewOnpiMine.setVisibility(limitVisibleViewVISIBLEViewGONE1);
        }
    }
}
