/*
 * Exposes a search screen's back and clear buttons, search field and icon, result list and a text
 * view, plus a nullable click-listener slot the subclass manages. Two more final fields alias
 * existing views: etSearch is searchEdit, and searchButton is the same TextView as emptyText.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class SearchBinding2 extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView backButton;
    @NonNull
    public final android.widget.ImageView clearButton;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.EditText searchEdit;
    @NonNull
    public final android.widget.ImageView searchIcon;
    @NonNull
    public final android.widget.TextView emptyText;
    // variables
    @Bindable
    @Nullable
    protected android.view.View.OnClickListener clickListener;

    /** The screen's names for the same views. */
    public final android.widget.EditText etSearch;
    public final android.widget.TextView searchButton;

    /**
     * The subclass casts each argument from a fixed bindings slot in this order, so reordering
     * parameters would store the wrong views.
     */
    protected SearchBinding2(Object bindingComponent, android.view.View root_, int localFieldId
        , android.widget.ImageView backButton
        , android.widget.ImageView clearButton
        , android.support.v7.widget.RecyclerView recyclerView
        , android.widget.EditText searchEdit
        , android.widget.ImageView searchIcon
        , android.widget.TextView emptyText
    ) {
        super((DataBindingComponent) bindingComponent, root_, localFieldId);
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.recyclerView = recyclerView;
        this.searchEdit = searchEdit;
        this.searchIcon = searchIcon;
        this.emptyText = emptyText;
        // Only references are copied; a listener set through searchButton or emptyText lands on
        // the one shared view.
        this.etSearch = searchEdit;
        this.searchButton = emptyText;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

}
