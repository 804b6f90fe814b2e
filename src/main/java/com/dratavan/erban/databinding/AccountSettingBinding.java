/*
 * Binds the account settings screen. The static table maps each view id to a slot in the bindings
 * array, and those slots go to the parent binding's fields. The click listener is the only
 * variable: setting it marks a dirty bit and requests a rebind. executeBindings then gives the
 * listener to each view listed in sClickIds.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds the settings list: the click listener goes to every row the screen handles.
 */
public class AccountSettingBinding extends SettingActivityBinding {

    /**
     * No included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to slot index in the bindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 17 match the order of the views passed to the parent constructor below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_phone, 1);
        sViewsWithIds.put(R.id.iv_phone_arrow, 2);
        sViewsWithIds.put(R.id.tv_certified, 3);
        sViewsWithIds.put(R.id.tv_alipay, 4);
        sViewsWithIds.put(R.id.tv_login_pwd, 5);
        sViewsWithIds.put(R.id.tv_pay_pwd, 6);
        sViewsWithIds.put(R.id.third_party_layout, 7);
        sViewsWithIds.put(R.id.tv_third_party_type, 8);
        sViewsWithIds.put(R.id.tv_third_party_status, 9);
        sViewsWithIds.put(R.id.withdraw_bank_card_layout, 10);
        sViewsWithIds.put(R.id.tv_withdraw_bank_card_info, 11);
        sViewsWithIds.put(R.id.tv_parent_mode, 12);
        sViewsWithIds.put(R.id.tv_cache_size, 13);
        sViewsWithIds.put(R.id.tv_version, 14);
        sViewsWithIds.put(R.id.tv_web_url, 15);
        sViewsWithIds.put(R.id.debug_item, 16);
        sViewsWithIds.put(R.id.debug_extra_item, 17);
    }
    /** The rows and buttons that take the click listener. */
    private static final int[] sClickIds = {R.id.rly_binder, R.id.rly_real_name_binder, R.id.rly_alipay_binder, R.id.rly_login_pwd, R.id.rly_pay_pwd, R.id.vg_withdraw_bank_card, R.id.tv_bank_card, R.id.tv_black_manager, R.id.tv_notice_setting, R.id.tv_privacy_setting, R.id.tv_patriarch_mode, R.id.tv_patriarch_mode_ispoen, R.id.tv_community_norms, R.id.rly_clear_cache, R.id.rly_check, R.id.rly_update, R.id.rly_help, R.id.rly_contact_us, R.id.rly_content, R.id.rly_lab, R.id.tv_web, R.id.btn_login_out};

    public AccountSettingBinding(DataBindingComponent bindingComponent, View root) {
        // 18 slots: the root in slot 0 plus the 17 mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private AccountSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields, so onFieldChange is never needed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[17]);
        ((View) bindings[0]).setTag(null);
        // The bindings are created with a pending rebind, so the click listener is applied on the
        // first frame.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-refresh bit; bit 0x1 is set by setClick.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while either bit is still set.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 4 is accepted; any other id returns false.
        if (4 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClick(android.view.View.OnClickListener click) {
        this.mClick = click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of variable 4 before the rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, and the views are updated outside it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The 0x3 mask runs the loop for a changed listener or for a full refresh.
        if ((dirtyFlags & 0x3L) != 0) {
            for (int id : sClickIds) {
                // Every id in sClickIds must exist in the layout, since the result of findViewById
                // is used directly. A null listener clears the clicks.
                getRoot().findViewById(id).setOnClickListener(mClick);
            }
        }
    }

    /**
     * Starts with every bit set; invalidateAll in the constructor replaces this with the
     * full-refresh bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
