/*
 * Shows a GameInfo as an icon, a name and a tag image in a four-view layout. The constructor maps
 * every view without id lookup, clears their tags and requests the first bind. setGameInfo is also
 * reached through setVariable with id 5; it stores the object, raises bit 0x1 and requests a
 * rebind. When either bit of 0x3 is set, executeBindings reads the name, tag icon and game icon
 * and writes them out.
 */
package com.dratavan.erban.databinding;

import android.view.View;

public class GameIconBindingImpl extends GameIconBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.TextView mboundView2;
    private final android.widget.ImageView mboundView3;

    public GameIconBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The four slots are 0 for the root FrameLayout, 1 for the icon, 2 for the name text and 3
        // for the tag image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GameIconBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.iconView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind, because executeBindings tests mask 0x3 and so rewrites
                // every view.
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
        // Id 5 is the only accepted id; other ids return false with no change, and a non-GameInfo
        // value throws ClassCastException.
        if (5 == variableId) {
            setGameInfo((com.dratavan.xchat_android_core.room.game.GameInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGameInfo(com.dratavan.xchat_android_core.room.game.GameInfo Game) {
        this.mGame = Game;
        synchronized(this) {
            // ORed so a pending full-rebind bit is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a setter that runs during binding raises a bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // game
        com.dratavan.xchat_android_core.room.game.GameInfo game = mGame;
        // game.gameName
        java.lang.String gameGameName = null;
        // game.tagIcon
        java.lang.String gameTagIcon = null;
        // game.gameIcon
        java.lang.String gameGameIcon = null;
        // !android.text.TextUtils.isEmpty(game.tagIcon)
        boolean gameTagIconJavaLangObjectNullAndroidTextTextUtilsIsEmptyGameTagIconToInt_0_8 = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null game all three strings stay null, and the tag-present flag becomes
                // false because TextUtils.isEmpty treats null as empty.
                if (game != null) {
                    // read game.gameName
                    gameGameName = game.getGameName();
                    // read game.tagIcon
                    gameTagIcon = game.getTagIcon();
                    // read game.gameIcon
                    gameGameIcon = game.getGameIcon();
                }

                // read !android.text.TextUtils.isEmpty(game.tagIcon)
                gameTagIconJavaLangObjectNullAndroidTextTextUtilsIsEmptyGameTagIconToInt_0_8 = !android.text.TextUtils.isEmpty(gameTagIcon);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.iconView, gameGameIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, gameGameName);
            // The tag image gets the URL here and, through the boolean overload below, whether
            // that URL is non-empty; a null or zero-length value gives false.
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.mboundView3, gameTagIcon);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.mboundView3, gameTagIconJavaLangObjectNullAndroidTextTextUtilsIsEmptyGameTagIconToInt_0_8);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): game
        flag 1 (0x2L): null
    flag mapping end*/
}
