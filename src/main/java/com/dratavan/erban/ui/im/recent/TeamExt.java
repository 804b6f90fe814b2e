/*
 * Plain holder for a team's type value, with a getter, a setter and no other logic.
 */
package com.dratavan.erban.ui.im.recent;

/**
 * 群的 extServer 内容，type 2 为小世界群聊
 */
public class TeamExt {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
