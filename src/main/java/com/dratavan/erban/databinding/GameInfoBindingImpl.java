/*
 * Shows a GameInfo's picture and name in a three-view layout. The constructor maps the root, image
 * and text views, clears their tags and requests the first bind. setGameInfo is also reached
 * through setVariable with id 5; it stores the object, raises bit 0x1 and requests a rebind. When
 * either bit of 0x3 is set, executeBindings writes the picture URL to the image and the name to
 * the text.
 */
package com.dratavan.erban.databinding;

import android.view.View;

public class GameInfoBindingImpl extends GameInfoBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    private final android.widget.TextView mboundView2;

    public GameInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GameInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All three views are kept as private fields here, so the base class receives no view
        // arguments.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone forces a full rebind, since executeBindings tests mask 0x3.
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
        // Only id 5 is accepted; other ids return false and change nothing.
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
            // ORed so a pending full rebind from the constructor is not dropped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock, so a setter that runs during binding raises a bit for the
            // next pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // game.gamePicture
        java.lang.String gameJavaLangObjectNullGameGetGamePicturE = null;
        // game.gameName
        java.lang.String gameJavaLangObjectNullGameGetGameNameNull = null;
        // game
        com.dratavan.xchat_android_core.room.game.GameInfo game = mGame;

        if ((dirtyFlags & 0x3L) != 0) {

                // For a null game both strings stay null, so the image gets a null URL and the
                // text is set to null.
                if (game != null) {
                    // read game.gameName
                    gameJavaLangObjectNullGameGetGameNameNull = game.getGameName();
                    // read game.gamePicture
                    gameJavaLangObjectNullGameGetGamePicturE = game.getGamePicture();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.mboundView1, gameJavaLangObjectNullGameGetGamePicturE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, gameJavaLangObjectNullGameGetGameNameNull);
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
