/*
 * Fills the gift notice layout from one data bean. setData stores the bean, sets a dirty bit and
 * queues a rebind. executeBindings then reads every field of the bean and writes all seven bound
 * views in one pass. The constructor maps twelve slots: the root in slot 0, seven tagged views in
 * slots 1 to 7, and four containers and labels by id in slots 8 to 11. No observables are
 * registered, so changes made inside the bean after setData reach the views only through another
 * setData or invalidateAll.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public class NobleGiftBindingImpl extends NobleGiftBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These four views are only referenced, never written, so they are found by id and keep
        // their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.benefactor_container, 8);
        sViewsWithIds.put(R.id.give_text, 9);
        sViewsWithIds.put(R.id.receiver_container, 10);
        sViewsWithIds.put(R.id.gift_light_container, 11);
    }

    private final FrameLayout mRootLayout;

    public NobleGiftBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludedViews, sViewsWithIds));
    }

    private NobleGiftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[2]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[3]
                , (ImageView) bindings[7]
                , (FrameLayout) bindings[11]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (CircleImageView) bindings[4]
                , (LinearLayout) bindings[10]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
        );
        this.avatar.setTag(null);
        this.sendUserNick.setTag(null);
        this.giftImage.setTag(null);
        this.giftNum.setTag(null);
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.receiverAvatar.setTag(null);
        this.receiverNick.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-rebind bit; setData uses bit 0, and the mask 0x3 used when binding
            // covers both.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 6 is the only one accepted and matches the id passed to
        // notifyPropertyChanged.
        if (6 == variableId) {
            setData((AllServiceGiftProtocol.DataBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(AllServiceGiftProtocol.DataBean Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock so a setData during the pass marks a new
        // rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataGetSendUserNick = null;
        String dataGetGiftUrl = null;
        String dataGetSendUserAvatar = null;
        long dataGetRoomErbanNo = 0;
        int dataGetGiftNum = 0;
        String dataGetRecvUserNick = null;
        AllServiceGiftProtocol.DataBean data = mData;
        String giftNumText = null;
        String dataGetRecvUserAvatar = null;
        String tipTextValue = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null bean, every string stays null and both numbers stay 0, so the texts
            // below still get built, ending in 0.
            if (data != null) {
                // read data.giftUrl
                dataGetGiftUrl = data.getGiftUrl();
                // read data.sendUserAvatar
                dataGetSendUserAvatar = data.getSendUserAvatar();
                // read data.roomErbanNo
                dataGetRoomErbanNo = data.getRoomErbanNo();
                // read data.giftNum
                dataGetGiftNum = data.getGiftNum();
                // read data.sendUserNick
                dataGetSendUserNick = data.getSendUserNick();
                // read data.recvUserAvatar
                dataGetRecvUserAvatar = data.getRecvUserAvatar();
                // read data.recvUserNick
                dataGetRecvUserNick = data.getRecvUserNick();
            }

            // The count label is the string resource followed by the number. For example, giftNum
            // 5 gives the resource text with 5 appended; a null bean gives it with 0.
            giftNumText = giftNum.getResources().getString(R.string.x) + dataGetGiftNum;
            // The tip line is the room number wrapped between two string resources. For example,
            // room number 123 gives the first resource, then 123, then the second.
            tipTextValue = tipText.getResources().getString(R.string.click_go) + dataGetRoomErbanNo
                    + tipText.getResources().getString(R.string.circusee);
        }
        // The same mask as the read block, so views are written only when the values above were
        // just computed.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatar, dataGetSendUserAvatar);
            TextViewBindingAdapter.setText(this.sendUserNick, dataGetSendUserNick);
            // The gift image goes through setNomalUrl while both avatars use setAvatarUrl, so the
            // two may load images differently.
            ViewAdapter.setNomalUrl(this.giftImage, dataGetGiftUrl);
            TextViewBindingAdapter.setText(this.giftNum, giftNumText);
            ViewAdapter.setAvatarUrl(this.receiverAvatar, dataGetRecvUserAvatar);
            TextViewBindingAdapter.setText(this.receiverNick, dataGetRecvUserNick);
            TextViewBindingAdapter.setText(this.tipText, tipTextValue);
        }
    }

    // Bit 0: data; bit 1: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
