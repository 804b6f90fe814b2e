/*
 * Binds GameInfo rows through the base adapter's data binding and sends both convert overloads
 * through bindGame. It also records a selected position and whether one has ever been set
 * explicitly.
 */
package com.dratavan.erban.avroom.game;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.room.game.GameInfo;

public class GameAdapter extends BaseAdapter {

    /**
     * The default is 0, so position 0 counts as selected before any call; hasSelection tells this
     * default apart from a real choice.
     */
    private int selectedPosition = 0;
    private boolean hasSelection;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The casts assume every holder is a BindingViewHolder and every item a GameInfo; anything
        // else throws ClassCastException.
        bindGame((BindingViewHolder) holder, (GameInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder holder, Object item) {
        bindGame(holder, (GameInfo) item);
    }

    public GameAdapter(int layoutResId, int bindingVariableId) {
        super(layoutResId, bindingVariableId);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Once set, the flag stays true, since nothing here clears it.
        if (!hasSelection) hasSelection = true;
    }

    protected void bindGame(BindingViewHolder holder, GameInfo game) {
        // Calls the base class's binding directly, because calling convert here would recurse back
        // into this class's override.
        super.convert(holder, game);
    }
}
