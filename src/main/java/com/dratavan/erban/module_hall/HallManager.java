/*
 * Keeps the logged-in user's hall state: a HallInfo, the last seen hall id, and LiveData for the
 * hall name and for whether the user has a hall. It listens on EventBus from construction. A hall
 * update makes it compare the cached user's hall id and reload details from HallModel when the id
 * changed or the name is still empty. Logout resets the state. It also registers the hall message
 * attachment type and its chat view holder with the IM layer.
 */
package com.dratavan.erban.module_hall;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.dratavan.erban.module_hall.im.msgholder.HallMsgViewHolder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.im.custom.AttachManager;
import com.dratavan.xchat_android_core.manager.event.HallInfoChangeEvent;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HallInfo;
import com.dratavan.xchat_android_core.module_hall.hall.event.UserHallUpdateEvent;
import com.dratavan.xchat_android_core.module_hall.im.HallAttachment;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HallManager {

    /**
     * Null until a refresh or load. onLogout clears it, and getRoleType then reports 0.
     */
    private HallInfo hallInfo;

    /**
     * Hall id seen on the last refresh, compared with the cached user's id to detect a change; -1
     * before any refresh.
     */
    private long hallId = -1;
    private MutableLiveData<String> hallNameData;
    private MutableLiveData<Boolean> hasHallData;

    /**
     * LiveData.setValue must run on the main thread, so the first getInstance call must come from
     * it.
     */
    private HallManager() {
        EventBus.getDefault().register(this);
        hallNameData = new MutableLiveData<>();
        hasHallData = new MutableLiveData<>();
        hallNameData.setValue("");
        hasHallData.setValue(false);
    }

    public static HallManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerAttachment() {
        // 32 is the custom attachment type used for hall messages
        AttachManager.register(32, HallAttachment.class);
        // The result is discarded; the call only obtains the HallModel instance.
        HallModel.get();
    }

    public void registerMsgViewHolder() {
        NimUIKit.registerMsgItemViewHolder(HallAttachment.class, HallMsgViewHolder.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHallInfoChangeEvent(HallInfoChangeEvent event) {
        // Re-fetches the current user info; the returned value and any error are not handled here.
        UserModel.get().updateCurrentUserInfo()
                .subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserHallUpdate(UserHallUpdateEvent event) {
        refreshHallInfo();
    }

    private void refreshHallInfo() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            long hallId = userInfo.getHallId();
            // Example: the cached user has hall id 7, this.hallId is -1 and hallInfo is null. A
            // new HallInfo with id 7 is made, hasHallData becomes true and details are loaded. A
            // later call with id 7 and a non-empty name does nothing. A missing cached user leaves
            // all state unchanged.
            if (hallInfo == null || this.hallId != hallId) {
                hallInfo = new HallInfo();
                hallInfo.setHallId(hallId);
                hasHallData.setValue(hallId > 0);
                if (hallId > 0) {
                    loadHallInfo();
                }

            } else {
                // Same hall: reload only if no name has arrived yet.
                if (TextUtils.isEmpty(hallNameData.getValue()) && hallId > 0) {
                    loadHallInfo();
                }
            }
            // Stored after the check so the comparison above saw the previous id.
            this.hallId = hallId;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // this.hallId is kept, but because hallInfo is null the next refresh takes the rebuild
        // branch whatever the id.
        hallInfo = null;
        hallNameData.setValue("");
        hasHallData.setValue(false);
    }

    public long getHallId() {
        // Reads HallModel's id, not the hallId field, so loadHallInfo depends on HallModel rather
        // than on refreshHallInfo.
        return HallModel.get().getHallId();
    }

    public void observeHallName(LifecycleOwner owner, Observer<String> observer) {
        hallNameData.observe(owner, observer);
    }


    public void loadHallInfo() {
        if (getHallId() <= 0) {
            return;
        }
        // Only a success handler is supplied; each result replaces hallInfo and publishes its name
        // and hall flag.
        HallModel.get().getHallInfo(AuthModel.get().getCurrentUid(), getHallId())
                .subscribe(hallInfo1 -> applyHallInfo(hallInfo1));
    }

    private void applyHallInfo(HallInfo hallInfo1) throws Exception {
        this.hallInfo = hallInfo1;
        hallNameData.setValue(hallInfo1.getHallName());
        // hallInfo is the object just assigned, so the flag comes from the fetched id.
        hasHallData.setValue(hallInfo.getHallId() > 0);
    }

    public String getHallName() {
        String value = hallNameData.getValue();
        return value == null ? "" : value;
    }

    public void setHallName(String name) {
        if (name == null) {
            name = "";
        }
        // hallInfo must be non-null here, since it is dereferenced directly.
        hallInfo.setHallName(name);
        hallNameData.setValue(name);
    }

    public int getRoleType() {
        return hallInfo == null ? 0 : hallInfo.getRoleType();
    }

    /**
     * Initialized on the first getInstance call, which creates the single instance lazily.
     */
    private static final class InstanceHolder {
        public static final HallManager INSTANCE = new HallManager();
    }
}
