/*
 * Binds one AllServiceGiftProtocol.DataBean into six views of GiftDialogTwoBinding: two avatar
 * URLs, two nicknames, the gift image URL and a count string. setData sets bit 0 of mDirtyFlags
 * and invalidateAll sets bit 1, and each then calls requestRebind. executeBindings later takes and
 * clears the bits under the object lock, reads the bean into locals and applies the values when
 * either bit was set.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.erban.R;

public class GiftDialogTwoBindingImpl extends GiftDialogTwoBinding  {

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
        sViewsWithIds.put(R.id.ll_gift_img, 9);
        sViewsWithIds.put(R.id.iv_close_dialog_one, 10);
        sViewsWithIds.put(R.id.iv_go, 11);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;

    public GiftDialogTwoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 12 slots, the root plus eleven views, so the highest slot is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private GiftDialogTwoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Each view is cast from
        // its slot and handed to the parent in the order of its view parameters.
        super(bindingComponent, root, 0
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.support.constraint.ConstraintLayout) bindings[7]
            , (android.support.v7.widget.AppCompatImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.support.v7.widget.AppCompatImageView) bindings[10]
            , (android.support.v7.widget.AppCompatImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags by which mapBindings found the bound views.
        this.senderAvatar.setTag(null);
        this.senderName.setTag(null);
        this.giftImage.setTag(null);
        this.giftCount.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.receiverAvatar.setTag(null);
        this.receiverName.setTag(null);
        setRootTag(root);
        // Queues the first full bind; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with bit 1; since executeBindings tests mask 0x3,
                // every view is rebound even if data is unchanged.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind is still owed; after construction the value is 2, from
            // invalidateAll.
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

    @Override
    public void setData(@Nullable com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean Data) {
        this.data = Data;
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
        com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean data = this.data;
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
        // giftCount.getResources().getString(R.string.x1)
        java.lang.String giftCountGetResour = null;

        // Mask 0x3 covers the data bit and the invalidate bit; with neither set, nothing is
        // computed.
        if ((dirtyFlags & 0x3L) != 0) {
            // data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            // With null data all strings stay null and the number stays 0, so the adapters get
            // nulls and the count shows the resource string followed by 0.
            if (dataJavaLangObjectNull) {




                dataRecvUserAvatar = data.getRecvUserAvatar();

                dataSendUserNick = data.getSendUserNick();




                dataRecvUserNick = data.getRecvUserNick();

                dataSendUserAvatar = data.getSendUserAvatar();

                dataGiftUrl = data.getGiftUrl();




                dataGiftNum = data.getGiftNum();
            }


                // giftCount.getResources().getString(R.string.x1)
                giftCountGetResour = giftCount.getResources().getString(R.string.x1);
                // Example: getGiftNum() returning 7 gives the x1 resource string with "7"
                // appended.
                giftCountAndDataGiftNum = giftCountGetResour + dataGiftNum;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Three images go through the ViewAdapter URL setters and three texts go through
            // TextViewBindingAdapter.setText.
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.senderAvatar, dataSendUserAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.senderName, dataSendUserNick);
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.giftImage, dataGiftUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.giftCount, giftCountAndDataGiftNum);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.receiverAvatar, dataRecvUserAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.receiverName, dataRecvUserNick);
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
