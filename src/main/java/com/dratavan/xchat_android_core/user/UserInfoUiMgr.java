/*
 * Process-wide holder for the displayed user's info and uid, backed by two MutableLiveData fields.
 * UI components publish with setValue and setUid, read the latest value synchronously, and
 * subscribe either tied to a lifecycle or forever. Since MutableLiveData.setValue is used,
 * publishing must happen on the main thread.
 */
package com.dratavan.xchat_android_core.user;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserInfoUiMgr {

    private static final class Helper {
        public static final UserInfoUiMgr INSTANCE = new UserInfoUiMgr();
    }

    public static UserInfoUiMgr get() {
        return Helper.INSTANCE;
    }

    private MutableLiveData<UserInfo> ldUserInfo;
    private MutableLiveData<Long> ldUid;

    /**
     * Private, so every caller shares the one instance from get().
     */
    private UserInfoUiMgr() {
        ldUserInfo = new MutableLiveData<>();
        ldUid = new MutableLiveData<>();
    }

    public void setValue(UserInfo userInfo) {
        // Nulls are dropped, so the only null observers can see is the initial empty value before
        // the first publish.
        if (null != userInfo) {
            ldUserInfo.setValue(userInfo);
        }
    }

    public UserInfo getValue() {
        return ldUserInfo.getValue();
    }

    public void setUid(long uid) {
        ldUid.setValue(uid);
    }

    /**
     * Returns null until setUid has been called once.
     */
    public Long getUid() {
        return ldUid.getValue();
    }

    public void register(LifecycleOwner owner, Observer<UserInfo> observe) {
        ldUserInfo.observe(owner, observe);
    }

    /**
     * observeForever ignores lifecycle, so each observer added here must be removed through
     * unregister.
     */
    public void regiter(Observer<UserInfo> observer) {
        ldUserInfo.observeForever(observer);
    }

    public void unregister(Observer<UserInfo> observer) {
        ldUserInfo.removeObserver(observer);
    }

    // uid
    public void registerUid(LifecycleOwner owner, Observer<Long> observe) {
        ldUid.observe(owner, observe);
    }

    public void unregisterUid(Observer<Long> observer) {
        ldUid.removeObserver(observer);
    }

}
