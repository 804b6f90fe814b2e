/*
 * Binds one LiveTagInfo.LiveSkillVoListBean to a skill image layout by loading its skillPicture
 * into a private ImageView through ViewAdapter.setNomalUrl. The ivSelect view, found by its id, is
 * passed to BaseSkillImageBinding and is not bound here. setSkillVoList and invalidateAll mark
 * mDirtyFlags and request a rebind, and executeBindings consumes the flags in one pass.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.user.bean.LiveTagInfo;

public class SkillImageBinding extends BaseSkillImageBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only ivSelect is found by id, into slot 2; slot 0 is the FrameLayout root and slot 1 the
        // skill image, giving the count of 3.
        sViewsWithIds.put(R.id.iv_select, 2);
    }
    private final FrameLayout rootLayout;
    private final ImageView skillImage2;

    private long mDirtyFlags = -1L;

    public SkillImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SkillImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.skillImage2 = (ImageView) bindings[1];
        this.skillImage2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces a full pass and 0x1 is set by setSkillVoList; either one makes
                // executeBindings reload the picture.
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
        // Variable id 23 is the only one accepted; other ids return false, and a value that is not
        // a LiveSkillVoListBean fails the cast.
        if (23 == variableId) {
            setSkillVoList((LiveTagInfo.LiveSkillVoListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSkillVoList(LiveTagInfo.LiveSkillVoListBean SkillVoList) {
        this.mSkillVoList = SkillVoList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock so a setSkillVoList call made during this pass
            // triggers a fresh one.
            mDirtyFlags = 0;
        }
        String skillVoListSkillPicture = null;
        LiveTagInfo.LiveSkillVoListBean skillVoList = mSkillVoList;

        if ((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {
                    // A null skill leaves the URL null, which is still passed to
                    // ViewAdapter.setNomalUrl.
                    if (skillVoList != null) {
                        // read skillVoList.skillPicture
                        skillVoListSkillPicture = skillVoList.getSkillPicture();
                    }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setNomalUrl(this.skillImage2, skillVoListSkillPicture);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
