/*
 * Lazily created singleton that holds incoming LinkedInfo until the logged-in user's cached
 * profile has a non-empty nick, then publishes it as a LinkMeInfoUpdateEvent on the default
 * EventBus. setLinkedInfo posts at once when that profile is ready and otherwise parks the value.
 * The main-thread handler for LoadLoginUserInfoEvent later posts the parked value and clears it.
 * setHaHaLinkedInfo parks unconditionally, so its value is delivered only by that handler.
 */
package com.dratavan.xchat_android_core.linked;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.linked.event.LinkMeInfoUpdateEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkedModel extends BaseModel implements ILinkedModel {

    private volatile static ILinkedModel model;
    private LinkedInfo linkedInfo;

    public static ILinkedModel get() {
        if (model == null) {
            synchronized (LinkedModel.class) {
                if (model == null) {
                    model = new LinkedModel();
                }
            }
        }
        return model;
    }


    private LinkedModel() {
        // Registering here is what lets onLoadLoginUserInfoEvent receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setLinkedInfo(LinkedInfo linkedInfo) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getNick())) {
            // Posting directly leaves the field untouched, so an earlier parked value stays in
            // place.
            EventBus.getDefault().post(new LinkMeInfoUpdateEvent(linkedInfo));
        } else {
            this.linkedInfo = linkedInfo;
        }
    }


    @Override
    public void setHaHaLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
    }


    @Override
    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (linkedInfo != null && userInfo != null && !StringUtil.isEmpty(userInfo.getNick())) {
            EventBus.getDefault().post(new LinkMeInfoUpdateEvent(linkedInfo));
            // Clearing stops a later login-info load from posting the same info a second time.
            linkedInfo = null;
        }
    }
}
