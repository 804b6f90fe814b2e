/*
 * Binds a single GameInfo to one ImageView that is itself the layout root, loading the game's
 * picture through ViewAdapter.setRoundUrl. Calls to setGameInfo or invalidateAll set bits in
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those bits and pushes
 * the picture URL into the view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.game.GameInfo;

public class GameImageBinding extends BaseGameInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ImageView gameImage;

    /**
     * setGameInfo sets 0x1 and invalidateAll sets 0x2; executeBindings acts when either is present
     * through the mask 0x3.
     */
    private long mDirtyFlags = -1L;

    public GameImageBinding(DataBindingComponent bindingComponent, View root) {
        // One slot is enough because the only view mapped is the root, which ends up in
        // bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private GameImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.gameImage = (ImageView) bindings[0];
        this.gameImage.setTag(null);
        setRootTag(root);
        // Forces a first pass so the view is filled even if setGameInfo is never called; with no
        // game the URL passed on is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setGameInfo((GameInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGameInfo(GameInfo GameInfo) {
        this.mGameInfo = GameInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so a setGameInfo call made during this
            // pass sets fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String gameInfoGamePicture = null;
        GameInfo gameInfo = mGameInfo;

        if ((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {
                    if (gameInfo != null) {
                        // read gameInfo.gamePicture
                        gameInfoGamePicture = gameInfo.getGamePicture();
                    }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setRoundUrl(this.gameImage, gameInfoGamePicture);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
