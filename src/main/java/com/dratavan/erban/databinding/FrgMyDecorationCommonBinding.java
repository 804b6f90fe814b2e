package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding for frg_my_decoration_common: the same list as fragment_rexylerview_bind (a StatusLayout
 * root, the SwipeRefreshLayout in slot 1 around the RecyclerView in slot 2), so the list's view
 * model drives it as ListBinding does: its data fills the recycler's adapter and its loading flag
 * the refresh indicator.
 */
public class FrgMyDecorationCommonBinding extends ListBinding {

    public FrgMyDecorationCommonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
