/*
 * Writes one HomeRoom into a seven-view item layout. The constructor maps the views, finding only
 * the living icon by resource id, clears the tags on the other six and requests the first bind.
 * setHomeRoom is also reached through setVariable with id 10; it stores the object, raises bit 0x1
 * and requests a rebind. When either bit of 0x3 is set, executeBindings reads the badge, online
 * count, avatar, title and room password and writes them to the images and texts.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import com.dratavan.erban.R;

public class HomeRoomItemBindingImpl extends HomeRoomItemBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the living icon is looked up by id, taking slot 6, and executeBindings gives it no
        // value.
        sViewsWithIds.put(R.id.liv_living_icon, 6);
    }

    public HomeRoomItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HomeRoomItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is 1 for the cover, 3 the badge, 6 the living icon, 0 the root, 4 the
        // avatar, 2 the online count and 5 the title.
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.dratavan.erban.ui.widget.LivingIconView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.coverView.setTag(null);
        this.badgeView.setTag(null);
        this.rootLayout.setTag(null);
        this.avatarView.setTag(null);
        this.onlineNumView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone forces a full rebind because executeBindings tests mask 0x3.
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
        // Id 10 is the only accepted id; others return false and change nothing, and a
        // non-HomeRoom value throws ClassCastException.
        if (10 == variableId) {
            setHomeRoom((com.dratavan.xchat_android_core.home.bean.HomeRoom) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHomeRoom(com.dratavan.xchat_android_core.home.bean.HomeRoom HomeRoom) {
        this.mHomeRoom = HomeRoom;
        synchronized(this) {
            // ORed so a pending full-rebind bit is kept alongside this one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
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
        // homeRoom
        com.dratavan.xchat_android_core.home.bean.HomeRoom homeRoom = mHomeRoom;
        // homeRoom.onlineNum
        long homeRoomOnlineNum = 0;
        // homeRoom.badge
        java.lang.String homeRoomBadge = null;
        // homeRoom.roomPwd
        java.lang.String homeRoomRoomPwd = null;
        // !android.text.TextUtils.isEmpty(homeRoom.roomPwd)
        boolean homeRoomRoomPwdJavaLangObjectNullAndroidTextTextUtilsIsEmptyRoomPwdToInt_0_3 = false;
        // homeRoom.avatar
        java.lang.String homeRoomAvatar = null;
        // homeRoom.onlineNum + onlineNumView.getResources().getString(R.string.online_text)
        java.lang.String onlineNumViewResourcesGetStringR_stringOnline_text = null;
        // homeRoom.title
        java.lang.String homeRoomTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // For a null room the strings stay null and the count stays 0, so the online text
                // starts with 0 and the password flag is false.
                if (homeRoom != null) {
                    // read homeRoom.badge
                    homeRoomBadge = homeRoom.getBadge();
                    // read homeRoom.onlineNum
                    homeRoomOnlineNum = homeRoom.getOnlineNum();
                    // read homeRoom.avatar
                    homeRoomAvatar = homeRoom.getAvatar();
                    // read homeRoom.title
                    homeRoomTitle = homeRoom.getTitle();
                    // read homeRoom.roomPwd
                    homeRoomRoomPwd = homeRoom.getRoomPwd();
                }

                // read homeRoom.onlineNum + onlineNumView.getResources().getString(R.string.online_text)
                onlineNumViewResourcesGetStringR_stringOnline_text = homeRoomOnlineNum + onlineNumView.getResources().getString(R.string.online_text);
                // read !android.text.TextUtils.isEmpty(homeRoom.roomPwd)
                homeRoomRoomPwdJavaLangObjectNullAndroidTextTextUtilsIsEmptyRoomPwdToInt_0_3 = !android.text.TextUtils.isEmpty(homeRoomRoomPwd);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The cover image loads the room's avatar URL, while avatarView gets only whether
            // roomPwd is non-empty; a null or zero-length value gives false.
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.coverView, homeRoomAvatar);
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.badgeView, homeRoomBadge);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.avatarView, homeRoomRoomPwdJavaLangObjectNullAndroidTextTextUtilsIsEmptyRoomPwdToInt_0_3);
            // The count is joined straight onto the online_text string with no separator, so a
            // count of 128 gives 128 followed by that string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.onlineNumView, onlineNumViewResourcesGetStringR_stringOnline_text);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, homeRoomTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeRoom
        flag 1 (0x2L): null
    flag mapping end*/
}
