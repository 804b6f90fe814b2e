/*
 * An event carrying only an int type that tells subscribers what changed.
 */
package com.dratavan.xchat_android_core.family.event;

/**
 * 当前用户的家族有变动；type 9、10、11、12 为家族货币变动
 */
public class FamilyMineEvent {
    private int type;

    public FamilyMineEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
