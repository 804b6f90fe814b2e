/*
 * Binds one GameInfo to a game item layout: the game's icon goes to an ImageView through
 * ViewAdapter.setNomalUrl and its name to a TextView. The root FrameLayout and the shade view are
 * handed to BaseGameBinding, while the image and name views stay private. setGameInfo or
 * invalidateAll mark bits in mDirtyFlags and request a rebind, and executeBindings consumes those
 * bits in one pass.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.game.GameInfo;

public class GameItemBinding2 extends BaseGameBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The shade view is found by its id into slot 3; slots 0 to 2 hold the root, image and
        // name, whose tags are cleared in the constructor, which matches the count of 4 given to
        // mapBindings.
        sViewsWithIds.put(R.id.shade, 3);
    }
    private final ImageView gameImage;
    private final TextView gameName;

    private long mDirtyFlags = -1L;

    public GameItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GameItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.view.View) bindings[3]
            );
        this.gameImage = (ImageView) bindings[1];
        this.gameImage.setTag(null);
        this.gameName = (TextView) bindings[2];
        this.gameName.setTag(null);
        // The tags used to locate views during mapping are cleared, and setRootTag then records
        // this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
        // Only variable id 5 is handled; any other id returns false.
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
        // Copying and zeroing under the lock means a setGameInfo call arriving mid-pass sets new
        // bits instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String gameInfoGameIcon = null;
        String gameInfoGameName = null;
        GameInfo gameInfo = mGameInfo;

        if ((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {
                    // With a null game both strings stay null and are still passed on, so a null
                    // game reaches both views with null values.
                    if (gameInfo != null) {
                        // read gameInfo.gameIcon
                        gameInfoGameIcon = gameInfo.getGameIcon();
                        // read gameInfo.gameName
                        gameInfoGameName = gameInfo.getGameName();
                    }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setNomalUrl(this.gameImage, gameInfoGameIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.gameName, gameInfoGameName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
