// Stand-in for the NetEase IM UI kit's AitContactAddEvent: an account was mentioned.
package com.netease.nim.uikit.business.ait.event;

public class AitContactAddEvent {
    private final String account;

    public AitContactAddEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
