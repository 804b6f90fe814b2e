/*
 * Writes one AttentionInfo into a five-view item layout. The constructor maps the views from the
 * root, clears their tags and calls invalidateAll, so the first bind runs even if no object is
 * ever set. setAttentionInfo is reached directly or through setVariable with id 1; it stores the
 * object, raises bit 0x1 and requests a rebind. When either bit of 0x3 is set, executeBindings
 * reads nick, avatar and uid and writes them to the views.
 */
package com.dratavan.erban.databinding;

import android.view.View;

public class AttentionItemBindingImpl extends AttentionItemBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public AttentionItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings returns a five-slot array: slot 0 is the root LinearLayout and slots 1 to 4
        // feed the parent constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AttentionItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matters here: 1 is the avatar, 2 the second avatar, 4 the fans count and 3
        // the nick. The 0 means no observable fields are tracked, which matches onFieldChange.
        super(bindingComponent, root, 0
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[1]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.avatarView.setTag(null);
        this.secondAvatarView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.fansCountView.setTag(null);
        this.nickView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x2 is the bit tied to no variable, and the 0x3 mask in
                // executeBindings makes it rewrite every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag field starts with all bits set, so this reports pending work until the
            // first executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted; any other id returns false and changes nothing, and a value of
        // the wrong type throws ClassCastException.
        if (1 == variableId) {
            setAttentionInfo((com.dratavan.xchat_android_core.user.bean.AttentionInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAttentionInfo(com.dratavan.xchat_android_core.user.bean.AttentionInfo AttentionInfo) {
        this.mAttentionInfo = AttentionInfo;
        synchronized(this) {
            // ORed so a pending full rebind survives: 0x2 from the constructor plus this bit gives
            // 0x3, which is still handled in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during binding raises a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // attentionInfo
        com.dratavan.xchat_android_core.user.bean.AttentionInfo attentionInfo = mAttentionInfo;
        // attentionInfo.nick
        java.lang.String attentionInfoNick = null;
        // attentionInfo.uid > 0
        boolean attentionInfoUidLong0 = false;
        // attentionInfo.uid
        long attentionInfoUid = 0;
        // attentionInfo.uid == 0
        boolean attentionInfoUidLong = false;
        // attentionInfo.avatar
        java.lang.String attentionInfoAvatar = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null object leaves nick and avatar null and uid 0, so uid > 0 is false and uid
                // == 0 is true.
                if (attentionInfo != null) {
                    // read attentionInfo.nick
                    attentionInfoNick = attentionInfo.getNick();
                    // read attentionInfo.avatar
                    attentionInfoAvatar = attentionInfo.getAvatar();
                    // read attentionInfo.uid
                    attentionInfoUid = attentionInfo.getUid();
                }

                // read attentionInfo.uid > 0
                attentionInfoUidLong0 = (attentionInfoUid) > (0L);
                // read attentionInfo.uid == 0
                attentionInfoUidLong = (attentionInfoUid) == (0L);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.avatarView, attentionInfoAvatar);
            // The boolean overload gets uid > 0 here and for the fans and nick views, but uid == 0
            // for the second avatar. For example, uid 42 gives true and false, uid 0 gives false
            // and true, and a negative uid gives false to both.
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.avatarView, attentionInfoUidLong0);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.secondAvatarView, attentionInfoUidLong);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.fansCountView, attentionInfoUidLong0);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.nickView, attentionInfoUidLong0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickView, attentionInfoNick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): attentionInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
