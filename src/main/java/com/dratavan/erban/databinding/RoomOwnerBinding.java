/*
 * Binds a room header layout to ChatRoomGameMainBinding's view fields and drives two icons from
 * two Boolean variables. setRoomOwnerVisible and setRoomMoreVisible store the value, set bit 0x1
 * or 0x2, and request a rebind. invalidateAll sets 0x4, which both masks 0x5 and 0x6 include.
 * executeBindings takes and clears the bits, unboxes each dirty Boolean with null read as false,
 * and sets the matching icon GONE when true and VISIBLE otherwise. It then rebinds any view
 * inflated from the gift stub.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class RoomOwnerBinding extends ChatRoomGameMainBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slots 0 to 2 are not mapped by id. Slot 0 is the root RelativeLayout, and slots 1 and 2 are
     * AppCompatImageViews; together these are the views whose tags the constructor clears.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.room_owner_layout, 3);
        viewIdMap.put(R.id.iv_halo, 4);
        viewIdMap.put(R.id.iv_room_owner_avatar, 5);
        viewIdMap.put(R.id.iv_union_icon, 6);
        viewIdMap.put(R.id.iv_room_owner_face, 7);
        viewIdMap.put(R.id.tv_room_owner_name, 8);
        viewIdMap.put(R.id.tv_room_owner_attention, 9);
        viewIdMap.put(R.id.tv_room_owner_giftvar, 10);
        viewIdMap.put(R.id.tv_room_owner_id, 11);
        viewIdMap.put(R.id.tv_room_owner_online_num, 12);
        viewIdMap.put(R.id.room_more, 13);
        viewIdMap.put(R.id.container, 14);
        viewIdMap.put(R.id.konfettiView, 15);
        viewIdMap.put(R.id.car_in_view, 16);
        viewIdMap.put(R.id.room_car_svga, 17);
        viewIdMap.put(R.id.vs_gift_view, 18);
        viewIdMap.put(R.id.iv_game_result, 19);
        viewIdMap.put(R.id.fl_box_notify, 20);
        viewIdMap.put(R.id.bannerQueueView, 21);
    }

    private final android.widget.RelativeLayout rootView;

    public RoomOwnerBinding(DataBindingComponent bindingComponent, View root) {
        // 22 slots cover indices 0 to 21, and the highest is bannerQueueView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, includedLayouts, viewIdMap));
    }

    private RoomOwnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.dratavan.erban.avroom.widget.BannerMsgQueueView) bindings[21]
                , (com.dratavan.erban.decoration.view.widgets.CarInView) bindings[16]
                , (android.widget.FrameLayout) bindings[14]
                , (android.widget.FrameLayout) bindings[20]
                , (android.support.v7.widget.AppCompatImageView) bindings[2]
                , (android.widget.ImageView) bindings[19]
                , (android.support.v7.widget.AppCompatImageView) bindings[4]
                , (android.support.v7.widget.AppCompatImageView) bindings[1]
                , (android.support.v7.widget.AppCompatImageView) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (android.support.v7.widget.AppCompatImageView) bindings[6]
                , (nl.dionsegijn.konfetti.KonfettiView) bindings[15]
                , (com.dratavan.erban.svga.SvgaView) bindings[17]
                , (android.widget.ImageView) bindings[13]
                , (android.support.constraint.ConstraintLayout) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[12]
                , new ViewStubProxy((android.view.ViewStub) bindings[18])
        );
        this.ivMoreIcon.setTag(null);
        this.ivOwnerIcon.setTag(null);
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.vsGiftView.setContainingBinding(this);
        setRootTag(root);
        // Bit 0x4 replaces the all-ones start value, so the first pass sets both icons. With both
        // variables still null, each icon becomes VISIBLE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 8: room owner flag variable, 7: room more flag variable
        if (8 == variableId) {
            // The cast needs a Boolean or null; null is later read as false.
            setRoomOwnerVisible((Boolean) variable);
        } else if (7 == variableId) {
            setRoomMoreVisible((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRoomMoreVisible(Boolean roomMoreVisible) {
        this.mRoomMoreVisible = roomMoreVisible;
        synchronized (this) {
            // Bit 0x2 is in mask 0x6 only, so this value changes the more icon and leaves the
            // owner icon untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setRoomOwnerVisible(Boolean roomOwnerVisible) {
        this.mRoomOwnerVisible = roomOwnerVisible;
        synchronized (this) {
            // Bit 0x1 is in mask 0x5 only, so only the owner icon is updated.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean roomOwnerVisible = this.mRoomOwnerVisible;
        Boolean roomMoreVisible = this.mRoomMoreVisible;
        boolean roomOwnerVisibleBox = false;
        int roomOwnerVisibleGONEVISIBLE = 0;
        boolean roomMoreBox = false;
        int roomMoreVisibleGONEVISIBLE = 0;

        if ((dirtyFlags & 0x5L) != 0) {
            // read roomOwnerVisible == null ? false : roomOwnerVisible
            roomOwnerVisibleBox = ViewDataBinding.safeUnbox(roomOwnerVisible);
            if ((dirtyFlags & 0x5L) != 0) {
                if (roomOwnerVisibleBox) {
                    // These bits record the chosen branch on the local copy only; mDirtyFlags is
                    // not changed.
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            // read roomOwnerVisible == null ? false : roomOwnerVisible ? View.GONE : View.VISIBLE
            roomOwnerVisibleGONEVISIBLE = ((roomOwnerVisibleBox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // read roomMoreVisible == null ? false : roomMoreVisible
            roomMoreBox = ViewDataBinding.safeUnbox(roomMoreVisible);
            if ((dirtyFlags & 0x6L) != 0) {
                if (roomMoreBox) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // read roomMoreVisible == null ? false : roomMoreVisible ? View.GONE : View.VISIBLE
            roomMoreVisibleGONEVISIBLE = ((roomMoreBox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.ivMoreIcon.setVisibility(roomMoreVisibleGONEVISIBLE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.ivOwnerIcon.setVisibility(roomOwnerVisibleGONEVISIBLE);
        }
        // Runs only once the stub has been inflated; before that, the stub has no binding.
        if (vsGiftView.getBinding() != null) {
            executeBindingsOn(vsGiftView.getBinding());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}
