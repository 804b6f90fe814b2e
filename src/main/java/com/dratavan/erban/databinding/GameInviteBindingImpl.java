/*
 * Fills a game invitation layout from a GameInfo: the game icon goes to an image view and the game
 * name to a text view, while the agree and cancel views are only passed up by id. setGameInfo
 * marks bit 0x1 and invalidateAll marks bit 0x2, and each requests a rebind. executeBindings
 * consumes the bits under the lock and reapplies both values when either bit is set. A null
 * GameInfo sends a null icon and a null name.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.game.GameInfo;

public class GameInviteBindingImpl extends GameInviteBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tv_cancel goes to slot 3 and tv_agree to slot 4; slots 0 to 2 are the root, the icon and the
     * name, which are found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_cancel, 3);
        sViewsWithIds.put(R.id.tv_agree, 4);
    }
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;

    public GameInviteBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GameInviteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is passed first so that tv_agree becomes agreeText and tv_cancel becomes
        // cancelText; swapping these indexes would swap the two buttons.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The three expression views have their tags cleared after mapping; the two views mapped
        // by id are not touched here.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2 alone; an earlier 0x1 is covered because the
                // pass reads every value again.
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
        // Id 5 is this layout's GameInfo variable; any other id is declined with false.
        if (5 == variableId) {
            setGameInfo((GameInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        synchronized(this) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one synchronized block keeps a concurrent
            // setGameInfo from being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GameInfo gameInfo = this.gameInfo;
        String gameInfoGameIcon = null;
        String gameInfoGameName = null;

        // Example: a fresh setGameInfo leaves 0x1, and 0x1 & 0x3 = 1, so icon and name are read;
        // with flags at 0 neither view is touched.
        if ((dirtyFlags & 0x3L) != 0) {



                if (gameInfo != null) {
                    // read gameInfo.gameIcon
                    gameInfoGameIcon = gameInfo.getGameIcon();
                    // read gameInfo.gameName
                    gameInfoGameName = gameInfo.getGameName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon URL goes through ViewAdapter.setNomalUrl and the name through the platform
            // text adapter, both within the same pass.
            ViewAdapter.setNomalUrl(this.mboundView1, gameInfoGameIcon);
            TextViewBindingAdapter.setText(this.mboundView2, gameInfoGameName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
