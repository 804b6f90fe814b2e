// Part of the stand-in for the NetEase IM UI kit: the observers of user profile changes.
package com.netease.nim.uikit.api.model.user;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(UserInfoObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notifyUserInfoChanged(List<String> accounts) {
        for (UserInfoObserver observer : observers) {
            observer.onUserInfoChanged(accounts);
        }
    }
}
