/*
 * Fills the game item's name TextView from a GameInfo. setVariable routes id 5 to setGameInfo,
 * which stores the value, sets dirty bit 0x1 and asks for a rebind, while invalidateAll sets bit
 * 0x2 instead. executeBindings takes and clears the bits under the lock, and either bit triggers
 * the text update.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds the prepared game card: the game's name.
 */
public class GameItemBindingImpl extends GameItemBinding3 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the view with id tv_game_name to slot 1. Slot 0, the root, is found by its binding
        // tag.
        sViewsWithIds.put(R.id.tv_game_name, 1);
    }

    public GameItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private GameItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (5 == variableId) {
            setGameInfo((com.dratavan.xchat_android_core.room.game.GameInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setGameInfo(com.dratavan.xchat_android_core.room.game.GameInfo gameInfo) {
        this.mGameInfo = gameInfo;
        synchronized (this) {
            // Bit 0x1 records a new GameInfo. It is ORed in, so a pending 0x2 from invalidateAll
            // survives until executeBindings runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.room.game.GameInfo gameInfo = mGameInfo;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null GameInfo sets null text instead of leaving the previous name. For example,
            // right after construction the flags are 0x2, and 0x2 & 0x3 = 2 is nonzero, so the
            // name is set to null until a game is given.
            this.tvGameName.setText(gameInfo != null ? gameInfo.getGameName() : null);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
