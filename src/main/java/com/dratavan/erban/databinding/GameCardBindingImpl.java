/*
 * Binds a card layout whose executeBindings draws only fixed backgrounds. The constructor maps six
 * views, finding the cover, status text and shade by resource id, clears the tags on the card,
 * title and status views, and requests the first bind through invalidateAll. When bit 0x2 is set,
 * the title and status views get background settings built from color resources; executeBindings
 * reads no GameInfo property.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import com.dratavan.erban.R;

public class GameCardBindingImpl extends GameCardBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views listed by id take slots 3 to 5 of the bindings array, and slots 0 to 2 hold the
        // card, title and status views.
        sViewsWithIds.put(R.id.iv_img, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.shade, 5);
    }

    public GameCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GameCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // subtitleView is the view with id tv_status (slot 4), while statusView is the view in
        // slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.support.v7.widget.CardView) bindings[0]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        this.statusView.setTag(null);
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
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only the full-invalidate bit triggers these calls, so they run on the first bind and
        // after each invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            // After the view come a fill color, 12 or 40, a float and a last color. The title
            // passes 0f and a transparent 0x00000000, and the status view passes 2f and a resource
            // color.
            com.dratavan.erban.bindadapter.ViewAdapter.setViewBackground(this.titleView, getColorFromResource(titleView, R.color.black_transparent_50), 12, 0f, 0x00000000);
            com.dratavan.erban.bindadapter.ViewAdapter.setViewBackground(this.statusView, getColorFromResource(statusView, R.color.black_transparent_15), 40, 2f, getColorFromResource(statusView, R.color.white_op_30));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
