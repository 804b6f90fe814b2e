/*
 * Abstract binding base for the music list layout. It holds the recycler view and the bindings of
 * two included layouts, the empty state and the title bar, which the generated subclass passes to
 * the constructor after mapping the views.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class MusicListBinding extends ViewDataBinding {

    public final ShareMusicEmptyBinding emptyLayout;
    public final RecyclerView recyclerView;
    public final LayoutTitleMusicBinding titleMusicLayout;

    protected MusicListBinding(Object _bindingComponent, View _root, int _localFieldCount, ShareMusicEmptyBinding emptyLayout, RecyclerView recyclerView, LayoutTitleMusicBinding titleMusicLayout) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.titleMusicLayout = titleMusicLayout;
    }
}
