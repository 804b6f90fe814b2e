/*
 * Carries a list of monster data beans as a serializable event; Lombok @Data generates accessors,
 * and the constructor keeps the given list reference as is.
 */
package com.dratavan.xchat_android_core.monsterhunting.rxevent;

import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MonsterUpdateEvent implements Serializable {

    private List<MonsterProtocol.DataBean> monsterList;

    public MonsterUpdateEvent(List<MonsterProtocol.DataBean> monsterList) {
        this.monsterList = monsterList;
    }
}
