/*
 * Abstract holder for a screen's back icon, clear icon, search icon, text field, search text and
 * result list, with no bindable variable. The views arrive through the constructor in its
 * parameter order and stay in final fields; three of the parameters are ImageView, so their order
 * matters even though a mistake would still compile.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
public abstract class SearchBaseBinding extends android.databinding.ViewDataBinding {
  public final android.widget.ImageView backImage;
  public final android.widget.ImageView clearImage;
  public final android.support.v7.widget.RecyclerView recyclerView;
  public final android.widget.EditText searchEdit;
  public final android.widget.ImageView searchIcon;
  public final android.widget.TextView searchText;
  protected SearchBaseBinding(Object bindingComponent, android.view.View root, int localFieldCount
    , android.widget.ImageView backImage
    , android.widget.ImageView clearImage
    , android.support.v7.widget.RecyclerView recyclerView
    , android.widget.EditText searchEdit
    , android.widget.ImageView searchIcon
    , android.widget.TextView searchText
  ) {
    super((DataBindingComponent) bindingComponent, root, localFieldCount);
    this.backImage = backImage;
    this.clearImage = clearImage;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.searchIcon = searchIcon;
    this.searchText = searchText;
  }
}
