/*
 * Plain bean holding a left and a right user id; both stay 0 until set, and the accessors only
 * read or write them.
 */
package com.dratavan.xchat_android_core.room.game;

public class GameUidInfo {
    /**
     * uidLeft : 111
     * uidRight : 222
     */

    private long uidLeft;
    private long uidRight;

    public long getUidLeft() {
        return uidLeft;
    }

    public void setUidLeft(long uidLeft) {
        this.uidLeft = uidLeft;
    }

    public long getUidRight() {
        return uidRight;
    }

    public void setUidRight(long uidRight) {
        this.uidRight = uidRight;
    }
}
