/*
 * Keeps monster data shared across the app in one lazily created instance: a list of init entries
 * that callers store and read back, and a map from a room's uid to its MonsterInfo.
 * getCurrentRoomMonsterInfo combines the two sources by reading the room that AvRoomDataManager
 * currently holds and looking its uid up in that map.
 */
package com.dratavan.xchat_android_core.monsterhunting.manager;

import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInitInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MonsterDataManager {

    private static MonsterDataManager mInstance;


    /**
     * Double-checked creation: the class lock is taken only while no instance exists, and the null
     * test is repeated inside it so two racing callers build one object.
     */
    public static MonsterDataManager get() {
        if (mInstance == null) {
            synchronized (MonsterDataManager.class) {
                if (mInstance == null) {
                    mInstance = new MonsterDataManager();
                }
            }
        }
        return mInstance;
    }

    public List<MonsterInitInfo> getList() {
        return list;
    }

    public void setList(List<MonsterInitInfo> list) {
        this.list = list;
    }

    /**
     * Only ever replaced as a whole by setList; getList hands back the same reference, so callers
     * share any edits to it.
     */
    private List<MonsterInitInfo> list;
   //key roomUid ,value  monsterInfo
    private volatile Map<Long, MonsterInfo> monsterInfoMap = new Hashtable<>();
    private MonsterInfo monsterInfo;

    public MonsterInfo getMonsterInfo(long key) {
        return monsterInfoMap.get(key);
    }

    /**
     * The map is a Hashtable, so passing a null monsterInfo throws NullPointerException instead of
     * clearing the entry.
     */
    public void setMonsterInfo(long key, MonsterInfo monsterInfo) {
        monsterInfoMap.put(key, monsterInfo);
    }


    public  MonsterInfo getCurrentRoomMonsterInfo(){
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Gives null both when no room is open and when nothing is stored for that room's uid.
        return roomInfo==null?null:getMonsterInfo(roomInfo.getUid());
    }
}
