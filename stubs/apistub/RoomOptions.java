/*
 * Stand-in for the app's HTTP API server: a room's managers (set, unset, list), the room types
 * and tags a room may take, and the user's recommend cards, held in memory (PKs: Pks). The
 * room types and tags are the operator's settings, which the app never sets, so they are small
 * fixed tables (ROOM_TYPES: the home-party and bind-date types CreateRoomActivity offers; TAGS).
 * Nothing in the app gives a recommend card, so that list stays empty.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomOptions {

    /** id, name (BindDateCreateBean: RoomInfo.ROOMTYPE_HOME_PARTY, ROOMTYPE_BIND_DATE) */
    private static final Object[][] ROOM_TYPES = {{3, "派对"}, {6, "相亲"}};
    /** id, name (RoomSettingTabInfo) */
    private static final Object[][] TAGS = {{1, "聊天"}, {2, "交友"}, {3, "唱歌"}, {4, "游戏"}};

    private final Accounts accounts;
    private final Rooms rooms;
    /** owner uid → the room's managers in the order they were set */
    private final Map<Long, Set<Long>> managers = new HashMap<>();

    RoomOptions(Accounts accounts, Rooms rooms) {
        this.accounts = accounts;
        this.rooms = rooms;
    }

    void register(ApiStubServer server) {
        // the app sends the caller's uid as roomUid: an owner sets the managers of their room
        server.on("room/setManager", r -> {
            long owner = ownRoom(r);
            long target = r.longParam("targetUid");
            accounts.user(target);
            managers.computeIfAbsent(owner, o -> new LinkedHashSet<>()).add(target);
            return "设置成功";
        });
        server.on("room/unManager", r -> {
            long owner = ownRoom(r);
            managers.getOrDefault(owner, new LinkedHashSet<>()).remove(r.longParam("targetUid"));
            return "移除成功";
        });
        server.on("room/search/manager", r -> {
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (long uid : managers.getOrDefault((Long) room.get("uid"), new LinkedHashSet<>())) {
                Map<String, Object> user = accounts.user(uid);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", uid);
                item.put("nick", user.get("nick"));
                item.put("avatar", user.get("avatar"));
                list.add(item);
            }
            return list;
        });
        server.on("room/cp/getRoomTypeList", r -> table(ROOM_TYPES));
        // the same tags for every room (the app sends the current room's uid, 0 before it has one)
        server.on("room/tag/v4/all", r -> table(TAGS));
        server.on("recommend/backpack", r -> {
            accounts.caller(r);
            return new ArrayList<>();
        });
    }

    boolean isManager(long owner, long uid) {
        return managers.getOrDefault(owner, new LinkedHashSet<>()).contains(uid);
    }

    private long ownRoom(ApiStubServer.Request r) throws Failure {
        long uid = accounts.caller(r);
        Map<String, Object> room = rooms.find(r.longParam("roomUid"));
        if ((Long) room.get("uid") != uid) {
            throw new Failure(Rooms.NOT_OWNER, "不是房主");
        }
        return uid;
    }

    private static List<Map<String, Object>> table(Object[][] table) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] row : table) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row[0]);
            item.put("name", row[1]);
            list.add(item);
        }
        return list;
    }
}
