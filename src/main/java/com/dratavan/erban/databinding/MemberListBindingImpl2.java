/*
 * Binds a click listener to the member list layout, whose views are held by a shared refresh-list
 * base class. The constructor maps the tree into eight slots: the root in slot 0, a content layout
 * and action button in slots 1 and 2 from binding tags, and title bar, member count, refresh
 * layout, recycler view and divider in slots 3 to 7 by id. setClickListener stores the listener
 * and sets a dirty bit, and executeBindings applies it to the button and content layout. Only
 * those two views change on rebind.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;

public class MemberListBindingImpl2 extends RefreshListBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These five views carry no bindings and are only found by id, which is why they take the
        // last slots.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.tv_member_count, 4);
        sViewsWithIds.put(R.id.srl_member_list, 5);
        sViewsWithIds.put(R.id.rv_member, 6);
        sViewsWithIds.put(R.id.diver, 7);
    }

    private final LinearLayout mRootLayout;

    public MemberListBindingImpl2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludedViews, sViewsWithIds));
    }

    private MemberListBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[2]
                , (View) bindings[7]
                , (LinearLayout) bindings[1]
                , (RecyclerView) bindings[6]
                , (SmartRefreshLayout) bindings[5]
                , (TitleBar) bindings[3]
                , (TextView) bindings[4]
        );
        // Only tagged views have their tag cleared; the id-found views keep whatever tag the
        // layout gave them.
        this.btnAction.setTag(null);
        this.llContent.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-rebind bit; bit 0 is set by setClickListener, and executeBindings
            // tests both.
            mDirtyFlags = 0x2L;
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
        // Variable id 4 is the only one accepted, and it is the same id passed to
        // notifyPropertyChanged below.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // The listener is written to the base class field that executeBindings reads back.
        this.clickListener = ClickListener;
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;

        // Mask 0x3 covers both bits, so the listener is applied after either a new listener or a
        // full rebind; for example, flags 0x2 & 0x3 gives 0x2, which is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views share one listener, so its handler must tell them apart by the clicked
            // view.
            this.btnAction.setOnClickListener(clickListener);
            this.llContent.setOnClickListener(clickListener);
        }
    }

    // Bit 0: click listener; bit 1: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
