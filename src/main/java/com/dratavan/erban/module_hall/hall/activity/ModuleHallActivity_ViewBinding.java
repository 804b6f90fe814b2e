/*
 * Connects ModuleHallActivity's view fields to its layout: the constructor finds each required
 * view in the source view and assigns it to the activity. It also puts a debounced click listener
 * on the create-group button that forwards to onViewClicked. unbind clears those fields and the
 * listener, and a second call throws.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class ModuleHallActivity_ViewBinding implements Unbinder {
    private ModuleHallActivity target;

    /**
     * The button is kept so unbind can remove its listener after the activity's fields are nulled.
     */
    private View createGroupView;

    public ModuleHallActivity_ViewBinding(final ModuleHallActivity target, View source) {
        this.target = target;

        View view;
        target.mRvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'mRvOption'", RecyclerView.class);
        // The button is fetched as a plain View first because it serves both as the tvCreateGroup
        // field and as the host of the click listener.
        view = Utils.findRequiredView(source, R.id.tv_create_group, "field 'tvCreateGroup' and method 'onViewClicked'");
        target.tvCreateGroup = Utils.castView(view, R.id.tv_create_group, "field 'tvCreateGroup'", TextView.class);
        createGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSrlGroup = Utils.findRequiredViewAsType(source, R.id.srl_group, "field 'mSrlGroup'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ModuleHallActivity target = this.target;
        // Clearing target on the first call makes any repeated unbind fail fast instead of nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvOption = null;
        target.tvCreateGroup = null;
        target.mSrlGroup = null;
        target.recyclerView = null;

        createGroupView.setOnClickListener(null);
        createGroupView = null;
    }
}
