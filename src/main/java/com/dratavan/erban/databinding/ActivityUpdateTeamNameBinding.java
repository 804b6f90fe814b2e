/*
 * Holds the two views of the team name screen, the container and the name field, as final fields
 * set once by the protected constructor. No variables are declared, so a concrete subclass only
 * has to find the views.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Binding for activity_update_team_name: the team name input. */
public abstract class ActivityUpdateTeamNameBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final EditText etName;

    protected ActivityUpdateTeamNameBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout container, EditText etName) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.etName = etName;
    }
}
