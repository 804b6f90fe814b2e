/*
 * Adapts UserInfo entries to the shared send-row layout of DSBaseListAdapter. It takes the nick,
 * avatar, noble info, gender and description from UserInfo and forwards send taps to an
 * OnFriendClickListener.
 */
package com.dratavan.erban.ui.user.decorationsend;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * <p> 装扮赠送的好友列表 </p>
 *
 */
public class DSFriendListAdapter  extends DSBaseListAdapter<UserInfo, BaseViewHolder> {

    private OnFriendClickListener friendClickListener;
    
    protected DSFriendListAdapter() {
        super(null);
    }

    @Override
    public String getNick(UserInfo item) {
        return item.getNick();
    }

    @Override
    public String getAvatar(UserInfo item) {
        return item.getAvatar();
    }

    @Override
    public NobleInfo getNoble(UserInfo item) {
        return item.getNobleInfo();
    }

    @Override
    public int getGender(UserInfo item) {
        return item.getGender();
    }

    @Override
    public String getDesc(UserInfo item) {
        return item.getUserDesc();
    }

    @Override
    public String getBirthText(UserInfo item) {
        // Every row's age label reads the fixed text 0, and the user's birth data is not used
        // here.
        return "0";
    }

    @Override
    public void onSend(UserInfo item) {
        // While friendClickListener is null, the tap does nothing.
        if (friendClickListener != null) {
            friendClickListener.onFriendClick(item);
        }
    }

    public interface OnFriendClickListener {
        void onFriendClick(UserInfo userInfo);
    }
}
