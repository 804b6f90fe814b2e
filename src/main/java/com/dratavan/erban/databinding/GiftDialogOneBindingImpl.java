/*
 * Binds one AllServiceGiftProtocol.DataBean into six views inherited from NobleItemBinding. The
 * sender avatar and nickname go into avatarImage and titleText, the gift image URL and count go
 * into iconFirst and countText, and the receiver avatar and nickname go into avatarSecond and
 * timeText. setData sets bit 0 of mDirtyFlags and invalidateAll sets bit 1, and each then calls
 * requestRebind. executeBindings later takes and clears the bits under the object lock and applies
 * the values if either bit was set.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.erban.R;

public class GiftDialogOneBindingImpl extends NobleItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with no binding expression are found by id and placed in these slots; slot 0 holds
        // the root and slots 1 to 6 hold the bound views.
        sViewsWithIds.put(R.id.cl_content, 7);
        sViewsWithIds.put(R.id.give_text, 8);
        sViewsWithIds.put(R.id.iv_close_dialog_one, 9);
        sViewsWithIds.put(R.id.iv_go, 10);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;

    public GiftDialogOneBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 11 slots, the root plus ten views, so the highest slot is 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GiftDialogOneBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Each view is cast from
        // its slot and handed to the parent in the order of its view parameters.
        super(bindingComponent, root, 0
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.support.v7.widget.AppCompatImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.support.v7.widget.AppCompatImageView) bindings[9]
            , (android.support.v7.widget.AppCompatImageView) bindings[10]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags by which mapBindings found the bound views.
        this.avatarImage.setTag(null);
        this.titleText.setTag(null);
        this.iconFirst.setTag(null);
        this.countText.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarSecond.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        // Queues the first full bind; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with bit 1; since executeBindings tests mask 0x3, all
                // six views are rebound even if mData is unchanged.
                mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6, the id setData announces, is taken; other ids return false, and a value that
        // is not a DataBean throws ClassCastException.
        if (6 == variableId) {
            setData((com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean Data) {
        this.mData = Data;
        synchronized(this) {
            // The OR keeps a pending bit 1 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a bit set after this point survives for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // data
        com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean data = mData;
        // data.recvUserAvatar
        java.lang.String dataRecvUserAvatar = null;
        // data.sendUserNick
        java.lang.String dataSendUserNick = null;
        // data.recvUserNick
        java.lang.String dataRecvUserNick = null;
        // data.sendUserAvatar
        java.lang.String dataSendUserAvatar = null;
        // data.giftUrl
        java.lang.String dataGiftUrl = null;
        // data.giftNum
        int dataGiftNum = 0;
        java.lang.String giftCountAndDataGiftNum = null;
        // countText.getResources().getString(R.string.x1)
        java.lang.String giftCountGetResour = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            // With null data all strings stay null and the number stays 0, so the adapters get
            // nulls and countText shows the resource string followed by 0.
            if (dataJavaLangObjectNull) {




                dataRecvUserAvatar = data.getRecvUserAvatar();

                dataSendUserNick = data.getSendUserNick();




                dataRecvUserNick = data.getRecvUserNick();

                dataSendUserAvatar = data.getSendUserAvatar();

                dataGiftUrl = data.getGiftUrl();




                dataGiftNum = data.getGiftNum();
            }


                // countText.getResources().getString(R.string.x1)
                giftCountGetResour = countText.getResources().getString(R.string.x1);
                // Example: getGiftNum() returning 12 gives the x1 resource string with "12"
                // appended.
                giftCountAndDataGiftNum = giftCountGetResour + dataGiftNum;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Three images go through the ViewAdapter URL setters and three texts go through
            // TextViewBindingAdapter.setText.
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.avatarImage, dataSendUserAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, dataSendUserNick);
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.iconFirst, dataGiftUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, giftCountAndDataGiftNum);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.avatarSecond, dataRecvUserAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, dataRecvUserNick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so false is returned.
        return false;
    }
}
