/*
 * Fills the shared AvRoomDataManager singleton with ten empty seats and the owner on seat -1
 * before each test. The tests then check what it answers about seats and roles after seat changes,
 * an added admin and a reset of everyone on the seats. The member helper builds ChatRoomMember
 * objects as dynamic proxies that carry only a user id. Because the singleton outlives each test,
 * enterRoom clears its seat map and manager list first.
 */
package com.dratavan.xchat_android_core.manager;

import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * AvRoomDataManager's answers on seats and roles once the room code has filled it the way it
 * does on entering (seats -1..8 from the queue, the owner's room info) and on later notices
 * (someone takes a seat, an admin is added).
 */
@RunWith(RobolectricTestRunner.class)
public class AvRoomDataManagerTest {
    private static final long OWNER = 100;
    private static final long ADMIN = 200;
    private static final long GUEST = 300;

    /**
     * One instance for the whole JVM; the test sits in the manager's package and writes its fields
     * directly.
     */
    private final AvRoomDataManager data = AvRoomDataManager.get();

    @Before
    public void enterRoom() {
        // Cleared first so seats and admins left by an earlier test can't change the answers.
        data.mMicQueueMemberMap.clear();
        data.mRoomManagerList.clear();
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setUid(OWNER);
        roomInfo.setRoomId(77);
        data.mCurrentRoomInfo = roomInfo;
        // Ten seats, -1 through 8, each with no member, since the loop bound is inclusive.
        for (int position = -1; position <= 8; position++) {
            data.mMicQueueMemberMap.put(position, new RoomQueueInfo(new RoomMicInfo(position), null));
        }
        // The owner is seated through addRoomQueueInfo, over the empty seat -1 just put, rather
        // than by a plain put into the map.
        data.addRoomQueueInfo(-1, new RoomQueueInfo(new RoomMicInfo(-1), member(OWNER)));
    }

    @Test
    public void seatsAndRoles() {
        data.addRoomQueueInfo(3, new RoomQueueInfo(new RoomMicInfo(3), member(GUEST)));
        // taking another seat frees the one held before
        data.addRoomQueueInfo(5, new RoomQueueInfo(new RoomMicInfo(5), member(GUEST)));
        data.addManagerMember(member(ADMIN));

        assertTrue(data.isOnMic(GUEST));
        assertEquals(5, data.getMicPosition(GUEST));
        assertEquals(5, data.getMicPosition(String.valueOf(GUEST)));
        assertEquals(-1, data.getMicPosition(OWNER));
        assertFalse(data.isOnMic(ADMIN));
        assertEquals(AvRoomDataManager.POSITON_NOT_ON_MIC, data.getMicPosition(ADMIN));
        // Seat 3 was freed and seat 5 is taken, yet the expected free seat is 0, not the seat
        // GUEST just left.
        assertEquals(0, data.findFreePosition());

        assertTrue(data.isRoomOwner(OWNER));
        assertTrue(data.isRoomOwner(String.valueOf(OWNER)));
        assertFalse(data.isRoomOwner(GUEST));
        assertTrue(data.isRoomAdmin(ADMIN));
        assertFalse(data.isRoomAdmin(GUEST));
        assertFalse(data.isRoomAdmin(0));
    }

    @Test
    public void everyoneDownLeavesSeatsFree() {
        data.addRoomQueueInfo(2, new RoomQueueInfo(new RoomMicInfo(2), member(GUEST)));
        // After the reset neither the guest nor the owner counts as seated, and findFreePosition
        // is expected to give -1 here.
        data.resetMicMembers();
        assertFalse(data.isOnMic(GUEST));
        assertFalse(data.isOnMic(OWNER));
        assertEquals(-1, data.findFreePosition());
    }

    private static ChatRoomMember member(long uid) {
        // A dynamic proxy needs ChatRoomMember to be an interface. getUserId gives the uid, equals
        // compares identity and hashCode is the uid cast to int.
        return (ChatRoomMember) Proxy.newProxyInstance(ChatRoomMember.class.getClassLoader(),
                new Class[]{ChatRoomMember.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUserId":
                            return uid;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return (int) uid;
                        default:
                            // Any other method answers false, 0L or null by its return type, so
                            // the manager sees a member with nothing set but its id.
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == long.class ? 0L : null;
                    }
                });
    }
}
