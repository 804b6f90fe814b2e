/*
 * Binds a MicContributeTopInfo to the rank layout. The constructor maps the views into a five-slot
 * array, hands them to the base class and marks everything dirty. setContributeTopInfo, or
 * setVariable with id 25, stores the info, sets flag 0x1 and requests a rebind. executeBindings
 * later takes and clears the flags and writes the username and the formatted total into the two
 * text views. dirtyFlags is only touched inside synchronized(this) blocks, but the info field
 * itself is read outside them.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bean.MicContributeTopInfo;

public class ContributeRankBinding extends ContributeRankBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Lists only the views that are found by id (slots 3 and 4); mapBindings fills slots 0 to 2
     * from the views' tags, which the constructor then clears.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.refresh_layout, 3);
        viewsWithIds.put(R.id.contribute_rank_list, 4);
    }

    // views
    private final RelativeLayout rootLayout;

    // runtime
    private long dirtyFlags = -1;

    public ContributeRankBinding(DataBindingComponent bindingComponent, View root) {
        // The array has five slots: the root at 0, the username and total text views at 1 and 2,
        // the refresh layout at 3 and the list at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private ContributeRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (SwipeRefreshLayout) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Tags on the mapped views are cleared, and setRootTag then attaches this binding to the
        // root view.
        this.rootLayout.setTag(null);
        this.totalValueText.setTag(null);
        this.usernameText.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings writes both text views even if no
        // info has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit; executeBindings tests against the mask 0x3, so this
            // bit or the info bit 0x1 triggers the same full write.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, including the initial -1, means a rebind has not run yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 25 is handled; any other id returns false and changes nothing. A wrong object
        // type makes the cast throw ClassCastException.
        if (25 == variableId) {
            setContributeTopInfo((MicContributeTopInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContributeTopInfo(MicContributeTopInfo contributeTopInfo) {
        // The field is assigned before the flag is set, so a rebind that picks up the flag reads
        // this value.
        this.contributeTopInfo = contributeTopInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies property callbacks registered for id 25 before asking the base class to
        // schedule executeBindings.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding has no observed fields (the local field count passed is 0), so this always
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags in one locked step means a setter that runs during
            // binding leaves its bit set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String contributeTopInfoUsername = null;
        String contributeTopInfoTotalValue = null;
        String totalValueFormatted = null;
        MicContributeTopInfo contributeTopInfo = this.contributeTopInfo;

        if ((dirtyFlags & 0x3L) != 0) {
                // With null info both strings stay null, and String.format still runs with null as
                // its argument.
                if (contributeTopInfo != null) {
                    // read contributeTopInfo.username
                    contributeTopInfoUsername = contributeTopInfo.getUsername();
                    // read contributeTopInfo.totalValue
                    contributeTopInfoTotalValue = contributeTopInfo.getTotalValue();
                }
                // read String.format(R.string.contribute_all_gold, contributeTopInfo.totalValue)
                totalValueFormatted = String.format(totalValueText.getResources().getString(R.string.contribute_all_gold), contributeTopInfoTotalValue);
        }
        // Same mask as above; for example setContributeTopInfo sets 0x1, and 0x1 & 0x3 is
        // non-zero, so both text views are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.totalValueText, totalValueFormatted);
            TextViewBindingAdapter.setText(this.usernameText, contributeTopInfoUsername);
        }
    }
}
