/*
 * Binds a room layout's views to the fields of FragmentBindDateRoomBinding and wires one click
 * listener to four of them. The public constructor maps the root's 19 view slots through
 * viewIdMap. The private constructor casts each slot to its field, wraps slot 11 in a
 * ViewStubProxy, clears tags and calls invalidateAll. setClickListener and invalidateAll set bits
 * in mDirtyFlags and request a rebind. executeBindings reads and clears those bits under the lock,
 * applies the listener, then rebinds any binding already inflated from the stub.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class AvRoomBinding extends FragmentBindDateRoomBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 4 are absent here; they are the
     * root and the four views whose tags the constructor clears.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tv_room_tip, 5);
        viewIdMap.put(R.id.ll_room_num_success, 6);
        viewIdMap.put(R.id.tv_room_num_success, 7);
        viewIdMap.put(R.id.micro_view, 8);
        viewIdMap.put(R.id.bottom_view, 9);
        viewIdMap.put(R.id.message_view, 10);
        viewIdMap.put(R.id.vs_avroom_noble_welcome, 11);
        viewIdMap.put(R.id.activity_img, 12);
        viewIdMap.put(R.id.tv_queue_mic_num, 13);
        viewIdMap.put(R.id.iv_svga_qiqiu, 14);
        viewIdMap.put(R.id.v_redpacket, 15);
        viewIdMap.put(R.id.input_layout, 16);
        viewIdMap.put(R.id.input_edit, 17);
        viewIdMap.put(R.id.input_send, 18);
    }

    private final android.widget.RelativeLayout rootView;

    public AvRoomBinding(DataBindingComponent bindingComponent, View root) {
        // The count 19 sizes the array for slots 0 through 18, and 18 is the highest slot in
        // viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, viewIdMap));
    }

    private AvRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.dratavan.erban.ui.widget.rollviewpager.RollPagerView) bindings[12]
                , (com.dratavan.erban.avroom.widget.BottomView) bindings[9]
                , (android.support.v7.widget.AppCompatEditText) bindings[17]
                , (android.widget.LinearLayout) bindings[16]
                , (android.support.v7.widget.AppCompatTextView) bindings[18]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[14]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[1]
                , (com.dratavan.erban.avroom.widget.MessageView) bindings[10]
                , (com.dratavan.erban.avroom.widget.binddate.BindDateMicroView) bindings[8]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[15]
                , new ViewStubProxy((android.view.ViewStub) bindings[11])
        );
        this.entryLayout.setTag(null);
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.actionLayout.setTag(null);
        this.entryText.setTag(null);
        this.actionView.setTag(null);
        // Registers this binding as the stub's container; a binding inflated from the stub is
        // later rebound from executeBindings.
        this.vsAvroomNobleWelcome.setContainingBinding(this);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with the full-refresh bit 0x2, so the
        // first pass applies the listener even while it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means a full refresh and sits beside 0x1 from setClickListener;
            // executeBindings tests both through the mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is owed; the stub's inner binding is not checked here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 4 is the binding id of the click listener variable
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            // Unknown ids return false, so the caller can tell the variable does not belong to
            // this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        // The field is written before the bit is set, and executeBindings reads it only after
        // taking the flags, so a pass sees the listener stored before its bits were taken.
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed inside the lock, so a bit set by another thread during the
        // pass survives for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.mClickListener;

        // Mask 0x3 covers the listener bit and the full-refresh bit. For example, after only
        // setClickListener the flags are 0x1, 0x1 & 0x3 is nonzero, and all four views get the new
        // listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.entryLayout.setOnClickListener(clickListener);
            this.actionLayout.setOnClickListener(clickListener);
            this.entryText.setOnClickListener(clickListener);
            this.actionView.setOnClickListener(clickListener);
        }
        // A stub that has not been inflated has no binding, so nothing beyond this layout is
        // rebound.
        if (vsAvroomNobleWelcome.getBinding() != null) {
            executeBindingsOn(vsAvroomNobleWelcome.getBinding());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}
