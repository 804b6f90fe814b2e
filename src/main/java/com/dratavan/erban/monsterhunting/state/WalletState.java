/*
 * Observable wallet state made of the latest WalletInfo and a ready flag; only setWalletReady
 * notifies observers, so the info must be set before the flag is raised.
 */
package com.dratavan.erban.monsterhunting.state;

import android.databinding.BaseObservable;

import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

public class WalletState extends BaseObservable {

    private boolean walletReady;
    private WalletInfo walletInfo;

    public boolean getWalletReady() {
        return walletReady;
    }

    public void setWalletReady(boolean walletReady) {
        this.walletReady = walletReady;
        notifyChange();
    }

    public WalletInfo getWalletInfo() {
        return walletInfo;
    }

    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }
}
