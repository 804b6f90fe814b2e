/*
 * Fills a monster-event notice from one MonsterProtocol.DataBean: its background image url, clock
 * image url and notice message. setMonsterData stores the bean in the base-class field, sets bit
 * 0x1 and schedules a rebind, and invalidateAll sets 0x2. executeBindings calls the three getters
 * only when the bean is non-null, then hands the results to the image and text adapters. A null
 * bean therefore passes null for all three.
 */
package com.dratavan.erban.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;

public class MonsterHuntBinding extends MonsterDialogBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The six views found by id fill slots 4 to 9. Slots 0 to 3 hold the tagged root, the two
        // images and the notice text.
        sViewsWithIds.put(R.id.ll_time, 4);
        sViewsWithIds.put(R.id.tv1, 5);
        sViewsWithIds.put(R.id.tv2, 6);
        sViewsWithIds.put(R.id.tv3, 7);
        sViewsWithIds.put(R.id.tv4, 8);
        sViewsWithIds.put(R.id.iv_close, 9);
    }

    public MonsterHuntBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the highest index used below, which is 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MonsterHuntBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the parameter order of MonsterDialogBinding's constructor,
        // not the slot order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // Only the four views bound by expressions have the tags that mapBindings matched on
        // cleared.
        this.rootLayout.setTag(null);
        this.bgImage.setTag(null);
        this.clockImage.setTag(null);
        this.notifyText.setTag(null);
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
        // 17 mirrors the id used in setMonsterData. Other ids return false without any change.
        if (17 == variableId) {
            setMonsterData((MonsterProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMonsterData(@Nullable MonsterProtocol.DataBean MonsterData) {
        this.mMonsterData = MonsterData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol.DataBean monsterData = mMonsterData;
        java.lang.String monsterDataGetRoomNotifyBg = null;
        java.lang.String monsterDataGetRoomNotifyClockImg = null;
        java.lang.String monsterDataGetNotifyMessage = null;

        // 0x3 covers a new bean and a full refresh. With either bit set, the getters still run
        // only on a non-null bean.
        if ((dirtyFlags & 0x3L) != 0) {
            if (monsterData != null) {
                // read monsterData.roomNotifyBg
                monsterDataGetRoomNotifyBg = monsterData.getRoomNotifyBg();
                // read monsterData.roomNotifyClockImg
                monsterDataGetRoomNotifyClockImg = monsterData.getRoomNotifyClockImg();
                // read monsterData.notifyMessage
                monsterDataGetNotifyMessage = monsterData.getNotifyMessage();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both image urls go through ViewAdapter.setNomalUrl and the message goes through
            // TextViewBindingAdapter.setText, each possibly with null.
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.bgImage, monsterDataGetRoomNotifyBg);
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.clockImage, monsterDataGetRoomNotifyClockImg);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.notifyText, monsterDataGetNotifyMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): monsterData
        flag 1 (0x2L): null
    flag mapping end*/
}
