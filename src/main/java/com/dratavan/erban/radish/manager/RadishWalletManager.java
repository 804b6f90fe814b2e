/*
 * Holds the latest radish wallet info in one process-wide LiveData that screens observe. A wallet
 * update event on the bus makes it reread the wallet from RadishModel and publish it. Its starting
 * value is a newly constructed RadishWalletInfo.
 */
package com.dratavan.erban.radish.manager;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_core.radish.event.RadishWalletInfoUpdateEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RadishWalletManager {
    private MutableLiveData<RadishWalletInfo> walletLiveData = new MutableLiveData<>();

    /**
     * Registers with the default EventBus for the life of the singleton. LiveData.setValue must
     * run on the main thread, so the first getInstance call has to happen there.
     */
    private RadishWalletManager() {
        EventBus.getDefault().register(this);
        walletLiveData.setValue(new RadishWalletInfo());
    }

    public static RadishWalletManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void observeWallet(LifecycleOwner owner, Observer<RadishWalletInfo> observer) {
        walletLiveData.observe(owner, observer);
    }

    public MutableLiveData<RadishWalletInfo> getWalletLiveData() {
        return walletLiveData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadishWalletInfoUpdateEvent(RadishWalletInfoUpdateEvent event) {
        RadishWalletInfo radishWalletInfo = RadishModel.get().getRadishWalletInfo();
        // A null from the model keeps the previous value.
        if (radishWalletInfo != null) {
            walletLiveData.setValue(radishWalletInfo);
        }
    }

    /**
     * Holder idiom: class initialisation creates the instance once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        public static final RadishWalletManager INSTANCE = new RadishWalletManager();
    }
}
