// Part of the stand-in for the NetEase IM UI kit: the observers of friend and black list changes.
package com.netease.nim.uikit.api.model.contact;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(ContactChangedObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notifyAddedOrUpdated(List<String> accounts) {
        for (ContactChangedObserver observer : observers) {
            observer.onAddedOrUpdatedFriends(accounts);
        }
    }

    public void notifyDelete(List<String> accounts) {
        for (ContactChangedObserver observer : observers) {
            observer.onDeletedFriends(accounts);
        }
    }
}
