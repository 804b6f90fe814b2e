/*
 * Stand-in for the app's HTTP API server: a room's managers (set, unset, list; the room's chat
 * room hears of each), the room types and tags a room may take, its public screen
 * and type switches, its place in the pool of full CP rooms, and the user's recommend cards, held
 * in memory (PKs: Pks). The room types, tags and the cards given to each account are the operator's
 * settings, which the app never sets, so they are small fixed tables (ROOM_TYPES: the home-party
 * and bind-date types CreateRoomActivity offers; TAGS; CARD_GRANTS).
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
    private static final Object[][] TAGS = {{8, "聊天"}, {2, "交友"}, {3, "唱歌"}, {4, "游戏"}};
    /** recommend cards the operator gives each account when it is made: name, count, days valid (RecommendCard) */
    private static final Object[][] CARD_GRANTS = {{"首页推荐位卡", 1, 7}};
    private static final long DAY_MS = 24L * 3600 * 1000;
    /** RecommendCard status: not used yet (the first tab), expired (the last) */
    private static final int CARD_UNUSED = 1;
    private static final int CARD_EXPIRED = 4;

    private final Accounts accounts;
    private final Rooms rooms;
    /** owner uid → the room's managers in the order they were set */
    private final Map<Long, Set<Long>> managers = new HashMap<>();
    /** roomIds of the CP rooms whose seats are all taken (the pool CP matching draws on) */
    private final Set<Long> isomerismPool = new LinkedHashSet<>();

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
            chatroomstub.ChatRoomServer.get().setManager((Long) rooms.find(owner).get("roomId"), target, true);
            return "设置成功";
        });
        server.on("room/unManager", r -> {
            long owner = ownRoom(r);
            managers.getOrDefault(owner, new LinkedHashSet<>()).remove(r.longParam("targetUid"));
            chatroomstub.ChatRoomServer.get().setManager((Long) rooms.find(owner).get("roomId"), r.longParam("targetUid"), false);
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
        // the cards of the caller in one state (status), from the operator's grants to each new account
        server.on("recommend/backpack", r -> {
            Object created = accounts.user(accounts.caller(r)).get("createTime");
            long start = created == null ? 0 : ((Number) created).longValue();
            long now = System.currentTimeMillis();
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Object[] grant : CARD_GRANTS) {
                long end = start + (Integer) grant[2] * DAY_MS;
                int status = now < end ? CARD_UNUSED : CARD_EXPIRED;
                if (r.get("status") != null && r.longParam("status") != status) {
                    continue;
                }
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("cardName", grant[0]);
                card.put("count", grant[1]);
                card.put("validStartTime", start);
                card.put("validEndTime", end);
                card.put("status", status);
                card.put("days", (int) Math.max(0, (end - now + DAY_MS - 1) / DAY_MS));
                cards.add(card);
            }
            int page = r.get("page") == null ? 1 : (int) Math.max(1, r.longParam("page"));
            int size = r.get("pageSize") == null ? 20 : (int) Math.max(1, r.longParam("pageSize"));
            int from = Math.min(cards.size(), (page - 1) * size);
            return new ArrayList<>(cards.subList(from, Math.min(cards.size(), from + size)));
        });
        // the public screen of a room shut (isCloseScreen=true) or opened by its owner or a manager
        server.on("room/setCloseScreen", r -> {
            Map<String, Object> room = managed(r, rooms.find(r.longParam("roomId")));
            room.put("isCloseScreen", Boolean.parseBoolean(r.require("isCloseScreen")));
            rooms.changed(room);
            return rooms.view(room);
        });
        // a room turned into a bind-date (CP) room (type 6, cproomType 1: the lead guest a man, 2: a woman) or back (3)
        server.on("room/cp/setRoomType", r -> {
            Map<String, Object> room = managed(r, rooms.find(r.longParam("roomUid")));
            int type = (int) r.longParam("type");
            if (type != 3 && type != 6) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "房间类型错误");
            }
            room.put("type", type);
            room.put("cproomType", (int) r.longParam("cproomType"));
            rooms.changed(room);
            return null;
        });
        server.on("room/addIsomerismPoolForRoom", r -> {
            isomerismPool.add((Long) owned(r, rooms.find(r.longParam("roomId"))).get("roomId"));
            return null;
        });
        server.on("room/removeIsomerismPoolForRoom", r -> {
            isomerismPool.remove((Long) owned(r, rooms.find(r.longParam("roomId"))).get("roomId"));
            return null;
        });
    }

    /** The room, when the caller is its owner. */
    private Map<String, Object> owned(ApiStubServer.Request r, Map<String, Object> room) throws Failure {
        if ((Long) room.get("uid") != accounts.caller(r)) {
            throw new Failure(Rooms.NOT_OWNER, "不是房主");
        }
        return room;
    }

    /** The room, when the caller is its owner or one of its managers. */
    Map<String, Object> managed(ApiStubServer.Request r, Map<String, Object> room) throws Failure {
        long uid = accounts.caller(r);
        Long owner = (Long) room.get("uid");
        if (owner != uid && !managers.getOrDefault(owner, new LinkedHashSet<>()).contains(uid)) {
            throw new Failure(Rooms.NOT_OWNER, "不是房主或管理员");
        }
        return room;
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
