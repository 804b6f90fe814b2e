/*
 * Queues red packets waiting to be shown and opens one at a time as a RedPacketActivityDialog.
 * addPacket filters by room and by a claimed list, then calls showNextDialog, which does nothing
 * while a password dialog or a suppressing screen is up and otherwise picks the first pending
 * packet for the current room, or the first full-server packet when the room view is not showing.
 * Showing does not dequeue; a packet leaves the pending list through markClaimed,
 * removeOtherRoomPackets or clearAll. Both lists live in one singleton.
 */
package com.dratavan.erban.avroom.redpacket.manager;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.redpacket.RedPacketConfig;
import com.dratavan.erban.avroom.redpacket.dialog.RedPacketActivityDialog;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class RedPacketManager {

    private ArrayList<RedPacket> pendingPackets = new ArrayList<>();
    private ArrayList<RedPacket> claimedPackets = new ArrayList<>();

    private RedPacketManager() {
    }

    public static RedPacketManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Duplicates and claimed packets are skipped by equals. Inside a room (id > 0) only that
     * room's packets are queued, full ones included; outside any room everything is queued.
     * showNextDialog runs even when nothing was added.
     */
    public void addPacket(RedPacket redPacket) {
        if (pendingPackets.contains(redPacket)) {
            return;
        }
        if (isClaimed(redPacket)) {
            return;
        }
        if (AvRoomDataManager.get().getRoomId() > 0) {
            if (redPacket.getRoomId() == AvRoomDataManager.get().getRoomId()) {
                pendingPackets.add(redPacket);
            }
        } else {
            pendingPackets.add(redPacket);
        }
        showNextDialog();
    }

    /**
     * Removes every equal entry, then puts the packet at index 0; it does not call showNextDialog.
     */
    public void moveToFront(RedPacket redPacket) {
        if (redPacket == null) {
            return;
        }
        Iterator<RedPacket> it = pendingPackets.iterator();
        while (it.hasNext()) {
            if (redPacket.equals(it.next())) {
                it.remove();
            }
        }
        pendingPackets.add(0, redPacket);
    }

    public RedPacket getCurrentRoomPacket() {
        if (ListUtils.isEmpty(pendingPackets)) {
            return null;
        }
        for (RedPacket redPacket : pendingPackets) {
            if (redPacket != null && redPacket.getRoomId() == AvRoomDataManager.get().getRoomId()) {
                return redPacket;
            }
        }
        return null;
    }

    private RedPacket getFullPacket() {
        if (ListUtils.isEmpty(pendingPackets)) {
            return null;
        }
        for (RedPacket redPacket : pendingPackets) {
            //return第一个找到的全服红包
            if (redPacket.isFull()) {
                return redPacket;
            }
        }
        return null;
    }

    /**
     * 从待展示列表移除，非全服红包加入已处理列表
     */
    public void markClaimed(RedPacket redPacket) {
        if (redPacket == null) {
            return;
        }
        // Caps the claimed list at 200 by dropping the oldest first; the drop happens even for a
        // full packet that is not added, so marking one at size 200 leaves 199.
        if (claimedPackets.size() >= 200) {
            claimedPackets.remove(0);
        }

        pendingPackets.remove(redPacket);

        //全服的不需要写入已展示列表
        if (!redPacket.isFull()) {
            claimedPackets.add(redPacket);
        }
    }

    /**
     * 判断红包是否已经拆过了
     */
    private boolean isClaimed(RedPacket redPacket) {
        return claimedPackets.contains(redPacket);
    }

    private void showFullPacketDialog() {
        RedPacket redPacket = getFullPacket();
        if (redPacket != null) {
            RedPacketActivityDialog.start(XChatApplication.instance(), redPacket);
        }
    }

    private void showRoomPacketDialog() {
        RedPacket redPacket = getCurrentRoomPacket();
        if (redPacket != null) {
            RedPacketActivityDialog.start(XChatApplication.instance(), redPacket);
        }
    }

    /**
     * 展示下一个未展示的红包
     */
    public void showNextDialog() {
        //房间开着密码框  直接略过
        if (AvRoomDataManager.get().isShowPwdDialog) {
            return;
        }
        // Each name is checked against the top activity in turn; the first match stops everything.
        if (RedPacketConfig.suppressingActivities.length > 0) {
            for (String activityName : RedPacketConfig.suppressingActivities) {
                if (ActivityUtils.isTopActivity(XChatApplication.instance(), activityName)) {
                    return;
                }
            }
        }
        boolean isInRoom = AvRoomDataManager.get().isShowRoomRedPacket();
        if (isInRoom) {
            showRoomPacketDialog();
        } else {
            showFullPacketDialog();
        }
    }

    public void clearAll() {
        pendingPackets.clear();
        claimedPackets.clear();
    }

    //移除非当前房间的红包
    public void removeOtherRoomPackets() {
        // Only runs when a room id is set; outside a room nothing is removed, but a dialog may
        // still be shown.
        if (AvRoomDataManager.get().getRoomId() > 0) {
            long roomId = AvRoomDataManager.get().getRoomId();
            Iterator<RedPacket> it = pendingPackets.iterator();
            while (it.hasNext()) {
                if (it.next().getRoomId() != roomId) {
                    it.remove();
                }
            }
        }
        showNextDialog();
    }

    private static class SingletonHolder {
        /**
         * Created when getInstance first touches the holder class, which the JVM initializes once.
         */
        private static RedPacketManager INSTANCE = new RedPacketManager();
    }
}
