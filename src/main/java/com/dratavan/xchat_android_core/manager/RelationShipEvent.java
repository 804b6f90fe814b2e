/*
 * Event about a change in friend relations, with an event code and a list of accounts; its setters
 * chain.
 */
package com.dratavan.xchat_android_core.manager;

import java.util.List;

/**
 * 好友关系变化，event 2 为好友列表已更新，accounts 为好友账号
 */
public class RelationShipEvent {
    public int event;
    public List<String> accounts;

    /**
     * Returns this so a call can set the code and the accounts in one expression.
     */
    public RelationShipEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public RelationShipEvent setAccounts(List<String> accounts) {
        this.accounts = accounts;
        return this;
    }
}
