/*
 * Stand-in for the app's HTTP API server: a room's mic queue (排麦), held in memory. The owner or
 * a manager turns the queue mode on and off (the room's roomModeType, carried to its chat room);
 * members apply and cancel; the list shows who waits, in order. The room hears of it as the app's
 * queue attachments (30/303 mode on, 30/304 off, 30/301 someone waits, 30/302 nobody waits); turning
 * the mode on locks the room's free seats, turning it off opens those it locked. A member seated
 * from the queue is off it.
 * A bind-date (CP) room has two apply lists instead: its guests (type 1) and the guests' objects
 * (type 2); an applicant goes on the one the room's cproomType gives their gender (cproomType 1:
 * men are guests, women objects; 2: the other way); a seated applicant is off the list. Its game's
 * steps are CpRooms'.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MicQueues {

    /** RoomModeType: the queue mode on, off */
    private static final int OPEN_MICRO_MODE = 1;
    private static final int CLOSE_MICRO_MODE = 2;
    static final int QUEUE_CLOSED = 1505;

    private final Accounts accounts;
    private final Rooms rooms;
    private final RoomOptions options;
    /** owner uid → uids waiting, first come first */
    private final Map<Long, List<Long>> queues = new HashMap<>();
    /** "owner uid:type" → uids applying in a CP room, first come first */
    private final Map<String, List<Long>> cpApplies = new HashMap<>();

    MicQueues(Accounts accounts, Rooms rooms, RoomOptions options) {
        this.accounts = accounts;
        this.rooms = rooms;
        this.options = options;
    }

    void register(ApiStubServer server) {
        server.on("room/queue/list", r -> list(r, (int) page(r, "page", 1), (int) page(r, "pageSize", 20)));
        server.on("room/queue", r -> {
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            long uid = accounts.caller(r);
            List<Long> queue = queue(room);
            if ("DELETE".equals(r.method)) {
                if (queue.remove(uid) && queue.isEmpty()) {
                    notice(room, uid, 302);
                }
            } else {
                if (!Integer.valueOf(OPEN_MICRO_MODE).equals(room.get("roomModeType"))) {
                    throw new Failure(QUEUE_CLOSED, "排麦模式已关闭");
                }
                if (!queue.contains(uid)) {
                    queue.add(uid);
                    if (queue.size() == 1) {
                        notice(room, uid, 301);
                    }
                }
            }
            return list(r, 1, 20);
        });
        server.on("room/cp/getCpApplyList", r -> {
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            List<Long> applies = cpApplies(room, (int) r.longParam("type"));
            long me = accounts.caller(r);
            int page = (int) page(r, "pageNo", 1);
            int size = (int) page(r, "pageSize", 20);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(applies.size(), page * size); i++) {
                Map<String, Object> user = accounts.user(applies.get(i));
                Map<String, Object> guest = new LinkedHashMap<>();
                for (String field : new String[]{"uid", "nick", "avatar", "gender"}) {
                    guest.put(field, user.get(field));
                }
                guest.put("age", age(user));
                list.add(guest);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("mySeqNo", applies.contains(me) ? applies.indexOf(me) + 1 : -1);
            info.put("teamSize", applies.size());
            info.put("applyList", list);
            return info;
        });
        // type 1 applies, 2 takes the application back
        server.on("room/cp/applyUpMicro", r -> {
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            long uid = accounts.caller(r);
            Object gender = accounts.user(uid).get("gender");
            boolean man = Integer.valueOf(1).equals(gender);
            boolean guest = Integer.valueOf(1).equals(room.get("cproomType")) == man;
            List<Long> applies = cpApplies(room, guest ? 1 : 2);
            if (r.longParam("type") == 1) {
                if (!applies.contains(uid)) {
                    applies.add(uid);
                }
            } else {
                applies.remove(uid);
            }
            return null;
        });
        // BindDateRoomFlowTimeInfo of a CP room: the step it is at and how many apply
        server.on("room/cp/cpRoomFlowTimeInfo", r -> {
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("flow", 1);
            info.put("startTime", 0);
            info.put("time", 0);
            info.put("applyNum", cpApplies(room, 1).size() + cpApplies(room, 2).size());
            info.put("remainLightingOn", new ArrayList<>());
            return info;
        });
        server.on("room/queue/size", r -> String.valueOf(queue(rooms.find(r.longParam("roomUid"))).size()));
        server.on("room/queue/enable", r -> {
            Map<String, Object> room = options.managed(r, rooms.find(r.longParam("roomUid")));
            boolean open = !"DELETE".equals(r.method);
            room.put("roomModeType", open ? OPEN_MICRO_MODE : CLOSE_MICRO_MODE);
            rooms.changed(room);
            long uid = accounts.caller(r);
            notice(room, uid, open ? 303 : 304);
            // in queue mode the free seats are locked: members reach them only when held there from the queue
            chatroomstub.ChatRoomServer.get().lockFreeSeats((Long) room.get("roomId"), uid, open);
            if (!open && !queue(room).isEmpty()) {
                queue(room).clear();
                notice(room, uid, 302);
            }
            return null;
        });
    }

    /** a CP room's apply list of that type; an applicant the host has seated is off it */
    private List<Long> cpApplies(Map<String, Object> room, int type) {
        List<Long> applies = cpApplies.computeIfAbsent(room.get("uid") + ":" + type, k -> new ArrayList<>());
        applies.removeAll(chatroomstub.ChatRoomServer.get().seated((Long) room.get("roomId")).values());
        return applies;
    }

    /** Whole years since the user's birth (millis), 0 when not given. */
    static int age(Map<String, Object> user) {
        Object birth = user.get("birth");
        if (birth == null) {
            return 0;
        }
        java.util.Calendar born = java.util.Calendar.getInstance();
        born.setTimeInMillis(((Number) birth).longValue());
        java.util.Calendar now = java.util.Calendar.getInstance();
        int age = now.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR);
        return now.get(java.util.Calendar.DAY_OF_YEAR) < born.get(java.util.Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    /** who waits in the room's queue; a member the owner or a manager has seated is off it */
    private List<Long> queue(Map<String, Object> room) {
        List<Long> queue = queues.computeIfAbsent((Long) room.get("uid"), k -> new ArrayList<>());
        queue.removeAll(chatroomstub.ChatRoomServer.get().seated((Long) room.get("roomId")).values());
        return queue;
    }

    /** RespQueuingMicListInfo: one page of who waits, how many, and the caller's place (from 1; -1 when not waiting). */
    private Map<String, Object> list(Request r, int page, int size) throws Failure {
        List<Long> queue = queue(rooms.find(r.longParam("roomUid")));
        long me = r.get("operUid") == null ? accounts.caller(r) : r.longParam("operUid");
        List<Map<String, Object>> members = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(queue.size(), page * size); i++) {
            Map<String, Object> user = accounts.user(queue.get(i));
            Map<String, Object> member = new LinkedHashMap<>();
            for (String field : new String[]{"uid", "erbanNo", "nick", "avatar", "gender", "userDesc"}) {
                member.put(field, user.get(field));
            }
            members.add(member);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("queue", members);
        info.put("count", queue.size());
        info.put("myPos", queue.contains(me) ? queue.indexOf(me) + 1 : -1);
        return info;
    }

    private static long page(Request r, String name, long none) throws Failure {
        return r.get(name) == null ? none : Math.max(1, r.longParam(name));
    }

    /** The app's queue attachment (QueuingMicInfo) to everyone in the room. */
    private void notice(Map<String, Object> room, long operator, int second) throws Failure {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("operatorUid", String.valueOf(operator));
        data.put("operatorNick", accounts.user(operator).get("nick"));
        data.put("queueCount", queue(room).size());
        data.put("updateTime", System.currentTimeMillis());
        Map<String, Object> attachment = new LinkedHashMap<>();
        attachment.put("first", 30);
        attachment.put("second", second);
        attachment.put("data", data);
        chatroomstub.ChatRoomServer.get().pushCustom((Long) room.get("roomId"), operator, new Gson().toJson(attachment));
    }
}
