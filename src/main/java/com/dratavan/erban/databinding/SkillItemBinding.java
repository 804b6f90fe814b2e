/*
 * Binds one LiveTagInfo.LiveSkillVoListBean to a skill item: its skillPicture goes to an
 * ImageView, and whether hasUse equals 1 goes to a status TextView, both through ViewAdapter. The
 * status label also gets a fixed background that depends on no data. All three views are private;
 * setSkillVoList and invalidateAll set bits in mDirtyFlags, and executeBindings decides from those
 * bits which parts to redo.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.user.bean.LiveTagInfo;

public class SkillItemBinding extends BaseSkillBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout rootLayout;
    private final TextView statusLabel;
    private final ImageView skillImage;

    private long mDirtyFlags = -1L;

    public SkillItemBinding(DataBindingComponent bindingComponent, View root) {
        // No ids are mapped, so the root, image and label fill slots 0, 1 and 2 through their
        // tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SkillItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.skillImage = (ImageView) bindings[1];
        this.skillImage.setTag(null);
        this.statusLabel = (TextView) bindings[2];
        this.statusLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 redraws everything including the fixed background; setSkillVoList sets only
                // 0x1.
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
            // Flags are taken and reset under the lock so a setter call during the pass is not
            // lost.
            mDirtyFlags = 0;
        }
        boolean skillVoListHasUseInt1Boolean = false;
        String skillVoListSkillPicture = null;
        int skillVoListHasUse = 0;
        LiveTagInfo.LiveSkillVoListBean skillVoList = mSkillVoList;

        // A null skill gives a null picture URL and hasUse 0, so the flag passed on is false;
        // hasUse 1 gives true, and any other value, such as 2, gives false.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (skillVoList != null) {
                        // read skillVoList.skillPicture
                        skillVoListSkillPicture = skillVoList.getSkillPicture();
                        // read skillVoList.hasUse
                        skillVoListHasUse = skillVoList.getHasUse();
                    }

                    // read skillVoList.hasUse == 1
                    skillVoListHasUseInt1Boolean = (skillVoListHasUse) == (1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setNomalUrl(this.skillImage, skillVoListSkillPicture);
            ViewAdapter.setAvatarUrl(this.statusLabel, skillVoListHasUseInt1Boolean);
        }
        // Only the 0x2 bit reaches this branch. For example, construction leaves 0x2, so the first
        // pass (0x2 or 0x3) applies the background built from appColor and white; a later
        // setSkillVoList alone sets 0x1, so 0x1 & 0x2 is 0 and the background is not redone.
        if ((dirtyFlags & 0x2L) != 0) {

            ViewAdapter.setViewBackground(this.statusLabel, getColorFromResource(statusLabel, R.color.appColor), 20, 2.0f, getColorFromResource(statusLabel, R.color.white));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
